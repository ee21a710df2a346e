/*
 * Adds an FfmpegTask to the view-binding base, so that cancelling the loading dialog also cancels
 * the running task.
 */
package com.quanera.twe.aiui.activity;

import androidx.viewbinding.ViewBinding;

import com.quanera.twe.contract.ActionCallbacks;
import com.quanera.twe.contract.LoadingListener;
import com.quanera.twe.contract.BaseView;
import com.quanera.twe.aiui.dialog.LoadingDialog;
import com.quanera.twe.ffmpeg.FfmpegTask;

import common.util.log.LogUtil;

public abstract class BaseVBFfmpegActivity<VB extends ViewBinding> extends BaseVBActivity<VB>
        implements BaseView, ActionCallbacks, LoadingListener, LoadingDialog.TipDialogListener {
    /**
     * Set by subclasses; null means there is nothing to cancel.
     */
    protected FfmpegTask ffmpegTask;

    @Override
    public void onCancel2() {
        super.onCancel2();
        LogUtil.d("onBackClick");
        if (ffmpegTask != null) {
            // Errors from cancel are logged, not rethrown, so the dialog cancel still completes.
            try {
                ffmpegTask.cancel();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }
}
