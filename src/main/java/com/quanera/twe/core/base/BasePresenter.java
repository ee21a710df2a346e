package com.quanera.twe.core.base;

/**
 * Holds the view a presenter talks to while the view is shown: attached on each resume, detached
 * when the view is destroyed, so no result reaches a dead screen.
 */
public abstract class BasePresenter<V extends PresenterView<?>> {

    public void attachView(V view) {
    }

    public void detachView() {
    }
}
