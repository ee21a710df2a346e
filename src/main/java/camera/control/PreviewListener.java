package camera.control;

import android.graphics.SurfaceTexture;

/**
 * Told when the camera's preview SurfaceTexture is ready (after each start).
 */
public interface PreviewListener {
    void onSurfaceReady(SurfaceTexture surfaceTexture);
}
