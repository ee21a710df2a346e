package camera.control;

/**
 * Receives each preview frame's bytes (NV21).
 */
public interface FrameCallback {
    void onFrame(byte[] data);
}
