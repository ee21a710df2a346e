package com.quanera.twe.network.bean;

import java.util.Locale;

/**
 * What is left of the user's refuel packs: video seconds and AI pictures.
 */
public class UserPolicyInfo {

    private long remain_oil_video_duration;
    private int remain_oil_aiimg_num;

    public boolean hasOil() {
        return remain_oil_video_duration > 0 || remain_oil_aiimg_num > 0;
    }

    /** The remaining video time, e.g. "1小时5分钟" or "12分30秒". */
    public String getRemainOilVideoDurationStr() {
        long hours = remain_oil_video_duration / 3600;
        long minutes = remain_oil_video_duration % 3600 / 60;
        long seconds = remain_oil_video_duration % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d小时%d分钟", hours, minutes);
        }
        return String.format(Locale.ROOT, "%d分%d秒", minutes, seconds);
    }

    public int getRemain_oil_aiimg_num() {
        return remain_oil_aiimg_num;
    }
}
