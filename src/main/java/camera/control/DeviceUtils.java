package camera.control;

import android.content.Context;
import android.hardware.Camera;

/**
 * Camera facts of the device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the device has a front camera, which the recorder then starts with.
     */
    public static boolean preferFrontCamera(Context context) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
