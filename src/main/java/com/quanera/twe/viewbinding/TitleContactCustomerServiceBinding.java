package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for title_contact_customer_service, the title bar that ContactCustomerServiceBinding includes:
 * the bar itself (aToolbar, padded below the status bar), back button and title.
 */
public final class TitleContactCustomerServiceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout aToolbar;

    private TitleContactCustomerServiceBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout aToolbar) {
        this.rootView = rootView;
        this.aToolbar = aToolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleContactCustomerServiceBinding bind(@NonNull View rootView) {
        // The root carries the id of the tag that includes this layout, so it is the root itself.
        RelativeLayout aToolbar = (RelativeLayout) rootView;

        return new TitleContactCustomerServiceBinding((RelativeLayout) rootView, aToolbar);
    }
}
