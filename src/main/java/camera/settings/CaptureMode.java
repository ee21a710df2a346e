/*
 * Lists four capture modes: one picture mode and three video modes.
 */
package camera.settings;

public enum CaptureMode {
    PICTURE,
    VIDEO_60S,
    VIDEO_15S,
    VIDEO_MAX_S
}
