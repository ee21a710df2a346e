/*
 * Holds one recorded piece's file path and its duration, both set once in the constructor and read
 * only through getters.
 */
package com.cyranor.media.recorder;

/**
 * 片段录制的路径
 */
public class PathDuration {

    private String path;
    private long duration;

    public PathDuration(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

}
