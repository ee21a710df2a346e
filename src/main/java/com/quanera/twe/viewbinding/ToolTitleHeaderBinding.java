package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for tool_title_header: the title bar include of the tool screens (m_back_iv closes, m_title_tv shows the title).
 * header is the bar itself; titleLabel its title.
 */
public final class ToolTitleHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TextView titleLabel;

    private ToolTitleHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout header, @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.header = header;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolTitleHeaderBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.title_label;
            TextView titleLabel = rootView.findViewById(id);
            if (titleLabel == null) {
                break missingId;
            }

            return new ToolTitleHeaderBinding((LinearLayout) rootView, (LinearLayout) rootView, titleLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
