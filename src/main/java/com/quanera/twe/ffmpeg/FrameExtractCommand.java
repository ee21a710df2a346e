package com.quanera.twe.ffmpeg;

import java.io.File;

/**
 * Saves one picture per second of a video into outputFolder (frame_0001.jpg, …); onSuccess gets
 * the folder.
 */
public class FrameExtractCommand extends FFmpegCommand {
    public FrameExtractCommand(String videoPath, String outputFolder, ConvertCallback callback) {
        new File(outputFolder).mkdirs();
        outPath = outputFolder;
        command = "-i " + quote(videoPath) + " -vf fps=1 -q:v 2 -y "
                + quote(new File(outputFolder, "frame_%04d.jpg").getPath());
        start(callback);
    }
}
