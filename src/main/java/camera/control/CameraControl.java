package camera.control;

import android.graphics.Rect;

/**
 * What the camera screen asks of a camera.
 */
public interface CameraControl {

    void startCamera();

    /**
     * Turns to the other camera, when the device has one.
     */
    void refreshFlash();

    int getPreviewWidth();

    int getPreviewHeight();

    void setFrontFacing(boolean frontFacing);

    boolean shouldSkipTorch(boolean front);

    boolean isFrontFacing();

    int getOrientation();

    void setPreviewListener(PreviewListener listener);

    void setFrameCallback(FrameCallback callback);

    void setTorch(boolean on);

    void setFrameListener(FrameListener frameListener);

    void zoomIn();

    void zoomOut();

    boolean isAutoFocusSupported();

    Rect calculateFocusArea(float touchX, float touchY, int viewWidth, int viewHeight, int focusAreaSize);

    void release();

    void setFocusArea(Rect focusArea);
}
