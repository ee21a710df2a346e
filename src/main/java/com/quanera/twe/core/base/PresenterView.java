package com.quanera.twe.core.base;

/**
 * A screen driven by a {@link BasePresenter}; V is the kind of data it shows.
 */
public interface PresenterView<V> {

    /** 0 empty, 1 normal, 2 network error. */
    void setLayoutState(int state);
}
