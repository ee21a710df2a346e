/*
 * Wraps an activity_video_cover view tree in five typed fields: the title layout as a nested
 * ToolTitleBarBinding, a FrameLayout, a StandardGSYVideoPlayer from the GSYVideoPlayer library and
 * two TextViews. inflate creates the tree from the layout resource and passes it to bind, which
 * looks each id up from the root and constructs the binding only when none is missing. A missing
 * id ends in a NullPointerException naming it.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Binding for activity_video_cover, the video cover screen (VideoCoverActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class ActivityVideoCoverBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolTitleBarBinding titleLayout;

    /**
     * Looked up from the root independently of videoPlayer; bind does not check that the player
     * sits inside this container.
     */
    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final StandardGSYVideoPlayer videoPlayer;

    @NonNull
    public final TextView pickCoverButton;

    @NonNull
    public final TextView saveButton;

    private ActivityVideoCoverBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleBarBinding titleLayout, @NonNull FrameLayout playerContainer, @NonNull StandardGSYVideoPlayer videoPlayer, @NonNull TextView pickCoverButton, @NonNull TextView saveButton) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.playerContainer = playerContainer;
        this.videoPlayer = videoPlayer;
        this.pickCoverButton = pickCoverButton;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from its layout_ attributes at
     * this point.
     */
    @NonNull
    public static ActivityVideoCoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps the layout root as the return value; attaching is then
     * done with addView, which needs parent to be non-null when attachToParent is true.
     */
    @NonNull
    public static ActivityVideoCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoCoverBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // If pick_cover_button is missing, the title layout, container and player were already
        // found, and the break leaves id equal to R.id.pick_cover_button for the message.
        missingId: {
            id = R.id.title_layout;
            View titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }
            // Resolves the title layout's own children; an exception thrown there propagates
            // unchanged.
            ToolTitleBarBinding binding_titleLayout = ToolTitleBarBinding.bind(titleLayout);

            id = R.id.player_container;
            FrameLayout playerContainer = rootView.findViewById(id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.video_player;
            // The assignment casts the found view to StandardGSYVideoPlayer, so a view of another
            // class under video_player throws ClassCastException.
            StandardGSYVideoPlayer videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.pick_cover_button;
            TextView pickCoverButton = rootView.findViewById(id);
            if (pickCoverButton == null) {
                break missingId;
            }

            id = R.id.save_button;
            TextView saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            // All five lookups succeeded; the cast throws ClassCastException if the root is not a
            // LinearLayout.
            return new ActivityVideoCoverBinding((LinearLayout) rootView, binding_titleLayout, playerContainer, videoPlayer, pickCoverButton, saveButton);
        }
        // getResourceName converts the failed id into its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
