/*
 * Gives any implementer main-thread posting, a release hook and keyboard hiding through default
 * methods. Each post builds a Handler on the main looper, so it can be called from any thread.
 */
package com.quanera.twe.contract;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Main-thread posting and keyboard handling shared by screens and helpers.
 */
public interface ActionCallbacks {

    default void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    default void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Does nothing by default; implementers override it, and releaseResources leads here.
     */
    default void release() {
    }

    default void releaseResources() {
        release();
    }

    /**
     * A touch outside the focused text field hides the keyboard.
     */
    default boolean shouldHideKeyboard(View focused, MotionEvent event) {
        // When the focus is not on a text field, the keyboard is left alone.
        if (!(focused instanceof EditText)) {
            return false;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect is in screen coordinates, which matches getRawX and getRawY; the
        // view-relative getX would not.
        focused.getGlobalVisibleRect(rect);
        return !rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    default void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The flags value 0 hides the keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
