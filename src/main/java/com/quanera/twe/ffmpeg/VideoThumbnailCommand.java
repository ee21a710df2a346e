package com.quanera.twe.ffmpeg;

/**
 * Saves a video's first picture as an image (outPath's extension gives its format).
 */
public class VideoThumbnailCommand extends FFmpegCommand {
    public VideoThumbnailCommand(String inPath, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        command = "-i " + quote(inPath) + " -frames:v 1 -q:v 2 -y " + quote(outPaths);
        start(callback);
    }
}
