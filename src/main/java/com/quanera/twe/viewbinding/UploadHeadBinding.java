/*
 * Wraps the avatar upload layout: its own title bar, the avatar image and the save button. bind
 * looks these up once and hands the title bar view to TitleUploadHeadBinding.bind, which runs its
 * own lookup, so a failure can come from either level. inflate is a shortcut that creates the
 * layout and then binds it.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for upload_head (UploadHeadActivity): the avatar, which opens the picker, and the save button.
 */
public final class UploadHeadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding whose titleBarLayout is this same title_bar view and whose titleText is found
     * inside it.
     */
    @NonNull
    public final TitleUploadHeadBinding titleBar;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView saveButton;

    private UploadHeadBinding(@NonNull LinearLayout rootView, @NonNull TitleUploadHeadBinding titleBar, @NonNull ImageView avatarImage, @NonNull TextView saveButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.avatarImage = avatarImage;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UploadHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UploadHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root; attaching, if asked, is done
        // below, so parent must then be non-null.
        View root = inflater.inflate(R.layout.upload_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UploadHeadBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.title_bar;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // If title_text is missing inside the title bar, the nested bind throws and names
            // title_text, before avatar_image is checked.
            TitleUploadHeadBinding titleBar = TitleUploadHeadBinding.bind(titleBarView);

            id = R.id.avatar_image;
            ImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.save_button;
            TextView saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here, after all lookups, so a root of another type
            // fails with ClassCastException only once every child was found.
            return new UploadHeadBinding((LinearLayout) rootView, titleBar, avatarImage, saveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
