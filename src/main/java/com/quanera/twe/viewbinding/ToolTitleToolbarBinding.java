package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for tool_title_toolbar: the title bar include of the tool screens (m_back_iv closes, m_title_tv shows the title).
 * toolbar is the bar itself.
 */
public final class ToolTitleToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout toolbar;

    private ToolTitleToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolTitleToolbarBinding bind(@NonNull View rootView) {
        // The named views are the root itself, so there is nothing to look up.
        return new ToolTitleToolbarBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
