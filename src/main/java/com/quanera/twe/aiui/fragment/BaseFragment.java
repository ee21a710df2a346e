/*
 * Base fragment that gives subclasses a shared loading dialog, status-bar setup through
 * ImmersionBar, and a one-time lazy load. lazyLoadIfNeeded runs onLazyLoad when the fragment is
 * resumed, visible to the user and not yet loaded. It is called when the fragment is shown again
 * and when it becomes visible to the user. This class never sets resumed itself, so a subclass
 * must set it in onResume, as AiDrawListFragment does. The destroyed flag set in onDestroy keeps
 * dismissLoading from touching the dialog afterwards.
 */
package com.quanera.twe.aiui.fragment;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.quanera.twe.contract.ActionCallbacks;
import com.quanera.twe.contract.BaseView;
import com.quanera.twe.contract.ResultCallbacks;
import com.quanera.twe.aiui.dialog.LoadingDialog;

public class BaseFragment extends Fragment implements BaseView, ResultCallbacks, ActionCallbacks {

    /**
     * Set only in onDestroy and never cleared.
     */
    boolean destroyed;
    protected LoadingDialog loadingDialog;
    /**
     * Must be set to true by a subclass, or lazyLoadIfNeeded never fires.
     */
    protected boolean resumed = false;
    /**
     * Set after the first onLazyLoad and never reset, so onLazyLoad runs at most once per
     * instance.
     */
    protected boolean loaded = false;

    /**
     * Skips when no dialog was ever shown or the fragment is destroyed; the dismiss is posted to
     * the UI thread so background callbacks can call it.
     */
    public void dismissLoading() {
        if (loadingDialog != null && !destroyed) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });

        }
    }

    /**
     * darkFont controls both fitsSystemWindows and keyboardEnable, while navigationBarDarkFont
     * controls the status bar text; titleBar(view) keeps the view clear of the status bar.
     */
    protected void applyImmersionBar(View view, boolean darkFont, boolean navigationBarDarkFont) {
        ImmersionBar.with(this)
                .titleBar(view)
                .fitsSystemWindows(darkFont)
                .keyboardEnable(darkFont)
                .statusBarDarkFont(navigationBarDarkFont)
                .keyboardMode(16)
                .init();
    }

    /**
     * The dialog is created lazily on first use and reused afterwards with the new message. The
     * work runs on the UI thread, and it returns early when the fragment has no activity.
     */
    public void showLoading(String content) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity, content, new LoadingDialog.TipDialogListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel2() {
                        }
                    });
                } else {
                    loadingDialog.setMessage(content);
                }
                loadingDialog.show();
            }
        });

    }

    /**
     * Same as applyImmersionBar, but offsets the view with a top margin through titleBarMarginTop.
     */
    protected void applyAltImmersionBar(View view, boolean darkFont, boolean navigationBarDarkFont) {
        ImmersionBar.with(this)
                .titleBarMarginTop(view)
                .fitsSystemWindows(darkFont)
                .keyboardEnable(darkFont)
                .statusBarDarkFont(navigationBarDarkFont)
                .keyboardMode(16)
                .init();
    }

    /**
     * Always asks for dark status bar text.
     */
    protected void applyImmersion(View view, boolean darkFont) {
        applyImmersionBar(view, darkFont, true);
    }

    protected void applyAltImmersion(View view, boolean darkFont) {
        applyAltImmersionBar(view, darkFont, true);
    }

    public boolean isDetachedOrDestroyed() {
        return isDetached() || destroyed;
    }

    /**
     * True once the fragment's view is gone (or the fragment itself), so late results skip it.
     */
    public boolean isViewDestroyed() {
        return isDetachedOrDestroyed() || getView() == null;
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Places a title view or toolbar below the status bar, with dark status bar text.
     */
    protected void initTitleBar(View titleView) {
        applyImmersionBar(titleView, false, true);
    }

    protected void initTitle(View titleView) {
        initTitleBar(titleView);
    }

    protected void applyTitleStyle(View titleView) {
        initTitleBar(titleView);
    }

    protected void setupToolbar(Toolbar toolbar) {
        initTitleBar(toolbar);
    }

    protected void initToolbar(Toolbar toolbar) {
        initTitleBar(toolbar);
    }

    /**
     * Drops what the fragment holds on to; the same as {@link #release()}.
     */
    protected void unbindViews() {
        release();
    }

    // Runs onLazyLoad once, after the fragment is resumed and visible to the user
    protected void lazyLoadIfNeeded() {
        // loaded is set only after onLazyLoad returns, so each trigger that arrives before that
        // finds it still false.
        if (resumed && getUserVisibleHint() && !loaded) {
            onLazyLoad();
            loaded = true;
        }
    }

    public void onLazyLoad() {

    }

    protected void applyImmersionBarDefault(View view) {
        applyImmersion(view, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments swapped with hide and show, as FragmentSwitcher does, where
        // setUserVisibleHint is not called.
        if (!hidden) {
            lazyLoadIfNeeded();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoadIfNeeded();
        }
    }
}
