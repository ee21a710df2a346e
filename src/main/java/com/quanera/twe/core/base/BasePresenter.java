package com.quanera.twe.core.base;

/**
 * The base of the screens' presenters: the view attaches on each resume and detaches when it is
 * destroyed; no presenter here keeps it.
 */
public abstract class BasePresenter<V extends PresenterView<?>> {

    public void attachView(V view) {
    }

    public void detachView() {
    }
}
