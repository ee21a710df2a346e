/*
 * Replaces the inherited loading indicator with a LoadingDialog2 that shows progress; the dialog
 * is created lazily on the UI thread and reused across calls.
 */
package com.quanera.twe.aiui.activity;

import com.quanera.twe.contract.LoadingListener;
import com.quanera.twe.aiui.dialog.LoadingDialog2;

public abstract class BaseAILoadActivity extends BaseActivity implements LoadingListener {

    protected LoadingDialog2 loadingDialog;

    @Override
    public void showLoading(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(BaseAILoadActivity.this);
                }
                // Each show restarts progress at 0; the msg argument is not used here.
                loadingDialog.setProgress(0);
                loadingDialog.show();
            }
        });
    }

    @Override
    public void dismissLoading() {
        // There is nothing to dismiss until showLoading has created the dialog.
        if (loadingDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }
}
