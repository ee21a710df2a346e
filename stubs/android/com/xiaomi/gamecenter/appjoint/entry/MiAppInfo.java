// Stand-in for com.xiaomi.gamecenter.appjoint (Xiaomi app-joint SDK, not served here): app credentials.
package com.xiaomi.gamecenter.appjoint.entry;

public class MiAppInfo {
    public void setAppId(String appId) {
    }

    public void setAppKey(String appKey) {
    }
}
