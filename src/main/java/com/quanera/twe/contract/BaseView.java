package com.quanera.twe.contract;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyranor.camera.utils.APP;

/**
 * What a screen (or a helper acting for one) can show the user.
 */
public interface BaseView {

    /** Shown on the main thread, whichever thread calls. */
    default void showToast(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(APP.getInstance(), msg, Toast.LENGTH_SHORT).show());
    }

    default void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * True once the screen is finishing or gone: every caller uses it to skip work on a dead screen.
     */
    default boolean isFinishingOrDestroyed() {
        if (this instanceof Activity) {
            Activity activity = (Activity) this;
            return activity.isFinishing() || activity.isDestroyed();
        }
        if (this instanceof Fragment) {
            Fragment fragment = (Fragment) this;
            return fragment.getActivity() == null || fragment.isRemoving() || fragment.isDetached();
        }
        return false;
    }
}
