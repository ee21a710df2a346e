package com.quanera.twe.aiui.dialog;

/**
 * Callbacks of the dialogs in {@link AgreementDialogs}.
 */
public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    /** The confirming button was tapped, or the dialog was turned down (cancel button or back). */
    public interface OnConfirmListener {
        void onConfirm();

        default void onCancel() {
        }
    }
}
