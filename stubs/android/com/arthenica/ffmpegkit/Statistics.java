// Stand-in for com.arthenica.ffmpegkit (FFmpegKit, withdrawn; not served here): one progress report,
// parsed from ffmpeg's "frame=… size=… time=… bitrate=… speed=…" status line.
package com.arthenica.ffmpegkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Statistics {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\s*(\\S+)");

    private final long sessionId;
    private final int videoFrameNumber;
    private final float videoFps;
    private final float videoQuality;
    /** Bytes written so far. */
    private final long size;
    /** Position reached in the output, in milliseconds. */
    private final double time;
    /** kbit/s. */
    private final double bitrate;
    private final double speed;

    public Statistics(long sessionId, int videoFrameNumber, float videoFps, float videoQuality,
                      long size, double time, double bitrate, double speed) {
        this.sessionId = sessionId;
        this.videoFrameNumber = videoFrameNumber;
        this.videoFps = videoFps;
        this.videoQuality = videoQuality;
        this.size = size;
        this.time = time;
        this.bitrate = bitrate;
        this.speed = speed;
    }

    /** Returns null when the line is not a status line (it has no "time=" field). */
    static Statistics parse(long sessionId, String line) {
        if (!line.contains("time=")) {
            return null;
        }
        int frame = 0;
        float fps = 0;
        float quality = 0;
        long size = 0;
        double time = 0;
        double bitrate = 0;
        double speed = 0;
        boolean hasTime = false;
        Matcher m = FIELD.matcher(line);
        while (m.find()) {
            String key = m.group(1);
            String value = m.group(2);
            switch (key) {
                case "frame":
                    frame = (int) number(value);
                    break;
                case "fps":
                    fps = (float) number(value);
                    break;
                case "q":
                    quality = (float) number(value);
                    break;
                case "size":
                case "Lsize":
                    size = bytes(value);
                    break;
                case "time":
                    Double ms = millis(value);
                    if (ms != null) {
                        time = ms;
                        hasTime = true;
                    }
                    break;
                case "bitrate":
                    bitrate = number(value);
                    break;
                case "speed":
                    speed = number(value);
                    break;
                default:
                    break;
            }
        }
        return hasTime ? new Statistics(sessionId, frame, fps, quality, size, time, bitrate, speed) : null;
    }

    /** Leading decimal number of the text ("524.3kbits/s" → 524.3, "2.01x" → 2.01); 0 for "N/A". */
    private static double number(String text) {
        int end = 0;
        while (end < text.length() && "+-.0123456789".indexOf(text.charAt(end)) >= 0) {
            end++;
        }
        try {
            return end == 0 ? 0 : Double.parseDouble(text.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "256kB" / "256KiB" / "3MB" / "512B" → bytes. */
    private static long bytes(String text) {
        double n = number(text);
        String unit = text.replaceAll("^[+\\-.0-9]+", "").toLowerCase();
        if (unit.startsWith("k")) {
            n *= 1024;
        } else if (unit.startsWith("m")) {
            n *= 1024 * 1024;
        } else if (unit.startsWith("g")) {
            n *= 1024L * 1024 * 1024;
        }
        return (long) n;
    }

    /** "[-]HH:MM:SS.xx" → milliseconds; null when the value is not a time. */
    private static Double millis(String text) {
        boolean negative = text.startsWith("-");
        String[] parts = (negative ? text.substring(1) : text).split(":");
        if (parts.length != 3) {
            return null;
        }
        try {
            double ms = (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60) * 1000.0
                    + Double.parseDouble(parts[2]) * 1000.0;
            return negative ? -ms : ms;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public double getTime() {
        return time;
    }
}
