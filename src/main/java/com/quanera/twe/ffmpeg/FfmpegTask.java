package com.quanera.twe.ffmpeg;

/**
 * A running ffmpeg job that a screen can stop (its loading dialog cancelled).
 */
public interface FfmpegTask {

    void cancel();
}
