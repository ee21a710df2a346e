package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
    public final TextView titleText;

    private TitleUploadHeadBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout titleBarLayout, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleBarLayout = titleBarLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleUploadHeadBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            // The root carries the id of the tag that includes this layout, so it is the root itself.
            RelativeLayout titleBarLayout = (RelativeLayout) rootView;

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new TitleUploadHeadBinding((RelativeLayout) rootView, titleBarLayout, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
