package com.quanera.twe.ffmpeg;

/**
 * Holds the callback of converting a finished work's video file into an mp4 (H.264 / AAC).
 */
public class VideoConverter {

    /**
     * The converter's outcome: onSuccess(0, mp4 path) or onError(code, message).
     */
    public interface ConvertCallback extends com.quanera.twe.ffmpeg.ConvertCallback {
    }
}
