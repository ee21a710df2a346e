package com.quanera.twe.ffmpeg;

/**
 * Turns a finished work's video file into an mp4 (H.264 / AAC) that phones and the gallery play.
 */
public class VideoConverter {

    /**
     * The converter's outcome: onSuccess(0, mp4 path) or onError(code, message).
     */
    public interface ConvertCallback extends com.quanera.twe.ffmpeg.ConvertCallback {
    }
}
