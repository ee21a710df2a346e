// Stand-in for GSYVideoPlayer's OrientationUtils (not served here): turns the activity between
// portrait and landscape, by tap (resolveByClick) or, while enabled, by the orientation sensor.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    public static final int PORTRAIT = 0;
    public static final int LAND = 1;
    public static final int LAND_REVERSE = 2;

    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private final OrientationOption option;
    private final OrientationEventListener orientationListener;

    private int isLand = PORTRAIT;
    private boolean enable = true;
    private boolean isPause;
    private boolean rotateWithSystem = true;
    /** After a tap, the sensor is ignored until the device is turned the way the tap chose. */
    private boolean clickLock;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer, OrientationOption option) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        this.option = option != null ? option : new OrientationOption();
        this.orientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                onSensor(degrees);
            }
        };
        setEnable(true);
    }

    private void onSensor(int degrees) {
        if (!enable || isPause || degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (rotateWithSystem && Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 0) {
            return;
        }
        int target = classify(degrees);
        if (target < 0) {
            return;
        }
        if (clickLock) {
            if (target == isLand) {
                clickLock = false;
            }
            return;
        }
        if (target != isLand) {
            apply(target);
        }
    }

    private int classify(int degrees) {
        int portrait = option.getNormalPortraitAngle();
        if (degrees <= portrait || degrees >= 360 - portrait) {
            return PORTRAIT;
        }
        if (degrees >= option.getNormalLandAngleStart() && degrees <= option.getNormalLandAngleEnd()) {
            return LAND;
        }
        if (degrees >= option.getReverseLandAngleStart() && degrees <= option.getReverseLandAngleEnd()) {
            return LAND_REVERSE;
        }
        return -1;
    }

    private void apply(int orientation) {
        isLand = orientation;
        if (orientation == LAND) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == LAND_REVERSE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Toggles portrait and landscape, as a fullscreen button does; a vertical video kept upright stays portrait. */
    public void resolveByClick() {
        if (isLand == PORTRAIT && videoPlayer != null && videoPlayer.isVerticalFullByVideoSize()) {
            return;
        }
        clickLock = true;
        apply(isLand == PORTRAIT ? LAND : PORTRAIT);
    }

    /**
     * Back to portrait if turned.
     *
     * @return a delay in ms worth waiting before changing the layout (0 if nothing was turned)
     */
    public int backToProtVideo() {
        if (isLand == PORTRAIT) {
            return 0;
        }
        clickLock = true;
        apply(PORTRAIT);
        return 500;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    public void setIsPause(boolean isPause) {
        this.isPause = isPause;
    }

    /** @return PORTRAIT, LAND or LAND_REVERSE */
    public int getIsLand() {
        return isLand;
    }

    public void releaseListener() {
        orientationListener.disable();
    }
}
