package com.quanera.twe.http.callback;

/**
 * Parsed data loaded for a screen, or the reason it could not be loaded.
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    default void onError(String message) {
    }
}
