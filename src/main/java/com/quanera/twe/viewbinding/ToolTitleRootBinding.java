package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for tool_title_root: the title bar include of the tool screens (m_back_iv closes, m_title_tv shows the title).
 * root is the bar itself.
 */
public final class ToolTitleRootBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout root;

    private ToolTitleRootBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolTitleRootBinding bind(@NonNull View rootView) {
        // The named views are the root itself, so there is nothing to look up.
        return new ToolTitleRootBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
