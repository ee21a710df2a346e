package com.quanera.twe.data;

import android.content.Context;

/**
 * The old VIP centre's name for reporting a paid order; it is {@link ActivationManager}'s
 * pay-success report.
 */
public class PurchaseReporter {

    private static final PurchaseReporter INSTANCE = new PurchaseReporter();

    private PurchaseReporter() {
    }

    public static PurchaseReporter getInstance() {
        return INSTANCE;
    }

    public void onPaySuccess(Context context, String fee) {
        ActivationManager.getInstance().reportPaySuccess(context, fee);
    }
}
