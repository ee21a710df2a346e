/*
 * Gives the compression screen typed handles to its title header, cover-video player, info text
 * and pick and compress buttons, so callers never run their own lookups. Both inflate overloads
 * end in bind. Bind walks the ids in a fixed order and keeps each view it finds. It then either
 * builds the binding through the private constructor or throws, naming the first id it could not
 * find. The fields are final, so a binding keeps pointing at the same views for as long as it
 * lives.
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
import com.quanera.twe.video.SampleCoverVideo;

/**
 * Binding for activity_video_compression, the video compression screen (VideoCompressionActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class VideoCompressionBinding implements ViewBinding {
    /**
     * Reachable only through getRoot; it is typed LinearLayout because bind casts the inflated
     * root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding, not a raw view: bind builds it from whatever view carries the title_bar
     * id.
     */
    @NonNull
    public final ToolTitleHeaderViewBinding titleBar;

    @NonNull
    public final SampleCoverVideo videoPlayer;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView pickButton;

    @NonNull
    public final TextView compressButton;

    /**
     * Performs no checks of its own and relies on bind having found every view first, which is why
     * it is private.
     */
    private VideoCompressionBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleHeaderViewBinding titleBar, @NonNull SampleCoverVideo videoPlayer, @NonNull TextView infoText, @NonNull TextView pickButton, @NonNull TextView compressButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.videoPlayer = videoPlayer;
        this.infoText = infoText;
        this.pickButton = pickButton;
        this.compressButton = compressButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no layout params from a container and the caller must
     * place getRoot() in a hierarchy itself.
     */
    @NonNull
    public static VideoCompressionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so a non-null parent only supplies layout params;
     * attaching is done by hand below. A parent is required when attachToParent is true, since
     * addView is called on it.
     */
    @NonNull
    public static VideoCompressionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_compression, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoCompressionBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // The header binding is created as soon as its view is found, before any of the
            // remaining ids are checked.
            ToolTitleHeaderViewBinding binding_titleBar = ToolTitleHeaderViewBinding.bind(titleBar);

            id = R.id.video_player;
            SampleCoverVideo videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.pick_button;
            TextView pickButton = rootView.findViewById(id);
            if (pickButton == null) {
                break missingId;
            }

            id = R.id.compress_button;
            TextView compressButton = rootView.findViewById(id);
            if (compressButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout, as
            // opposed to the missing-view exception below.
            return new VideoCompressionBinding((LinearLayout) rootView, binding_titleBar, videoPlayer, infoText, pickButton, compressButton);
        }
        // id still holds the value set just before the failed lookup. For example, a layout
        // without video_player gives a message whose resource name ends in id/video_player.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
