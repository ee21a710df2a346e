package com.quanera.twe.ffmpeg;

/**
 * Converts a video or audio file to the format its output name ends with (.mp4, .avi, .mp3,
 * .wav …); ffmpeg picks the codecs for that format.
 */
public class VideoConvertCommand extends FFmpegCommand {
    public VideoConvertCommand(String inPath, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        command = "-i " + quote(inPath) + " -y " + quote(outPaths);
        start(callback);
    }
}
