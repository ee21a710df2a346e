/*
 * Downloads URLs on a pool of three daemon threads and keeps one DownloadTask per URL, so getTask
 * can find a download later. Each download moves its task to Downloading and then to Finished or
 * Failed, posting every state change, progress step and result to the registered listeners. The
 * caller's one-shot callback runs after the listeners, in the same posted run.
 */
package com.quanera.twe.data;

import android.os.Handler;
import android.os.Looper;

import com.quanera.twe.download.DownloadTask;
import com.quanera.twe.network.bean.BgMusicItem;
import com.quanera.twe.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files (pictures, materials, backdrops, music) into a folder. Each URL gets a
 * {@link DownloadTask} whose state the registered {@link DownloadListener}s follow; the caller's
 * {@link DownloadCallbacks.DownloadListener} gets the saved path. Everything is reported on the
 * main thread.
 */
public final class DownloadManager {

    /** Follows every download's progress and state. */
    public interface DownloadListener {
        void updateDownloadProgress(DownloadTask task, float speed);

        void onDownloadCancelled(DownloadTask task);

        void onDownloadError(DownloadTask task, int progress, String localPath, String errorMessage);

        void onDownloadFinished(DownloadTask task);

        void onDownloadStateChanged(DownloadTask task);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * At most three downloads run at once, and later ones wait in the pool's queue. Daemon threads
     * do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "download-manager");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback while the
     * posted loops are iterating.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by URL: a second download of the same URL replaces the earlier task here, so getTask
     * returns the newest one.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addDownloadListener(DownloadListener listener) {
        // A listener registered twice is kept once, so each event reaches it only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** The download of this music item's URL, or null if it was never started. */
    public DownloadTask getTask(BgMusicItem item) {
        // The null checks matter because ConcurrentHashMap.get throws on a null key.
        return item == null || item.url == null ? null : tasks.get(item.url);
    }

    /** Saves url as dir/name; callback.onSuccess gets the file's path. */
    public void download(String url, String dir, String name, DownloadCallbacks.DownloadListener callback) {
        File file = new File(dir, name);
        DownloadTask task = new DownloadTask(url, name, file.getAbsolutePath());
        // ConcurrentHashMap.put rejects a null key, so a null URL is simply not tracked.
        if (url != null) {
            tasks.put(url, task);
        }
        // Posted before the work is queued, so listeners see the task before any progress arrives.
        stateChanged(task);
        executor.execute(() -> {
            long start = System.nanoTime();
            try {
                task.state = DownloadTask.DownloadState.Downloading;
                stateChanged(task);
                DownloadUtil.fetch(new URL(url), file, (done, total) -> {
                    task.downloadedSize = done;
                    task.totalSize = total;
                    // The 1 ms floor prevents a division by zero on the first callback; for
                    // example, 2,000,000 done after 0.5 s gives a speed of 4,000,000 per second.
                    float seconds = Math.max(1e-3f, (System.nanoTime() - start) / 1e9f);
                    float speed = done / seconds;
                    main.post(() -> {
                        for (DownloadListener l : listeners) {
                            l.updateDownloadProgress(task, speed);
                        }
                    });
                });
                task.state = DownloadTask.DownloadState.Finished;
                stateChanged(task);
                main.post(() -> {
                    for (DownloadListener l : listeners) {
                        l.onDownloadFinished(task);
                    }
                    callback.onSuccess(task.localPath);
                });
            } catch (IOException | RuntimeException e) {
                // Removes the partial file, so nothing truncated stays at localPath.
                file.delete();
                task.state = DownloadTask.DownloadState.Failed;
                stateChanged(task);
                // Percentage from the last reported sizes: 30 of 120 gives 25; it is 0 while the
                // total is unknown.
                int progress = task.totalSize > 0 ? (int) (task.downloadedSize * 100 / task.totalSize) : 0;
                // String.valueOf turns a null message into "null", so listeners and the callback
                // never receive null.
                String reason = String.valueOf(e.getMessage());
                main.post(() -> {
                    for (DownloadListener l : listeners) {
                        l.onDownloadError(task, progress, task.localPath, reason);
                    }
                    callback.onError(reason);
                });
            }
        });
    }

    private void stateChanged(DownloadTask task) {
        main.post(() -> {
            for (DownloadListener l : listeners) {
                l.onDownloadStateChanged(task);
            }
        });
    }
}
