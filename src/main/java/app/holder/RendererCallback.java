package app.holder;

import android.content.Context;
import android.opengl.EGLContext;

/**
 * What the camera renderer asks of its host: a context for the filters, the GL context to share
 * (for the recorder) and each rendered frame.
 */
public interface RendererCallback {

    Context getContext();

    void onEglContextReady(EGLContext eglContext);

    /**
     * Called on the render thread with the filtered frame's texture and its time in nanoseconds.
     */
    void onFrameRendered(int textureId, long timestampNanos);
}
