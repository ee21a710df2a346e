package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for tool_title_status_bar: the title bar include of the tool screens (m_back_iv closes, m_title_tv shows the title).
 * statusBar is the bar itself; titleTextView its title.
 */
public final class ToolTitleStatusBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout statusBar;

    @NonNull
    public final TextView titleTextView;

    private ToolTitleStatusBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout statusBar, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.statusBar = statusBar;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolTitleStatusBarBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.title_text_view;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            return new ToolTitleStatusBarBinding((LinearLayout) rootView, (LinearLayout) rootView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
