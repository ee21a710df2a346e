package com.quanera.twe.ffmpeg;

/**
 * Extracts a video's sound track as an mp3 file.
 */
public class AudioEncodeCommand extends FFmpegCommand {
    public AudioEncodeCommand(String inPath, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        command = "-i " + quote(inPath) + " -vn -c:a libmp3lame -q:a 2 -y " + quote(outPaths);
        start(callback);
    }
}
