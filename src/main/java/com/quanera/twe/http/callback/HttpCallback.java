package com.quanera.twe.http.callback;

/**
 * The callback some screens name for a server call; it is a {@link NetCallback}.
 */
public interface HttpCallback extends NetCallback {
}
