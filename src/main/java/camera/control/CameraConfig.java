package camera.control;

import camera.callback.BitmapListener;

import app.graphics.beauty.adjust.AdjustParams;

/**
 * The camera's shared state: what the controller found on the device (camera id, flash, frame
 * rate) and what the screen asks of the renderer (capture, layers, listeners).
 */
public final class CameraConfig {

    /**
     * Receives the measured preview frame rate.
     */
    public interface FpsListener {
        void onFps(float fps);
    }

    private static final CameraConfig INSTANCE = new CameraConfig();

    public int cameraId;
    public boolean supportsFlash;
    /**
     * Preview frame rate, scaled by 1000 as the camera reports it.
     */
    public int frameRate;
    /**
     * Height / width of the preferred picture sizes.
     */
    public float aspectRatio = 9f / 16f;
    public FpsListener fpsListener;
    public BitmapListener bitmapListener;
    /**
     * Set to ask the renderer for a snapshot of the next frame.
     */
    public boolean capturing;
    public boolean collageEnabled;
    /**
     * True shows the camera image without the effect layers.
     */
    public boolean rawPreview;
    public AdjustParams beautyParams = new AdjustParams();
    /**
     * Params of the face-point layer: Boolean.TRUE shows the points.
     */
    public Object stickerParams;
    /**
     * Params of the watermark layer: the watermark Bitmap, or null.
     */
    public Object textureParams;

    private CameraConfig() {
    }

    public static CameraConfig getInstance() {
        return INSTANCE;
    }
}
