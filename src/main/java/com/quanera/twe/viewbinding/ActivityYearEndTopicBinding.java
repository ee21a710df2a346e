/*
 * Wraps one inflated activity_year_end_topic view tree and exposes its title bar and seven
 * TextView buttons as final fields. Both inflate overloads lead to bind, which looks up each id
 * under the root in a fixed order. It then either builds the binding or throws on the first id it
 * cannot find. The title bar is kept as a nested IncludeTitleBinding built from the view found at
 * include_title. The private constructor sets every field once, so a binding keeps pointing at the
 * views of the tree it was bound from.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_year_end_topic layout; bind throws when one is missing.
 */
public final class ActivityYearEndTopicBinding implements ViewBinding {
    /**
     * getRoot returns this. bind casts the given root to LinearLayout, so a layout whose root has
     * another type fails with ClassCastException before any binding exists.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Built from the view whose id is include_title, so renaming that id in the layout makes bind
     * throw.
     */
    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final TextView yearSummaryButton;

    @NonNull
    public final TextView yearReviewButton;

    @NonNull
    public final TextView newYearBlessingButton;

    @NonNull
    public final TextView blessingPosterButton;

    @NonNull
    public final TextView wallpaperButton;

    @NonNull
    public final TextView creativeAvatarButton;

    @NonNull
    public final TextView videoScriptButton;

    private ActivityYearEndTopicBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull TextView yearSummaryButton, @NonNull TextView yearReviewButton, @NonNull TextView newYearBlessingButton, @NonNull TextView blessingPosterButton, @NonNull TextView wallpaperButton, @NonNull TextView creativeAvatarButton, @NonNull TextView videoScriptButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.yearSummaryButton = yearSummaryButton;
        this.yearReviewButton = yearReviewButton;
        this.newYearBlessingButton = newYearBlessingButton;
        this.blessingPosterButton = blessingPosterButton;
        this.wallpaperButton = wallpaperButton;
        this.creativeAvatarButton = creativeAvatarButton;
        this.videoScriptButton = videoScriptButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYearEndTopicBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no parent-derived layout params are applied to the inflated root,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYearEndTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and attached afterwards, so here the parent only
        // supplies layout params. With attachToParent true the parent must be non-null, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_year_end_topic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so if it throws, the new view has already been added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ActivityYearEndTopicBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // Each break skips the return and reaches the throw, with id still holding the failed
        // lookup. If year_summary_button and wallpaper_button are both absent, the block stops at
        // year_summary_button and only that name is reported.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // Reached only once the included view exists. Any further checks belong to
            // IncludeTitleBinding.bind.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.year_summary_button;
            // findViewById is generic, so this assignment casts. A view with this id that is not a
            // TextView fails with ClassCastException instead of the missing-view message.
            TextView yearSummaryButton = rootView.findViewById(id);
            if (yearSummaryButton == null) {
                break missingId;
            }

            id = R.id.year_review_button;
            TextView yearReviewButton = rootView.findViewById(id);
            if (yearReviewButton == null) {
                break missingId;
            }

            id = R.id.new_year_blessing_button;
            TextView newYearBlessingButton = rootView.findViewById(id);
            if (newYearBlessingButton == null) {
                break missingId;
            }

            id = R.id.blessing_poster_button;
            TextView blessingPosterButton = rootView.findViewById(id);
            if (blessingPosterButton == null) {
                break missingId;
            }

            id = R.id.wallpaper_button;
            TextView wallpaperButton = rootView.findViewById(id);
            if (wallpaperButton == null) {
                break missingId;
            }

            id = R.id.creative_avatar_button;
            TextView creativeAvatarButton = rootView.findViewById(id);
            if (creativeAvatarButton == null) {
                break missingId;
            }

            id = R.id.video_script_button;
            TextView videoScriptButton = rootView.findViewById(id);
            if (videoScriptButton == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order, and the root cast happens
            // only after every lookup has succeeded.
            return new ActivityYearEndTopicBinding((LinearLayout) rootView, titleBar, yearSummaryButton, yearReviewButton, newYearBlessingButton, blessingPosterButton, wallpaperButton, creativeAvatarButton, videoScriptButton);
        }
        // getResourceName turns the int id into a package:type/name string, ending in
        // id/video_script_button when that was the last failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
