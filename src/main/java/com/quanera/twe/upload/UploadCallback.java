package com.quanera.twe.upload;

/**
 * Progress and result of one upload, on the main thread. progress is a fraction from 0 to 1. On
 * success message is the stored object's key (dir/name.ext) and url its address; on failure
 * message is the reason and url is null.
 */
public interface UploadCallback {

    void onProgress(float progress);

    void onComplete(boolean success, String message, String url);
}
