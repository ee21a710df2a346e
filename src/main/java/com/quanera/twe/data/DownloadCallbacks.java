package com.quanera.twe.data;

/**
 * Listeners of {@link DownloadManager}.
 */
public final class DownloadCallbacks {

    private DownloadCallbacks() {
    }

    /** Result of one download, on the main thread: the saved file's path, or the reason. */
    public interface DownloadListener {
        void onSuccess(String path);

        void onError(String message);
    }
}
