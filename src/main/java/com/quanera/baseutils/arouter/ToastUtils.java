package com.quanera.baseutils.arouter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread. The application context is used, so a toast outlives the screen
 * that asked for it; a call from a worker thread is posted to the main thread.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        showText(context, text);
    }

    public static void show(Context context, int resId) {
        showRes(context, resId);
    }

    public static void showRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        showText(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        showText(context, text);
    }

    public static void showText(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable toast = () -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            MAIN.post(toast);
        }
    }
}
