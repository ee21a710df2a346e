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
 * Binding for title_upload_head, the title bar that UploadHeadBinding includes: the bar itself
 * (titleBarLayout), back button and title text.
 */
public final class TitleUploadHeadBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout titleBarLayout;

    @NonNull
    public final ImageView mBackIv;

    @NonNull
    public final TextView titleText;

    private TitleUploadHeadBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout titleBarLayout, @NonNull ImageView mBackIv, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleBarLayout = titleBarLayout;
        this.mBackIv = mBackIv;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleUploadHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleUploadHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_upload_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleUploadHeadBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            // The root carries the id of the tag that includes this layout, so it is the root itself.
            RelativeLayout titleBarLayout = (RelativeLayout) rootView;

            id = R.id.m_back_iv;
            ImageView mBackIv = rootView.findViewById(id);
            if (mBackIv == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new TitleUploadHeadBinding((RelativeLayout) rootView, titleBarLayout, mBackIv, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
