// Stand-in for com.my.ocr (OCR camera library, not served here): the one helper CropActivity calls.
package com.my.ocr.ui.camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraHelper {
    private static final ExecutorService CAMERA_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ocr-camera");
        thread.setDaemon(true);
        return thread;
    });

    private CameraHelper() {
    }

    /** Runs the task on the camera's background thread, one task at a time in order. */
    public static void runInCamera(Runnable runnable) {
        CAMERA_THREAD.execute(runnable);
    }
}
