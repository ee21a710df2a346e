package com.quanera.twe.ffmpeg;

import java.util.Locale;

/**
 * Makes a video of second seconds that shows one picture, fitted into a width x height frame with
 * black bars.
 */
public class ImageToVideoCommand extends FFmpegCommand {
    public ImageToVideoCommand(String outputPath, String filePath, int width, int height, float second, ConvertCallback callback) {
        outPath = outputPath;
        int w = even(width);
        int h = even(height);
        command = "-loop 1 -i " + quote(filePath) + " -t " + String.format(Locale.ROOT, "%.3f", second)
                + " -vf scale=" + w + ":" + h + ":force_original_aspect_ratio=decrease,pad=" + w + ":" + h
                + ":(ow-iw)/2:(oh-ih)/2,setsar=1,format=yuv420p -r 25 -c:v libx264 -y " + quote(outputPath);
        start(callback);
    }
}
