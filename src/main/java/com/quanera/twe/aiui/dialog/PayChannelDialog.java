/*
 * Shows a bottom sheet with two payment buttons and a cancel button. A payment button closes the
 * sheet and passes its constant to the listener, while cancel or an outside tap only closes it.
 */
package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.view.View;

import com.quanera.twe.R;

/**
 * Lets the user pick how to pay and reports the choice; paying itself is the caller's part.
 */
public class PayChannelDialog extends BottomDialog {

    /**
     * These are the only two values passed to onPayTypeSelected.
     */
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;

    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(int payType);
    }

    private OnPayTypeSelectedListener listener;

    public PayChannelDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_channel);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.pay_wechat_tv).setOnClickListener(v -> select(PAY_TYPE_WECHAT));
        findViewById(R.id.pay_alipay_tv).setOnClickListener(v -> select(PAY_TYPE_ALIPAY));
        findViewById(R.id.pay_cancel_tv).setOnClickListener(v -> dismiss());
    }

    public void setOnPayTypeSelectedListener(OnPayTypeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The sheet is dismissed before the listener runs, so the listener can open its own screen or
     * dialog. With no listener set, the tap only closes the sheet.
     */
    private void select(int payType) {
        dismiss();
        if (listener != null) {
            listener.onPayTypeSelected(payType);
        }
    }
}
