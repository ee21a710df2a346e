// Stand-in for GSYVideoPlayer's OrientationOption (not served here): the sensor angle ranges (in
// degrees, as OrientationEventListener reports them) that OrientationUtils treats as each orientation.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationOption {

    private int normalLandAngleStart = 230;
    private int normalLandAngleEnd = 310;
    private int reverseLandAngleStart = 50;
    private int reverseLandAngleEnd = 130;
    /** Angles at or below this, or at or above 360 minus it, count as portrait. */
    private int normalPortraitAngle = 30;

    public int getNormalLandAngleStart() {
        return normalLandAngleStart;
    }

    public int getNormalLandAngleEnd() {
        return normalLandAngleEnd;
    }

    public int getReverseLandAngleStart() {
        return reverseLandAngleStart;
    }

    public int getReverseLandAngleEnd() {
        return reverseLandAngleEnd;
    }

    public int getNormalPortraitAngle() {
        return normalPortraitAngle;
    }
}
