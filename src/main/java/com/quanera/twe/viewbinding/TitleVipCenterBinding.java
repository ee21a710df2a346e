package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for title_vip_center, the top row that VipCenterBinding includes: the row itself (llTop),
 * the close button and the title.
 */
public final class TitleVipCenterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvTitle;

    private TitleVipCenterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTop, @NonNull ImageView ivClose, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.llTop = llTop;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleVipCenterBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            // The root carries the id of the tag that includes this layout, so it is the root itself.
            LinearLayout llTop = (LinearLayout) rootView;

            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new TitleVipCenterBinding((LinearLayout) rootView, llTop, ivClose, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
