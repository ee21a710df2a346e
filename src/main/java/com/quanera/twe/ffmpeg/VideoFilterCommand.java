package com.quanera.twe.ffmpeg;

import java.util.Locale;

/**
 * Puts a video onto a backdrop picture, or (frame-rate form, every size -1) changes a video's
 * frame rate.
 */
public class VideoFilterCommand extends FFmpegCommand {

    /**
     * Backdrop form: the picture is scaled to srcWidth wide (its own shape kept) and the video,
     * scaled to width x height, is laid on it with its top left corner at (xRatio, yRatio) of the
     * picture's size. videoXRatio / videoYRatio (the crop's place in the shown video) are not
     * needed once the video is cut.
     * <p>
     * Frame-rate form (width &lt; 0): videoPath is read, backdropPath is the output and
     * frameRate the new rate.
     */
    public VideoFilterCommand(String videoPath, String backdropPath, String outPaths,
                              float xRatio, float yRatio, float videoXRatio, float videoYRatio,
                              float width, float height, float srcWidth, float srcHeight,
                              int frameRate, ConvertCallback callback) {
        if (width < 0) {
            outPath = backdropPath;
            command = "-i " + quote(videoPath) + " -r " + frameRate + " -c:v libx264 -pix_fmt yuv420p -c:a copy -y "
                    + quote(backdropPath);
        } else {
            outPath = outPaths;
            command = "-i " + quote(videoPath) + " -loop 1 -i " + quote(backdropPath)
                    + " -filter_complex \"[1:v]scale=" + even(srcWidth) + ":-2[bg];[0:v]scale="
                    + even(width) + ":" + even(height) + "[fg];[bg][fg]overlay=x=main_w*" + String.format(Locale.ROOT, "%.5f", xRatio)
                    + ":y=main_h*" + String.format(Locale.ROOT, "%.5f", yRatio) + ":shortest=1,format=yuv420p[v]\""
                    + " -map [v] -map 0:a? -c:v libx264 -c:a aac -y " + quote(outPaths);
        }
        start(callback);
    }
}
