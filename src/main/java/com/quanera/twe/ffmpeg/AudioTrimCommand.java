/*
 * Cuts trimmingTime of audio, starting at startTime, from the input into CommonConfig's fixed
 * temporary MP3 path, always in the background.
 */
package com.quanera.twe.ffmpeg;

import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.utils.CommonConfig;

import common.util.log.LogUtil;

public class AudioTrimCommand extends FFmpegCommand {
    public AudioTrimCommand(String inPath, String startTime, String trimmingTime, final NetCallback callback) {
        command = " -y -i \"" + inPath + "\" -ss " + startTime + " -t " + trimmingTime + " " + CommonConfig.getMp3TmpPath();
        LogUtil.log(command);
        executeAsync((i, s) -> {
            if (i == 0) {
                // Success passes an empty string, not the output path, which is
                // CommonConfig.getMp3TmpPath().
                callback.onSuccess("");
            } else {
                callback.onFailed("\u88c1\u526a\u5931\u8d25");
            }
        }, command);
    }

}
