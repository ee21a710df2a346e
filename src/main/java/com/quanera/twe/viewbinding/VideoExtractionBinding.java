/*
 * Collects the views of the audio extraction layout, namely a title-bar binding, a cover-video
 * player and the pick and extract buttons, into one immutable object. Inflating and binding share
 * a single path: each inflate overload inflates the layout and then calls bind on the result. Bind
 * looks the four ids up in a fixed order. It stops at the first miss and throws an exception that
 * names that id by its resource name.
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
 * Binding for activity_video_extraction, the audio extraction screen (VideoAudioExtractionActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class VideoExtractionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested ToolTitleLayoutBinding, built in bind from the view whose id is title_bar.
     */
    @NonNull
    public final ToolTitleLayoutBinding titleBar;

    @NonNull
    public final SampleCoverVideo playerView;

    @NonNull
    public final TextView pickButton;

    @NonNull
    public final TextView extractButton;

    /**
     * Private because it trusts bind to pass only views that were actually found.
     */
    private VideoExtractionBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleLayoutBinding titleBar, @NonNull SampleCoverVideo playerView, @NonNull TextView pickButton, @NonNull TextView extractButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.playerView = playerView;
        this.pickButton = pickButton;
        this.extractButton = extractButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent means no container layout params and no attachment; the caller adds getRoot()
     * wherever it belongs.
     */
    @NonNull
    public static VideoExtractionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always asked not to attach; a true attachToParent leads to parent.addView,
     * so it needs a non-null parent.
     */
    @NonNull
    public static VideoExtractionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_extraction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoExtractionBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // Built before the player lookup, so the header's binding exists before the rest of
            // the layout is checked.
            ToolTitleLayoutBinding binding_titleBar = ToolTitleLayoutBinding.bind(titleBar);

            id = R.id.player_view;
            SampleCoverVideo playerView = rootView.findViewById(id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.pick_button;
            TextView pickButton = rootView.findViewById(id);
            if (pickButton == null) {
                break missingId;
            }

            id = R.id.extract_button;
            TextView extractButton = rootView.findViewById(id);
            if (extractButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws before any binding is returned.
            return new VideoExtractionBinding((LinearLayout) rootView, binding_titleBar, playerView, pickButton, extractButton);
        }
        // For example, a missing extract_button leaves id equal to R.id.extract_button, and the
        // message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
