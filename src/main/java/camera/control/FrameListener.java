package camera.control;

import android.graphics.SurfaceTexture;

/**
 * Told each time the camera has put a new frame into its SurfaceTexture.
 */
public interface FrameListener {
    void onFrameAvailable(SurfaceTexture surfaceTexture);
}
