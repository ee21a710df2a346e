/*
 * Joins the listed audio files, in list order, into one MP3 with ffmpeg's concat filter.
 */
package com.quanera.twe.ffmpeg;

import com.quanera.twe.ffmpeg.ConvertCallback;

import java.util.ArrayList;

public class AudioListConcatCommand extends FFmpegCommand {
    public AudioListConcatCommand(ArrayList<String> inPaths, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        int i = 0;
        for (; i < inPaths.size(); i++) {
            command += " -i \"" + inPaths.get(i) + "\"";
        }
        // i equals inPaths.size() here, so three inputs give concat=n=3, while an empty list gives
        // n=0 and no -i option.
        command += " -y -filter_complex [0:0]concat=n=" + i + ":v=0:a=1[out] -map [out]  -c:a libmp3lame -q:a 2 \"" + outPaths + "\"";
        if (callback == null) {
            execute(null, command);
        } else {
            executeAsync(callback, command);
        }
    }


}
