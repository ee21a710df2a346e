package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanera.twe.R;

/**
 * Loading dialog with a progress bar and its percentage, for work that reports how far it got.
 */
public class LoadingDialog2 extends BaseDialog {

    private final ProgressBar progressBar;
    private final TextView percentTv;

    public LoadingDialog2(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading2);
        progressBar = findViewById(R.id.loading_progress_pb);
        percentTv = findViewById(R.id.loading_percent_tv);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setProgress(0);
    }

    /** Progress in percent, clamped to 0..100. */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(value);
        percentTv.setText(value + "%");
    }
}
