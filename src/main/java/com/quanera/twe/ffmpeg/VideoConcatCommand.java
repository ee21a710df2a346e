/*
 * Joins videos in list order by writing their paths to a text list for ffmpeg's concat demuxer,
 * then re-encoding the joined stream to H.264 video and AAC audio.
 */
package com.quanera.twe.ffmpeg;

import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;

import java.util.List;

import common.util.log.LogUtil;

public class VideoConcatCommand extends FFmpegCommand {
    /**
     * Every instance uses this same path, and each join deletes and rewrites it.
     */
    String listFilePath = CommonConfig.getTmpPath2() + "joint_video.txt";
    String listLineFormat = "file '%s'\n";

    public VideoConcatCommand(List<String> inPaths, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inPaths.size(); i++) {
            // Each path becomes one line, e.g. /x/a.mp4 becomes file '/x/a.mp4'.
            sb.append(String.format(listLineFormat, inPaths.get(i)));
        }

        // 写入 concat 输入列表文件
        FileUtil.delFile(listFilePath);
        FileUtil.saveFileFromInternalStorage(listFilePath, sb.toString(), false);

        // -safe 0 lets the list hold absolute paths, and the ? on each -map keeps an input without
        // audio or video from failing the run.
        command = String.format("-f concat -safe 0 -i \"%s\" -c:v libx264 -preset veryfast -crf 23 -c:a aac -b:a 128k -fflags +genpts -map 0:v:0? -map 0:a? -threads 8 -vsync vfr -movflags +faststart -y \"%s\"", listFilePath, outPaths);
        LogUtil.log("command :: " + command);
        if (callback == null) {
            execute(null, command);
        } else {
            executeAsync(callback, command);
        }
    }
}
