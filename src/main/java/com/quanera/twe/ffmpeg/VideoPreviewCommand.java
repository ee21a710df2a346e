package com.quanera.twe.ffmpeg;

import com.quanera.twe.utils.CommonConfig;

/**
 * Cuts a small preview clip (duration seconds from startTime) into the tmp folder.
 */
public class VideoPreviewCommand extends FFmpegCommand {
    public VideoPreviewCommand(String videoPath, String startTime, String duration, ConvertCallback callback) {
        outPath = CommonConfig.getTmpPath2() + "preview_" + System.currentTimeMillis() + ".mp4";
        command = "-ss " + startTime + " -i " + quote(videoPath) + " -t " + duration
                + " -vf scale=480:-2 -c:v libx264 -preset veryfast -pix_fmt yuv420p -c:a aac -y " + quote(outPath);
        start(callback);
    }
}
