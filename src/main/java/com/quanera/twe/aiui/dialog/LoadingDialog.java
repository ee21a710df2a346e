package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.quanera.twe.R;

/**
 * Spinner with a message while a screen works. Back cancels it and reports onCancel2, so the
 * screen can stop the work (e.g. an ffmpeg task).
 */
public class LoadingDialog extends BaseDialog {

    public interface TipDialogListener {
        /** The user backed out of the loading dialog. */
        void onCancel2();

        /** Kept for screens that implement it; the loading dialog has no confirm button. */
        default void onConfirm() {
        }
    }

    private final TextView messageTv;

    public LoadingDialog(Context context, String message, TipDialogListener listener) {
        super(context);
        setContentView(R.layout.dialog_loading);
        messageTv = findViewById(R.id.loading_message_tv);
        setMessage(message);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel2();
            }
        });
    }

    public void setMessage(String message) {
        messageTv.setText(message == null || message.isEmpty() ? "加载中..." : message);
    }

    /** Shows the dialog unless it is already showing. */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        dismiss();
    }
}
