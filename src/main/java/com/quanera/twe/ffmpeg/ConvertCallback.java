package com.quanera.twe.ffmpeg;

/**
 * Outcome of an ffmpeg job, on the main thread: onSuccess(0, output file path) when ffmpeg ended
 * with code 0, otherwise onError(code, ffmpeg's log or error).
 */
public interface ConvertCallback {

    void onSuccess(int code, String msg);

    /**
     * A callback written as a lambda handles both outcomes itself, by the code.
     */
    default void onError(int code, String msg) {
        onSuccess(code, msg);
    }
}
