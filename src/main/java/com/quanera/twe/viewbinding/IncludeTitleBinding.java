/*
 * Wraps the title bar view that other bindings find by include_title: bind requires a back
 * ImageView and a title TextView inside it and casts the given view to RelativeLayout. There is no
 * inflate method, so instances come only from bind on an existing view.
 */
package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for include_title, the title bar included by the creation screens: a back button
 * (m_back_iv, which the base activities close the screen with) and the title (m_title_tv, which
 * setTitleText fills).
 */
public final class IncludeTitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final TextView titleText;

    private IncludeTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backView = backView;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeTitleBinding bind(@NonNull View rootView) {
        // id is reassigned before the second lookup, so the message below names m_back_iv when the
        // back view is missing and m_title_tv when only the title is missing.
        int id = R.id.m_back_iv;
        ImageView backView = rootView.findViewById(id);
        if (backView != null) {
            id = R.id.m_title_tv;
            TextView titleText = rootView.findViewById(id);
            if (titleText != null) {
                return new IncludeTitleBinding((RelativeLayout) rootView, backView, titleText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
