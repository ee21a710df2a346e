package com.quanera.baseutils.arouter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as text: day strings, file-name stamps and mm:ss clock times.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Formats a time given in seconds since the epoch, as text, with a SimpleDateFormat pattern,
     * e.g. format("1700000000", "yyyy-MM-dd"). Text that is not a number formats as now.
     */
    public static String format(String seconds, String pattern) {
        long millis;
        try {
            millis = Long.parseLong(seconds.trim()) * 1000L;
        } catch (RuntimeException e) {
            millis = System.currentTimeMillis();
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A duration in milliseconds as a clock: "mm:ss.S", with hours in front from one hour up,
     * e.g. 83500 gives "01:23.5".
     */
    public static String formatTime(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long tenths = (millis % 1000) / 100;
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d.%d", hours, minutes, seconds, tenths);
        }
        return String.format(Locale.US, "%02d:%02d.%d", minutes, seconds, tenths);
    }

    /** The current time in milliseconds, as text: a name part that differs on every call. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The current time as "yyyyMMddHHmmss", e.g. "20240131235959". */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** A file name (without extension) for a saved picture, e.g. "IMG_20240131_235959_123". */
    public static String generateFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
