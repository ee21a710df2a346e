package com.quanera.twe.contract;

/**
 * A screen that shows a loading dialog while work runs.
 */
public interface LoadingListener {

    void showLoading(String msg);

    void dismissLoading();

    default void hideLoading() {
        dismissLoading();
    }
}
