package com.quanera.twe.ffmpeg;

import java.util.Locale;

/**
 * Fades a sound in over its first, or out over its last, fadeTime seconds.
 */
public class AudioFadeCommand extends FFmpegCommand {
    public AudioFadeCommand(String inPath, String outPaths, float fadeTime, boolean isFadein, ConvertCallback callback) {
        outPath = outPaths;
        String d = String.format(Locale.ROOT, "%.3f", fadeTime);
        String filter = isFadein ? "afade=t=in:st=0:d=" + d : "areverse,afade=t=in:st=0:d=" + d + ",areverse";
        command = "-i " + quote(inPath) + " -vn -af " + filter + " -y " + quote(outPaths);
        start(callback);
    }
}
