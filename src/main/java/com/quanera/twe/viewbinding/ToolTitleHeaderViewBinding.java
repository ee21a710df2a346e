package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for tool_title_header_view: the title bar include of the tool screens (m_back_iv closes, m_title_tv shows the title).
 * headerView is the bar itself.
 */
public final class ToolTitleHeaderViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout headerView;

    private ToolTitleHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerView) {
        this.rootView = rootView;
        this.headerView = headerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolTitleHeaderViewBinding bind(@NonNull View rootView) {
        // The named views are the root itself, so there is nothing to look up.
        return new ToolTitleHeaderViewBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
