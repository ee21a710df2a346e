package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for tool_title_status_bar_view: the title bar include of the tool screens (m_back_iv closes, m_title_tv shows the title).
 * statusBarView is the bar itself.
 */
public final class ToolTitleStatusBarViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout statusBarView;

    private ToolTitleStatusBarViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout statusBarView) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolTitleStatusBarViewBinding bind(@NonNull View rootView) {
        // The named views are the root itself, so there is nothing to look up.
        return new ToolTitleStatusBarViewBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
