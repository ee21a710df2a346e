/*
 * Static entry points that each build one ffmpeg command object from their arguments. Constructors
 * such as AddCoverCommand and VideoConcatCommand assemble their command line and start ffmpeg
 * before returning, so calling a create method launches the job: in the foreground when the
 * callback is null, in the background otherwise. The class also cancels running ffmpeg sessions
 * through FFmpegKit and reads a media file's duration with MediaPlayer, the public
 * getDurationSeconds delegating to the private getDurationMillis.
 */
package com.quanera.twe.ffmpeg;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.ffmpeg.ConvertCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommandFactory {
    public static final int REQUEST_CODE = 188;
    /**
     * Matches the return code 0 that the ffmpeg callbacks here treat as success.
     */
    public static final int RESULT_OK = 0;

    public static MediaCommand createVideoSpeed(int speType, String inPath, double speed, String outPath, String type, ConvertCallback callback) {
        return new MediaCommand(speType, inPath, speed, outPath, type, callback);
    }

    /**
     * Keeps the width x height rectangle of the picture at (x, y).
     */
    /**
     * Plays picture and sound speed times as fast (speed as text, e.g. "1.5").
     */
    public static MediaCommand changeVideoSpeed(String inPath, String outPath, String speed, ConvertCallback callback) {
        // Double.parseDouble throws NumberFormatException for text such as "fast" and
        // NullPointerException for null, before any command is built; the type argument is always
        // null here.
        return new MediaCommand(MediaCommand.SPEED_ALL, inPath, Double.parseDouble(speed), outPath, null, callback);
    }

    public static VideoEffectCommand createVideoOverlay(String path, float width, float height, float x, float y, String outPath, ConvertCallback callback) {
        return new VideoEffectCommand(path, width, height, x, y, outPath, callback);
    }

    /**
     * Keeps duration seconds from startTime (seconds) on.
     */
    public static VideoEffectCommand createVideoVolume(String path, String startTime, float duration, String outPath, ConvertCallback callback) {
        // Uses the VideoEffectCommand overload with a start time and duration rather than the
        // size-and-position form that createVideoOverlay uses.
        return new VideoEffectCommand(path, startTime, duration, outPath, callback);
    }

    public static MediaCommand createVideoCrop(String path, String outPath, String cPosition, int cSize, ConvertCallback callback) {
        return new MediaCommand(path, outPath, cPosition, cSize, callback);
    }

    public static VideoRotateCommand createVideoRotate(String path, String option, ConvertCallback callback) {
        return new VideoRotateCommand(path, option, callback);
    }

    /**
     * Plays the video backwards, its sound reversed, kept or left out.
     */
    public static VideoReverseCommand createVideoReverse(String inPath, String outPath, boolean keepAudio, boolean reverseAudio, ConvertCallback callback) {
        return new VideoReverseCommand(inPath, outPath, keepAudio, reverseAudio, callback);
    }

    public static VideoMuteCommand createVideoMute(String inPath, String outPath, boolean muteVideo, boolean muteA, ConvertCallback callback) {
        // The constructor takes the two flags before outPath, so its order differs from this
        // method's parameters.
        return new VideoMuteCommand(inPath, muteVideo, muteA, outPath, callback);
    }

    /**
     * Lays the video on the backdrop picture; see {@link VideoFilterCommand}.
     */
    public static VideoFilterCommand createVideoFilter(String inPath, String backdropPath, String outPath, float xRatio, float yRatio, float videoXRatio, float videoYRatio, float width, float height, float srcWidth, float srcHeight, int vFrameRate, ConvertCallback callback) {
        return new VideoFilterCommand(inPath, backdropPath, outPath, xRatio, yRatio, videoXRatio, videoYRatio, width, height, srcWidth, srcHeight, vFrameRate, callback);
    }

    public static VideoFilterCommand createVideoFrameRate(String inPath, String outPath, String type, int vFrameRate, ConvertCallback callback) {
        // Calls the same twelve-argument constructor as createVideoFilter, but with outPath and
        // type in its second and third slots and -1 in all eight size and ratio slots, so only the
        // paths, type and vFrameRate carry caller values.
        return new VideoFilterCommand(inPath, outPath, type, -1, -1, -1, -1, -1, -1, -1, -1, vFrameRate, callback);
    }

    public static AudioFadeCommand createAudioFade(String inPath, String outPath, float trimmingTime, boolean isFadein, ConvertCallback callback) {
        return new AudioFadeCommand(inPath, outPath, trimmingTime, isFadein, callback);
    }

    public static VideoConcatCommand createVideoJoin(List<String> inPaths, String outPath, ConvertCallback callback) {
        // The list order is the join order of the output.
        return new VideoConcatCommand(inPaths, outPath, callback);
    }

    public static MediaCommand createSlideshow(List<String> inputPaths, String audioPaths, float duration, String outPath, String outType, String size, ConvertCallback callback) {
        // Passes a fixed 0.0 as the first constructor argument; createSlideshowDefault makes the
        // same call without outType.
        return new MediaCommand(0.0, inputPaths, audioPaths, duration, outPath, outType, size, callback);
    }

    public static MediaCommand createSlideshowDefault(List<String> inputPaths, String audioPaths, float duration, String outPath, String size, ConvertCallback callback) {
        return new MediaCommand(0.0, inputPaths, audioPaths, duration, outPath, size, callback);
    }

    public static MediaCommand createVideoWatermark(String videoPath, String watermarkPaths, String opts, String bg_opt, String wt_opt, String outPaths, ConvertCallback callback) {
        return new MediaCommand(videoPath, watermarkPaths, opts, bg_opt, wt_opt, outPaths, callback);
    }

    public static VideoScaleCommand createVideoScale(String videoPath, String outPaths, ConvertCallback callback) {
        return new VideoScaleCommand(videoPath, outPaths, callback);
    }

    public static VideoConvertCommand createVideoConvert(String inPath, String outPaths, ConvertCallback callback) {
        return new VideoConvertCommand(inPath, outPaths, callback);
    }

    /**
     * Compresses the video with the x264 preset.
     */
    public static VideoSegmentCommand createVideoSegment(String inPath, String outPaths, String preset, ConvertCallback callback) {
        // The constructor takes preset before outPaths, the reverse of this method's parameter
        // order.
        return new VideoSegmentCommand(inPath, preset, outPaths, callback);
    }

    public static VideoTrimCommand createVideoTrim(String inPath, String outPaths, String deleteSegment, ConvertCallback callback) {
        // Likewise deleteSegment precedes outPaths in the constructor call.
        return new VideoTrimCommand(inPath, deleteSegment, outPaths, callback);
    }

    public static VideoTranscodeCommand createVideoTranscode(String inPath, String outPaths, String ffmpegVideoCodec, String ffmpegAudioCodec, String scale, String scaleOption,boolean isMp3, ConvertCallback callback) {
        return new VideoTranscodeCommand(inPath, outPaths, ffmpegVideoCodec, ffmpegAudioCodec, scale, scaleOption, isMp3,callback);
    }

    public static VideoTranscodeCommand createVideoEncode(String inPath, String outPaths, String ffmpegVideoCodec, String ffmpegAudioCodec, String scale, String scaleOption, ConvertCallback callback) {
        // Same as createVideoTranscode but through the constructor overload that takes no isMp3
        // flag.
        return new VideoTranscodeCommand(inPath, outPaths, ffmpegVideoCodec, ffmpegAudioCodec, scale, scaleOption, callback);
    }

    public static AudioExtractCommand createAudioExtract(String inPath, String outPath, NetCallback callback) {
        return new AudioExtractCommand(inPath, outPath, callback);
    }

    public static AudioTrimCommand createAudioTrim(String inPath, String startTime, String trimmingTime, NetCallback callback) {
        // callback must be non-null, because AudioTrimCommand calls it without a check once ffmpeg
        // finishes; the output goes to CommonConfig's fixed temporary MP3 path, so there is no
        // outPath parameter.
        return new AudioTrimCommand(inPath, startTime, trimmingTime, callback);
    }

    public static AudioConcatCommand createAudioConcat(String inPaths, String outPath, ConvertCallback callback) {
        // inPaths is one string of paths split on '|', e.g. "a.mp3|b.mp3" for two inputs.
        return new AudioConcatCommand(inPaths, outPath, callback);
    }

    public static AudioListConcatCommand createAudioListConcat(ArrayList<String> inPaths, String outPath, ConvertCallback callback) {
        // Takes the inputs as a list instead of a '|'-separated string, so no splitting happens.
        return new AudioListConcatCommand(inPaths, outPath, callback);
    }

    /**
     * Extracts the video's sound as mp3.
     */
    public static AudioEncodeCommand createAudioEncode(String inPath, String outPath, ConvertCallback callback) {
        return new AudioEncodeCommand(inPath, outPath, callback);
    }

    public static void cancelAllSessions() {
        // FFmpegKit.cancel() without a session id stops every running FFmpegKit session, including
        // ones not started through this class.
        FFmpegKit.cancel();
    }

    public static FrameExtractCommand createFrameExtract(String videoPath, String outputFolder, ConvertCallback callback) {
        return new FrameExtractCommand(videoPath, outputFolder, callback);
    }

    public static VideoThumbnailCommand createVideoThumbnail(String inPath, String outPath, ConvertCallback callback) {
        return new VideoThumbnailCommand(inPath, outPath, callback);
    }

    public static VideoPreviewCommand createVideoPreview(String videoPath, String startTime, String trimmingTime, ConvertCallback callback) {
        return new VideoPreviewCommand(videoPath, startTime, trimmingTime, callback);
    }

    public static AddCoverCommand createAddCover(String inPath, String filePath, String outPutFileString, ConvertCallback callback) {
        return new AddCoverCommand(inPath, filePath, outPutFileString, callback);
    }

    public static ImageToVideoCommand createImageToVideo(String outputPath, String filePath, int paddingWidth, int paddingHeigth, float second, ConvertCallback callback) {
        return new ImageToVideoCommand(outputPath, filePath, paddingWidth, paddingHeigth, second, callback);
    }

    /**
     * 获取媒体时长（毫秒）
     */
    public static int getDurationSeconds(String path) {
        // A null or empty path returns 0 without creating a MediaPlayer.
        int duration = 0;
        if (!TextUtils.isEmpty(path)) {
            // The long from getDurationMillis is narrowed to int, e.g. a 90.5 s clip gives 90500,
            // and -1 passes through when MediaPlayer knows no duration.
            duration = (int) getDurationMillis(path);
        }
        return duration;
    }

    /**
     * 获取媒体时长（毫秒）
     */
    private static long getDurationMillis(String path) {
        // Starts at 0, which is returned unchanged when setDataSource or prepare throws
        // IOException.
        long duration = 0;
        if (!TextUtils.isEmpty(path)) {
            // A new player per call, released in the finally block whether or not reading
            // succeeds.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                // Only IOException is caught; other exceptions from setDataSource or prepare, such
                // as IllegalArgumentException, reach the caller after the finally block runs.
                mediaPlayer.setDataSource(path);
                // prepare() is synchronous and blocks the calling thread until the media is ready.
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration();
            } catch (IOException e) {
                // 读取失败时时长为 0
            } finally {
                try {
                    // stop() throws IllegalStateException if prepare() never succeeded, and
                    // catching it lets reset() and release() still run.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    // 未准备好时无需停止
                }
                // reset() returns the player to its idle state before release() frees its native
                // resources; the player is unusable afterwards.
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        }
        return duration;
    }

}
