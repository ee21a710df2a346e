// Stand-in for com.xiaomi.gamecenter.appjoint (Xiaomi app-joint SDK, not served here): app credentials.
package com.xiaomi.gamecenter.appjoint.entry;

public class MiAppInfo {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
