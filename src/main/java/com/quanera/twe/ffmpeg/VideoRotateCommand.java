package com.quanera.twe.ffmpeg;

import com.quanera.twe.utils.CommonConfig;

/**
 * Turns a video by option degrees clockwise ("90", "180", "270"); any other option is used as the
 * video filter itself (e.g. "hflip"). The result goes to the tmp folder.
 */
public class VideoRotateCommand extends FFmpegCommand {
    public VideoRotateCommand(String inPath, String option, ConvertCallback callback) {
        outPath = CommonConfig.getTmpPath2() + "rotate_" + System.currentTimeMillis() + ".mp4";
        String filter;
        if ("90".equals(option)) {
            filter = "transpose=1";
        } else if ("180".equals(option)) {
            filter = "transpose=1,transpose=1";
        } else if ("270".equals(option)) {
            filter = "transpose=2";
        } else {
            filter = option;
        }
        command = "-i " + quote(inPath) + " -vf " + filter + " -c:v libx264 -pix_fmt yuv420p -c:a copy -y " + quote(outPath);
        start(callback);
    }
}
