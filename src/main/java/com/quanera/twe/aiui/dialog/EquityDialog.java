/*
 * Shows the membership benefits layout in a plain dialog whose only button, equity_ok_tv, closes
 * it.
 */
package com.quanera.twe.aiui.dialog;

import android.content.Context;

import com.quanera.twe.R;

/**
 * Lists what membership gives.
 */
public class EquityDialog extends BaseDialog {

    public EquityDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_equity);
        findViewById(R.id.equity_ok_tv).setOnClickListener(v -> dismiss());
    }
}
