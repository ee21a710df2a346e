package com.quanera.twe.ffmpeg;

import java.util.Locale;

/**
 * Cuts a video in space (a rectangle of the picture) or in time (a stretch of it).
 */
public class VideoEffectCommand extends FFmpegCommand {

    /**
     * Keeps the width x height rectangle whose top left corner is at (x, y), in video pixels.
     */
    public VideoEffectCommand(String inPath, float width, float height, float x, float y, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        command = "-i " + quote(inPath) + " -vf crop=" + even(width) + ":" + even(height) + ":"
                + Math.max(0, (int) x) + ":" + Math.max(0, (int) y)
                + " -c:v libx264 -pix_fmt yuv420p -c:a copy -y " + quote(outPaths);
        start(callback);
    }

    /**
     * Keeps duration seconds from startTime (seconds) on.
     */
    public VideoEffectCommand(String inPath, String startTime, float duration, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        command = "-ss " + startTime + " -i " + quote(inPath) + " -t " + String.format(Locale.ROOT, "%.3f", duration)
                + " -c:v libx264 -pix_fmt yuv420p -c:a aac -y " + quote(outPaths);
        start(callback);
    }
}
