/*
 * Wraps an activity_video_backdrop_add view tree in seven public typed fields, built by bind after
 * one findViewById per id. The two inflate methods create the tree from the layout resource and
 * then call bind, so both entry points apply the same checks. The title bar is wrapped as a nested
 * ToolTitleStatusBarBinding, and the player field has the custom TransparentSampleCoverVideo type,
 * so its cast happens inside bind. A returned instance always has every view present; otherwise
 * bind throws naming the first id it failed to find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.video.TransparentSampleCoverVideo;

/**
 * Binding for activity_video_backdrop_add, the video backdrop screen (VideoBackdropAddActivity); bg_image_view, bg_video_view and video_player sit in one ConstraintLayout.
 * Every field is looked up once in bind and is never null.
 */
public final class ActivityVideoBackdropAddBinding implements ViewBinding {
    /**
     * Private; getRoot returns it with the LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolTitleStatusBarBinding titleBar;

    @NonNull
    public final ImageView bgImageView;

    /**
     * Typed as plain View, so any view class under bg_video_view is accepted and callers must cast
     * for type-specific methods.
     */
    @NonNull
    public final View bgVideoView;

    @NonNull
    public final TransparentSampleCoverVideo videoPlayer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView nextButton;

    @NonNull
    public final TextView applyButton;

    private ActivityVideoBackdropAddBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleStatusBarBinding titleBar, @NonNull ImageView bgImageView, @NonNull View bgVideoView, @NonNull TransparentSampleCoverVideo videoPlayer, @NonNull RecyclerView recyclerView, @NonNull TextView nextButton, @NonNull TextView applyButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.bgImageView = bgImageView;
        this.bgVideoView = bgVideoView;
        this.videoPlayer = videoPlayer;
        this.recyclerView = recyclerView;
        this.nextButton = nextButton;
        this.applyButton = applyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent means the root element's layout_ attributes yield no LayoutParams until the view
     * is added somewhere.
     */
    @NonNull
    public static ActivityVideoBackdropAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false so the layout root, not the parent, is returned for bind's cast;
     * attachToParent true then requires a non-null parent for addView.
     */
    @NonNull
    public static ActivityVideoBackdropAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_backdrop_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoBackdropAddBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // The lookups run in field order, so when several views are absent only the earliest one
        // in that order is reported.
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // The local is named binding_titleBar because the View found under title_bar already
            // uses the name titleBar; a failure inside ToolTitleStatusBarBinding.bind propagates
            // from here.
            ToolTitleStatusBarBinding binding_titleBar = ToolTitleStatusBarBinding.bind(titleBar);

            id = R.id.bg_image_view;
            ImageView bgImageView = rootView.findViewById(id);
            if (bgImageView == null) {
                break missingId;
            }

            id = R.id.bg_video_view;
            View bgVideoView = rootView.findViewById(id);
            if (bgVideoView == null) {
                break missingId;
            }

            id = R.id.video_player;
            // The generic findViewById result is cast to TransparentSampleCoverVideo, so a
            // different view class under this id throws ClassCastException rather than being
            // treated as missing.
            TransparentSampleCoverVideo videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.next_button;
            TextView nextButton = rootView.findViewById(id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.apply_button;
            TextView applyButton = rootView.findViewById(id);
            if (applyButton == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; a root that is not a LinearLayout
            // fails this cast.
            return new ActivityVideoBackdropAddBinding((LinearLayout) rootView, binding_titleBar, bgImageView, bgVideoView, videoPlayer, recyclerView, nextButton, applyButton);
        }
        // getResourceName gives the id's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
