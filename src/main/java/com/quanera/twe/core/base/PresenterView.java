package com.quanera.twe.core.base;

/**
 * A screen driven by a {@link BasePresenter}; V is the kind of data it shows.
 */
public interface PresenterView<V> {
}
