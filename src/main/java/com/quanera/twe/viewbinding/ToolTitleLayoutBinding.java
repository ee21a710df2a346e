package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for tool_title_layout: the title bar include of the tool screens (m_back_iv closes, m_title_tv shows the title).
 * titleLayout is the bar itself.
 */
public final class ToolTitleLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout titleLayout;

    private ToolTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolTitleLayoutBinding bind(@NonNull View rootView) {
        // The named views are the root itself, so there is nothing to look up.
        return new ToolTitleLayoutBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
