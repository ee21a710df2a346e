// Stand-in for GSYVideoPlayer's GSYVideoType (not served here): the global show type that decides
// how every player fits the video picture into its box.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {

    /** Fit the whole picture in the box, keeping its aspect ratio. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Fit a 16:9 picture. */
    public static final int SCREEN_TYPE_16_9 = 1;
    /** Fit a 4:3 picture. */
    public static final int SCREEN_TYPE_4_3 = 2;
    /** Fill the box, keeping the aspect ratio and cropping what overflows. */
    public static final int SCREEN_TYPE_FULL = 4;
    /** Fit an 18:9 picture. */
    public static final int SCREEN_TYPE_18_9 = 6;
    /** Stretch the picture to the box. */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    private GSYVideoType() {
    }

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int type) {
        sShowType = type;
    }
}
