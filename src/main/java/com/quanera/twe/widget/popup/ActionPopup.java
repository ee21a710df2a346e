package com.quanera.twe.widget.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup menu window built by {@link MenuPopup.PopupBuilder}; tapping outside closes it.
 */
public class ActionPopup extends PopupWindow {

    /** A menu entry was tapped; the popup is passed so the handler can close it. */
    public interface OnActionListener {
        void onAction(ActionPopup popup, View view);
    }

    public ActionPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
