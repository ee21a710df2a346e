/*
 * Shares one lazily created progress dialog among subclasses. Both showing and dismissing run
 * their dialog work through post. showLoading reuses the same dialog and resets its progress to 0
 * each time.
 */
package com.quanera.twe.aiui.fragment;

import com.quanera.twe.contract.ActionCallbacks;
import com.quanera.twe.contract.LoadingListener;
import com.quanera.twe.aiui.dialog.LoadingDialog2;

public abstract class BaseLoadingFragment extends BaseFragment
        implements ActionCallbacks, LoadingListener {

    protected LoadingDialog2 loadingDialog;

    @Override
    public void dismissLoading() {
        // Skipped when no dialog has been created yet, since nothing can be on screen.
        if (loadingDialog != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void showLoading(String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(requireActivity());
                }
                loadingDialog.setProgress(0);
                loadingDialog.show();
            }
        });
    }

}
