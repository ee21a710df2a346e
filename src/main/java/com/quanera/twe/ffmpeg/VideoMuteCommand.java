package com.quanera.twe.ffmpeg;

/**
 * Drops a video's sound (muteAudio: the picture is copied as it is) or its picture (muteVideo:
 * only the sound is kept).
 */
public class VideoMuteCommand extends FFmpegCommand {
    public VideoMuteCommand(String inPath, boolean muteVideo, boolean muteAudio, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        command = "-i " + quote(inPath);
        if (muteAudio) {
            command += " -an -c:v copy";
        }
        if (muteVideo) {
            command += " -vn -c:a aac";
        }
        command += " -y " + quote(outPaths);
        start(callback);
    }
}
