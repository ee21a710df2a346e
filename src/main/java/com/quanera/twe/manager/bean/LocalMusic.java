package com.quanera.twe.manager.bean;

import java.util.Locale;

/**
 * Local audio helpers.
 */
public class LocalMusic {

    /** Formats a duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour up. */
    public static String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }
}
