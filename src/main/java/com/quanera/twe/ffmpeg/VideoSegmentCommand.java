package com.quanera.twe.ffmpeg;

/**
 * Compresses a video: H.264 at a higher constant-quality factor with the given x264 preset
 * ("medium" when none), AAC sound at 96 kbit/s.
 */
public class VideoSegmentCommand extends FFmpegCommand {
    public VideoSegmentCommand(String inPath, String preset, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        String x264Preset = preset == null || preset.isEmpty() ? "medium" : preset;
        command = "-i " + quote(inPath) + " -c:v libx264 -preset " + x264Preset
                + " -crf 28 -pix_fmt yuv420p -c:a aac -b:a 96k -movflags +faststart -y " + quote(outPaths);
        start(callback);
    }
}
