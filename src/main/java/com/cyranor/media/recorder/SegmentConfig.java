package com.cyranor.media.recorder;

/**
 * 录制分段的配置
 */
public class SegmentConfig {
}
