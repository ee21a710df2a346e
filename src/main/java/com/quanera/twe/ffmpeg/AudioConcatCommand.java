/*
 * Joins '|'-separated audio files, in their given order, into one MP3 with ffmpeg's concat filter.
 */
package com.quanera.twe.ffmpeg;

import com.quanera.twe.ffmpeg.ConvertCallback;

public class AudioConcatCommand extends FFmpegCommand {
    public AudioConcatCommand(String inPaths, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        // split takes a regex, so the bar is escaped to match a literal '|'.
        String[] segments = inPaths.split("\\|");
        int i = 0;
        for (; i < segments.length; i++) {
            command += " -i \"" + segments[i] + "\"";
        }
        // i ends equal to the input count, so "a.mp3|b.mp3" yields two -i options and concat=n=2.
        command += " -filter_complex [0:0]concat=n=" + i + ":v=0:a=1[out] -map [out]  -c:a libmp3lame -q:a 2 -y \"" + outPaths + "\"";
        if (callback == null) {
            execute(null, command);
        } else {
            executeAsync(callback, command);
        }
    }

}
