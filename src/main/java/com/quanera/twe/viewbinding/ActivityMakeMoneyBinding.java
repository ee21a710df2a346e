/*
 * Holds typed references to the activity_make_money view tree: a title layout, a FrameLayout
 * container, a poster ImageView and a save TextView. Each inflate overload inflates the layout and
 * passes the root to bind. bind checks the four ids in order and wraps the title view in a
 * ToolTitleBarBinding. It throws, naming the first missing id, so callers always receive a
 * complete binding.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for activity_make_money: the poster (content is what gets saved) and its save button
 * (MakeMoneyActivity).
 */
public final class ActivityMakeMoneyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding built from the title_layout view; its children are reached through it.
     */
    @NonNull
    public final ToolTitleBarBinding titleLayout;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final ImageView posterImage;

    @NonNull
    public final TextView saveButton;

    /**
     * Private, so bind is the only way an instance is made.
     */
    private ActivityMakeMoneyBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleBarBinding titleLayout, @NonNull FrameLayout content, @NonNull ImageView posterImage, @NonNull TextView saveButton) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.content = content;
        this.posterImage = posterImage;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMakeMoneyBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent with attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMakeMoneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that attaching stays under the caller's flag; parent must be
        // non-null if that flag is true.
        View root = inflater.inflate(R.layout.activity_make_money, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMakeMoneyBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // id tracks the current lookup. If content and title_layout exist but poster_image does
        // not, the break leaves id as R.id.poster_image, and save_button is never checked.
        missingId: {
            id = R.id.title_layout;
            View titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }
            // Wrapping the title view here means ToolTitleBarBinding.bind runs before the
            // remaining ids are searched.
            ToolTitleBarBinding binding_titleLayout = ToolTitleBarBinding.bind(titleLayout);

            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.poster_image;
            // The generic findViewById needs the view with this id to be an ImageView; any other
            // type throws ClassCastException at this assignment.
            ImageView posterImage = rootView.findViewById(id);
            if (posterImage == null) {
                break missingId;
            }

            id = R.id.save_button;
            TextView saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            // The root passed to bind must be a LinearLayout, or this cast fails.
            return new ActivityMakeMoneyBinding((LinearLayout) rootView, binding_titleLayout, content, posterImage, saveButton);
        }
        // The id is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
