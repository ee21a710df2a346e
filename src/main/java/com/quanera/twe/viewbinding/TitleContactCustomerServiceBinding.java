package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for title_contact_customer_service, the title bar that ContactCustomerServiceBinding includes:
 * the bar itself (aToolbar, padded below the status bar), back button and title.
 */
public final class TitleContactCustomerServiceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout aToolbar;

    @NonNull
    public final ImageView mBackIv;

    @NonNull
    public final TextView mTitleTv;

    private TitleContactCustomerServiceBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout aToolbar, @NonNull ImageView mBackIv, @NonNull TextView mTitleTv) {
        this.rootView = rootView;
        this.aToolbar = aToolbar;
        this.mBackIv = mBackIv;
        this.mTitleTv = mTitleTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleContactCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleContactCustomerServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_contact_customer_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleContactCustomerServiceBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            // The root carries the id of the tag that includes this layout, so it is the root itself.
            RelativeLayout aToolbar = (RelativeLayout) rootView;

            id = R.id.m_back_iv;
            ImageView mBackIv = rootView.findViewById(id);
            if (mBackIv == null) {
                break missingId;
            }

            id = R.id.m_title_tv;
            TextView mTitleTv = rootView.findViewById(id);
            if (mTitleTv == null) {
                break missingId;
            }

            return new TitleContactCustomerServiceBinding((RelativeLayout) rootView, aToolbar, mBackIv, mTitleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
