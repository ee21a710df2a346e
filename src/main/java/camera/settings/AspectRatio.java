package camera.settings;

/**
 * Width-to-height ratios for captured media, one constant per ratio.
 */
public enum AspectRatio {
    RATIO_4_3,//미디어 비율 4:3
    RATIO_1_1,//미디어 비율 1:1
    Ratio_16_9//미디어 비율 16:9
}
