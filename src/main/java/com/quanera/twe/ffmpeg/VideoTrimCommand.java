package com.quanera.twe.ffmpeg;

/**
 * Cuts a stretch out of a video and joins the rest; deleteSegment is "start-end" in seconds.
 */
public class VideoTrimCommand extends FFmpegCommand {
    public VideoTrimCommand(String inPath, String deleteSegment, String outPaths, ConvertCallback callback) {
        outPath = outPaths;
        String[] range = deleteSegment.split("[-,]");
        String keep = "not(between(t," + range[0].trim() + "," + range[1].trim() + "))";
        command = "-i " + quote(inPath)
                + " -vf \"select='" + keep + "',setpts=N/FRAME_RATE/TB\""
                + " -af \"aselect='" + keep + "',asetpts=N/SR/TB\""
                + " -c:v libx264 -pix_fmt yuv420p -c:a aac -y " + quote(outPaths);
        start(callback);
    }
}
