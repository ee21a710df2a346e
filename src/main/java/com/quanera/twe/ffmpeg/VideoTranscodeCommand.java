package com.quanera.twe.ffmpeg;

/**
 * Re-encodes a video with the given codecs (ffmpeg names, e.g. libx264 / aac), scaled to scale
 * ("w:h", with scaleOption such as "force_original_aspect_ratio=decrease" when given); isMp3 keeps
 * only the sound, as mp3.
 */
public class VideoTranscodeCommand extends FFmpegCommand {

    public VideoTranscodeCommand(String inPath, String outPaths, String videoCodec, String audioCodec,
                                 String scale, String scaleOption, ConvertCallback callback) {
        this(inPath, outPaths, videoCodec, audioCodec, scale, scaleOption, false, callback);
    }

    public VideoTranscodeCommand(String inPath, String outPaths, String videoCodec, String audioCodec,
                                 String scale, String scaleOption, boolean isMp3, ConvertCallback callback) {
        outPath = outPaths;
        command = "-i " + quote(inPath);
        if (isMp3) {
            command += " -vn -c:a libmp3lame -q:a 2";
        } else {
            if (scale != null && !scale.isEmpty()) {
                command += " -vf scale=" + scale + (scaleOption == null || scaleOption.isEmpty() ? "" : ":" + scaleOption);
            }
            if (videoCodec != null && !videoCodec.isEmpty()) {
                command += " -c:v " + videoCodec;
            }
            if (audioCodec != null && !audioCodec.isEmpty()) {
                command += " -c:a " + audioCodec;
            }
        }
        command += " -y " + quote(outPaths);
        start(callback);
    }
}
