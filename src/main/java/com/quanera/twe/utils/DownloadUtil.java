/*
 * Downloads a URL into a file. download queues the work on a shared daemon pool, while fetch does
 * the blocking copy and reports raw byte counts. download turns those counts into whole percents
 * and posts one only when the value changes. It always posts 100 before success and deletes the
 * target file on any failure. Progress, success and failure all reach the listener through one
 * main-thread handler.
 */
package com.quanera.twe.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a URL into dir/name on a background thread; progress (0-100) and the result reach the
 * listener on the main thread. A partly written file is deleted when the download fails.
 */
public final class DownloadUtil {

    private static final DownloadUtil INSTANCE = new DownloadUtil();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    });

    private DownloadUtil() {
    }

    public static DownloadUtil get() {
        return INSTANCE;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    public void download(URL url, String dir, String name, OnDownloadListener listener) {
        executor.execute(() -> {
            File file = new File(dir, name);
            try {
                // This is a one-element array because the lambda cannot reassign a captured local.
                // It holds the last percent posted, and starts at -1 so the first value is always
                // sent.
                int[] last = {-1};
                fetch(url, file, (done, total) -> {
                    // The long multiply avoids overflow. For example, 65536 of 1000000 bytes gives
                    // 6. An unknown total (-1) keeps every value at 0.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last[0]) {
                        last[0] = percent;
                        main.post(() -> listener.onDownloading(percent));
                    }
                });
                // This guarantees a final 100 when the total was unknown or the body was empty,
                // and never posts it twice.
                if (last[0] != 100) {
                    main.post(() -> listener.onDownloading(100));
                }
                main.post(() -> listener.onDownloadSuccess(file));
            } catch (IOException | RuntimeException e) {
                // The target is deleted even when the failure came before any write, such as an
                // HTTP error, so a file already at that path is removed too.
                file.delete();
                main.post(() -> listener.onDownloadFailed(e));
            }
        });
    }

    /** Bytes written so far and the whole size (-1 when the server does not say). */
    public interface Progress {
        void onProgress(long done, long total);
    }

    /** Copies the URL's body into file on the calling thread (HTTP 4xx/5xx is an IOException). */
    public static void fetch(URL url, File file, Progress progress) throws IOException {
        File parent = file.getParentFile();
        // Missing parent folders are created first, and failing to create them is an IOException.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15_000);
        conn.setReadTimeout(60_000);
        try {
            // getResponseCode opens the connection and waits for the status line.
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            long total = conn.getContentLengthLong();
            // FileOutputStream truncates an existing file at the path before writing.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    progress.onProgress(done, total);
                }
            }
        } finally {
            // The connection is released on success and on every exception path.
            conn.disconnect();
        }
    }
}
