package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for title_include, the title bar of the copy-editing screens: the whole bar
 * (rootLayout, placed under the status bar) and its title (titleTv); its back button m_back_iv is
 * wired by the base activity.
 */
public final class TitleIncludeBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleTv;

    private TitleIncludeBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleTv) {
        this.rootLayout = rootLayout;
        this.titleTv = titleTv;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TitleIncludeBinding bind(@NonNull View rootView) {
        TextView titleTv = rootView.findViewById(R.id.m_title_tv);
        if (titleTv == null) {
            String missingId = rootView.getResources().getResourceName(R.id.m_title_tv);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new TitleIncludeBinding((RelativeLayout) rootView, titleTv);
    }
}
