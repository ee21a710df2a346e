package com.quanera.twe.ffmpeg;

/**
 * Scales a video down to 720 pixels wide, keeping its shape.
 */
public class VideoScaleCommand extends FFmpegCommand {
    public VideoScaleCommand(String inPath, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        command = "-i " + quote(inPath) + " -vf scale=720:-2 -c:v libx264 -pix_fmt yuv420p -c:a copy -y " + quote(outPaths);
        start(callback);
    }
}
