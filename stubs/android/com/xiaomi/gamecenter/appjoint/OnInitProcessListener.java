// Stand-in for com.xiaomi.gamecenter.appjoint (Xiaomi app-joint SDK, not served here): init result.
package com.xiaomi.gamecenter.appjoint;

public interface OnInitProcessListener {
    void finishInitProcess(int code, String message);
}
