package com.quanera.twe.data;

/**
 * Runs work off the main thread, on {@link TaskExecutor}'s thread.
 */
public final class BackgroundExecutor {

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        TaskExecutor.getExecutor().execute(runnable);
    }
}
