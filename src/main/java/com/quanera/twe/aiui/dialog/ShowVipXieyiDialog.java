package com.quanera.twe.aiui.dialog;

import android.content.Context;

import com.quanera.twe.R;
import com.quanera.twe.tool.callback.ToolUseCallback;

/**
 * Asks the user to accept the membership agreement before paying. Agreeing closes the dialog and
 * calls the callback; declining only closes it.
 */
public class ShowVipXieyiDialog extends BaseDialog {

    private ToolUseCallback callback;

    public ShowVipXieyiDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_vip_xieyi);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.xieyi_disagree_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.xieyi_agree_tv).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
    }

    public void setOnAgreeListener(ToolUseCallback callback) {
        this.callback = callback;
    }
}
