package com.quanera.twe.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads screens hand slow work to (saving pictures, rendering); each piece of
 * work gets a thread of its own, idle threads are reused.
 */
public final class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "task-executor");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /** Same as {@link #getExecutor()}. */
    public static ExecutorService getInstance() {
        return EXECUTOR;
    }
}
