package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanera.twe.R;

/**
 * A titled text (e.g. the consumer-protection article on refunds) with one button. The button runs
 * its listener, if any, and closes the dialog.
 */
public class ConsumerRightsDialog extends BaseDialog {

    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView buttonTv;
    private View.OnClickListener buttonListener;

    public ConsumerRightsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_consumer_rights);
        titleTv = findViewById(R.id.rights_title_tv);
        contentTv = findViewById(R.id.rights_content_tv);
        buttonTv = findViewById(R.id.rights_button_tv);
        setCanceledOnTouchOutside(true);
        buttonTv.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onClick(v);
            }
            dismiss();
        });
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    /** Button text, background drawable, text colour resource and an optional click listener. */
    public void setButton(String text, int backgroundRes, int textColorRes, View.OnClickListener listener) {
        buttonTv.setText(text);
        if (backgroundRes != 0) {
            buttonTv.setBackgroundResource(backgroundRes);
        }
        if (textColorRes != 0) {
            buttonTv.setTextColor(getContext().getColor(textColorRes));
        }
        buttonListener = listener;
    }
}
