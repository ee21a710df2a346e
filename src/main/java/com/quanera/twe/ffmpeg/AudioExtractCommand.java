/*
 * Converts the input's sound to a mono 16 kHz MP3 at outPath, reporting through a NetCallback when
 * one is given.
 */
package com.quanera.twe.ffmpeg;

import com.quanera.twe.http.callback.NetCallback;

public class AudioExtractCommand extends FFmpegCommand {
    public AudioExtractCommand(String inPath, String outPath, NetCallback callback) {
        command = " -i \"" + inPath + "\" -f mp3 -ac 1 -ar 16000 -acodec libmp3lame -y \"" + outPath + "\"";
        if (callback == null) {
            execute(null, command);
        } else {
            executeAsync((i, s) -> {
                // Code 0 hands outPath to onSuccess; any other code gives onFailed a fixed message
                // rather than ffmpeg's log.
                if (i == 0) {
                    callback.onSuccess(outPath);
                } else {
                    callback.onFailed("\u5bfc\u51faMP4\u6587\u4ef6\u5931\u8d25");
                }
            }, command);
        }
    }
}
