/*
 * Wraps an activity_video_play view tree in three typed fields: the title bar as a
 * ToolTitleStatusBarViewBinding, a SampleCoverVideo player and one TextView. Unlike a
 * LinearLayout-rooted binding, the root here is cast to ConstraintLayout in bind and getRoot
 * returns that type. inflate builds the tree and passes it to bind, which creates an instance only
 * when all three ids are found.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.video.SampleCoverVideo;

/**
 * Binding for activity_video_play: a sample video and its "make the same" button
 * (VideoPlayActivity). The player sits in a ConstraintLayout, whose params the screen resizes.
 */
public final class ActivityVideoPlayBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it with the ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ToolTitleStatusBarViewBinding titleBar;

    @NonNull
    public final SampleCoverVideo videoPlayer;

    @NonNull
    public final TextView makeSameButton;

    private ActivityVideoPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ToolTitleStatusBarViewBinding titleBar, @NonNull SampleCoverVideo videoPlayer, @NonNull TextView makeSameButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.videoPlayer = videoPlayer;
        this.makeSameButton = makeSameButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no LayoutParams from its layout_ attributes yet.
     */
    @NonNull
    public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so it returns the layout root for bind; with attachToParent
     * true the root is added by hand, which needs a non-null parent.
     */
    @NonNull
    public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // A tree without make_same_button breaks out with id equal to R.id.make_same_button, after
        // the title bar and player were found.
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // Resolves the title bar's children; an exception thrown inside it propagates from
            // here.
            ToolTitleStatusBarViewBinding binding_titleBar = ToolTitleStatusBarViewBinding.bind(titleBar);

            id = R.id.video_player;
            SampleCoverVideo videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.make_same_button;
            TextView makeSameButton = rootView.findViewById(id);
            if (makeSameButton == null) {
                break missingId;
            }

            // The cast requires the tree's root to be a ConstraintLayout; any other class throws
            // ClassCastException.
            return new ActivityVideoPlayBinding((ConstraintLayout) rootView, binding_titleBar, videoPlayer, makeSameButton);
        }
        // getResourceName gives the failed id's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
