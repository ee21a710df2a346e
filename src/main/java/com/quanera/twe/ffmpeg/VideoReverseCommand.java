package com.quanera.twe.ffmpeg;

/**
 * Plays a video backwards. The sound is reversed too (reverseAudio), kept as it was (keepAudio),
 * or left out.
 */
public class VideoReverseCommand extends FFmpegCommand {
    public VideoReverseCommand(String inPath, String outPaths, boolean keepAudio, boolean reverseAudio, ConvertCallback callback) {
        outPath = outPaths;
        command = "-i " + quote(inPath) + " -vf reverse -c:v libx264 -pix_fmt yuv420p";
        if (reverseAudio) {
            command += " -af areverse -c:a aac";
        } else if (keepAudio) {
            command += " -c:a aac";
        } else {
            command += " -an";
        }
        command += " -y " + quote(outPaths);
        start(callback);
    }
}
