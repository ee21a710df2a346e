/*
 * Describes one recorded segment by its file path, its duration and the SegmentConfig it belongs
 * to, all fixed at construction.
 */
package com.cyranor.media.recorder;

public class RecordSegment {

    private String path;

    private long duration;

    private SegmentConfig config;

    public RecordSegment(String path, long duration, SegmentConfig config) {
        this.path = path;
        this.duration = duration;
        this.config = config;
    }

    public RecordSegment(String path, SegmentConfig config) {
        this.path = path;
        // A value of -1 marks a duration that is not known; getDuration returns it as is, so
        // callers have to check for it.
        this.duration = -1;
        this.config = config;
    }

    public long getDuration() {
        return duration;
    }

    public SegmentConfig getConfig() {
        return config;
    }

    public String getPath() {
        return path;
    }
}
