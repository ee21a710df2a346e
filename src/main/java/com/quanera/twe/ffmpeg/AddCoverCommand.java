/*
 * Runs ffmpeg to copy a video's streams plus an image stream into one output, flagging the image
 * as its cover picture.
 */
package com.quanera.twe.ffmpeg;

import com.quanera.twe.ffmpeg.ConvertCallback;

public class AddCoverCommand extends FFmpegCommand {
    public AddCoverCommand(String inPath, String filePath, String outPutFileString, ConvertCallback callback) {
        command = " -i \"" + inPath + "\" -i \"" + filePath + "\" -map 0 -map 1:0 -c copy -disposition:v:1 attached_pic -y \"" + outPutFileString + "\"";
        if (callback == null) {
            execute(null, command);
        } else {
            executeAsync((i, s) -> {
                if (i == 0) {
                    callback.onSuccess(i, outPutFileString);
                } else {
                    // Any non-zero code reports a fixed message here instead of the ffmpeg log.
                    callback.onError(i, "\u89c6\u9891\u589e\u52a0\u5c01\u9762\u5931\u8d25");
                }
            }, command);
        }
    }


}
