package com.quanera.twe.http.callback;

/**
 * The callback a storyboard request and a file copy name; it is a {@link NetCallback}
 * (onSuccess with the result, onFailed with the reason).
 */
public interface ResultCallback extends NetCallback {
}
