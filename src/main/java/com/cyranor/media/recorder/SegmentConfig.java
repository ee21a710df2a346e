package com.cyranor.media.recorder;

/**
 * 录制分段的配置
 */
public class SegmentConfig {
    /**
     * Playback speed of the segment in the joined video: 2 plays twice as fast, 0.5 at half speed.
     */
    public float speed = 1f;
    public int width;
    public int height;

    public SegmentConfig() {
    }

    public SegmentConfig(float speed, int width, int height) {
        this.speed = speed;
        this.width = width;
        this.height = height;
    }
}
