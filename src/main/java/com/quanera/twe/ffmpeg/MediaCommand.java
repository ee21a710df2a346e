package com.quanera.twe.ffmpeg;

import java.util.List;
import java.util.Locale;

/**
 * Whole-file jobs: speed change, square crop, picture slideshow and picture watermark.
 */
public class MediaCommand extends FFmpegCommand {
    /** Speed of picture and sound. */
    public static final int SPEED_ALL = 0;
    /** Speed of the picture only (the sound is dropped). */
    public static final int SPEED_VIDEO = 1;
    /** Speed of the sound only. */
    public static final int SPEED_AUDIO = 2;

    /**
     * Plays a video or sound speed times as fast.
     *
     * @param speType SPEED_ALL, SPEED_VIDEO or SPEED_AUDIO
     * @param type    the output's format name (ffmpeg -f), or empty to follow the output name
     */
    public MediaCommand(int speType, String inPath, double speed, String outPaths, String type, ConvertCallback callback) {
        outPath = outPaths;
        String video = "setpts=" + String.format(Locale.ROOT, "%.4f", 1 / speed) + "*PTS";
        String audio = atempo(speed);
        command = "-i " + quote(inPath);
        if (speType == SPEED_VIDEO) {
            command += " -filter:v " + video + " -an -c:v libx264 -pix_fmt yuv420p";
        } else if (speType == SPEED_AUDIO) {
            command += " -vn -filter:a " + audio;
        } else {
            // A video without sound is sped up all the same (0:a? maps sound only if there is some).
            command += " -map 0:v -map 0:a? -filter:v " + video + " -filter:a " + audio
                    + " -c:v libx264 -pix_fmt yuv420p -c:a aac";
        }
        if (type != null && !type.isEmpty()) {
            command += " -f " + type;
        }
        command += " -y " + quote(outPaths);
        start(callback);
    }

    /**
     * Keeps a cSize x cSize square of the picture whose top left corner is cPosition ("x:y").
     */
    public MediaCommand(String inPath, String outPaths, String cPosition, int cSize, ConvertCallback callback) {
        outPath = outPaths;
        command = "-i " + quote(inPath) + " -vf crop=" + even(cSize) + ":" + even(cSize) + ":" + cPosition
                + " -c:v libx264 -pix_fmt yuv420p -c:a copy -y " + quote(outPaths);
        start(callback);
    }

    /**
     * A slideshow in mp4: each picture for duration seconds, fitted into size ("WxH"), with the
     * sound file under it (cut to the pictures' length).
     */
    public MediaCommand(double unused, List<String> inputPaths, String audioPaths, float duration, String outPaths, String size, ConvertCallback callback) {
        this(unused, inputPaths, audioPaths, duration, outPaths, "mp4", size, callback);
    }

    /**
     * As above, in the format outType (ffmpeg -f name).
     */
    public MediaCommand(double unused, List<String> inputPaths, String audioPaths, float duration, String outPaths, String outType, String size, ConvertCallback callback) {
        outPath = outPaths;
        String[] wh = size.split("[x*:]");
        int w = even(Float.parseFloat(wh[0]));
        int h = even(Float.parseFloat(wh[1]));
        String d = String.format(Locale.ROOT, "%.3f", duration);
        StringBuilder inputs = new StringBuilder();
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        int n = inputPaths.size();
        for (int i = 0; i < n; i++) {
            inputs.append(" -loop 1 -t ").append(d).append(" -i ").append(quote(inputPaths.get(i)));
            filter.append("[").append(i).append(":v]scale=").append(w).append(":").append(h)
                    .append(":force_original_aspect_ratio=decrease,pad=").append(w).append(":").append(h)
                    .append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25[v").append(i).append("];");
            concat.append("[v").append(i).append("]");
        }
        command = inputs.toString().trim();
        boolean withAudio = audioPaths != null && !audioPaths.isEmpty();
        if (withAudio) {
            command += " -i " + quote(audioPaths);
        }
        command += " -filter_complex \"" + filter + concat + "concat=n=" + n + ":v=1:a=0,format=yuv420p[v]\" -map [v]";
        if (withAudio) {
            command += " -map " + n + ":a -c:a aac -shortest";
        }
        command += " -c:v libx264";
        if (outType != null && !outType.isEmpty()) {
            command += " -f " + outType;
        }
        command += " -y " + quote(outPaths);
        start(callback);
    }

    /**
     * Puts the watermark picture over the video at opts ("x:y", overlay expressions allowed);
     * bg_opt and wt_opt are filters for the video and the watermark first (e.g. "scale=200:-1"),
     * or empty.
     */
    public MediaCommand(String videoPath, String watermarkPaths, String opts, String bg_opt, String wt_opt, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        String bg = bg_opt == null || bg_opt.isEmpty() ? "null" : bg_opt;
        String wt = wt_opt == null || wt_opt.isEmpty() ? "null" : wt_opt;
        command = "-i " + quote(videoPath) + " -i " + quote(watermarkPaths)
                + " -filter_complex \"[0:v]" + bg + "[bg];[1:v]" + wt + "[wm];[bg][wm]overlay=" + opts + ",format=yuv420p[v]\""
                + " -map [v] -map 0:a? -c:v libx264 -c:a copy -y " + quote(outPaths);
        start(callback);
    }

    /**
     * atempo takes 0.5 to 2 in older ffmpeg builds, so larger changes are chained.
     */
    private static String atempo(double speed) {
        StringBuilder chain = new StringBuilder();
        double rest = speed;
        while (rest > 2.0) {
            chain.append("atempo=2.0,");
            rest /= 2.0;
        }
        while (rest < 0.5) {
            chain.append("atempo=0.5,");
            rest /= 0.5;
        }
        chain.append("atempo=").append(String.format(Locale.ROOT, "%.4f", rest));
        return chain.toString();
    }
}
