package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for tool_title_bar: the title bar include of the tool screens (m_back_iv closes, m_title_tv shows the title).
 * titleBar is the bar itself.
 */
public final class ToolTitleBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout titleBar;

    private ToolTitleBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleBar) {
        this.rootView = rootView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolTitleBarBinding bind(@NonNull View rootView) {
        // The named views are the root itself, so there is nothing to look up.
        return new ToolTitleBarBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
