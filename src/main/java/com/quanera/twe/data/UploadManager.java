package com.quanera.twe.data;

import android.content.Context;

import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.upload.UploadCallback;

/**
 * Uploads a picture (an AI-drawing reference, an avatar, a backdrop) into the server's "image"
 * folder through {@link com.quanera.twe.upload.UploadManager}; onSuccess gets the file's URL.
 */
public final class UploadManager {

    public static final String DIR = "image";

    private static final UploadManager INSTANCE = new UploadManager();

    private UploadManager() {
    }

    public static UploadManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Uploads path as name plus the path's extension; the URL goes to onSuccess. */
    public void upload(Context context, String path, String name, NetCallback callback) {
        String fileName = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        String ext = dot > 0 ? fileName.substring(dot + 1) : "";
        com.quanera.twe.upload.UploadManager.getInstance().upload(path, DIR, name, ext, null, new UploadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete(boolean success, String message, String url) {
                if (success) {
                    callback.onSuccess(url);
                } else {
                    callback.onFailed("-1", message);
                }
            }
        });
    }
}
