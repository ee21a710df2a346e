package com.quanera.twe.video;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Screen-wide player actions for the screens that host several players.
 */
public final class VideoPlayerHelper {

    private VideoPlayerHelper() {
    }

    /**
     * Leaves the fullscreen copy of a player in this activity, if one is shown.
     *
     * @param key the key of the player that went fullscreen ("null" when none did)
     * @return true if a fullscreen player was closed (the back press is used up)
     */
    public static boolean backFromFull(Activity activity, String key) {
        if (key == null || "null".equals(key)) {
            return false;
        }
        return GSYVideoManager.backFromWindowFull(activity);
    }

    /** Pauses whatever is playing. */
    public static void pauseAll() {
        GSYVideoManager.onPause();
    }

    /** Stops and releases every playback. */
    public static void releaseAll() {
        GSYVideoManager.releaseAllVideos();
    }

    public static void release() {
        releaseAll();
    }
}
