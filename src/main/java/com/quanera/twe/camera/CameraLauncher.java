package com.quanera.twe.camera;

import android.app.Activity;

import com.my.ocr.ui.camera.TextRecognizer;

/**
 * Reads the text of a photo for CropActivity. The OCR of com.my.ocr recognises the image at
 * imagePath; its answer, JSON with one "words_result" entry per line ({"words": …}), is handed to
 * the callback on the main thread. Call it off the main thread (CameraHelper.runInCamera).
 */
public final class CameraLauncher {

    public interface ResultCallback {
        void onResult(String result);
    }

    private CameraLauncher() {
    }

    public static void openCamera(Activity activity, String imagePath, ResultCallback callback) {
        String result = TextRecognizer.recognize(imagePath);
        activity.runOnUiThread(() -> callback.onResult(result));
    }
}
