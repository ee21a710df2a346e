package com.quanera.twe.http.callback;

import java.util.List;

/**
 * Result of one call to the app's server, delivered on the main thread. onSuccess gets the reply
 * text of every answered call (callers parse it and check its "code"). A failure arrives through
 * the most specific onFailed form: a reply naming sensitive words through
 * {@link #onFailed(String, List)}, any other error through {@link #onFailed(String, String)};
 * both fall back to {@link #onFailed(String)}, so a caller overrides only the forms it needs.
 */
public interface NetCallback {

    void onSuccess(String result);

    default void onFailed(String message) {
    }

    default void onFailed(String message, List<String> sensitiveWords) {
        onFailed(message);
    }

    default void onFailed(String code, String message) {
        onFailed(message);
    }
}
