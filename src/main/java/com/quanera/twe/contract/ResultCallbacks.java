package com.quanera.twe.contract;

import android.text.TextUtils;
import android.widget.Toast;

import com.cyranor.camera.utils.APP;

/**
 * How a screen reports a failed request to the user.
 */
public interface ResultCallbacks {

    /**
     * Shows the server's or the job's error message; an empty message shows nothing.
     */
    default void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(APP.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
