/*
 * Lazily created synchronized singleton that reads the "VipStatus" string from PreferenceHelper's
 * write_data file. isVip is true only when that value is exactly "1".
 */
package com.cyranor.camera.utils;

import android.text.TextUtils;

public class VipStatusManager {
    private static VipStatusManager instance;

    private VipStatusManager() {
    }

    public static synchronized VipStatusManager getInstance() {
        if (instance == null) {
            instance = new VipStatusManager();
        }
        return instance;
    }

    public String getVipStatus() {
        String vipStatus;
        // The presence check lets an absent key skip the typed read.
        if (!PreferenceHelper.containsKey("VipStatus"))
            vipStatus = "";
        else
            vipStatus = (String) PreferenceHelper.getValue("VipStatus", "");
        return vipStatus;
    }

    public boolean isVip() {
        return TextUtils.equals(getVipStatus(),"1");

    }
}
