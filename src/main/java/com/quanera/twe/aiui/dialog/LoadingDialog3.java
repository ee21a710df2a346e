package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.quanera.twe.R;

/**
 * Spinner with a progress message for uploads and downloads ("上传中:40%"). showMessage sets the
 * text and shows the dialog; setMessage only changes the text.
 */
public class LoadingDialog3 extends BaseDialog {

    private final TextView messageTv;

    public LoadingDialog3(Context context) {
        this(context, "加载中...");
    }

    public LoadingDialog3(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_loading);
        messageTv = findViewById(R.id.loading_message_tv);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public void showMessage(String message) {
        setMessage(message);
        if (!isShowing()) {
            show();
        }
    }
}
