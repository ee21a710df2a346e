/*
 * Wraps an activity_video_format view tree in five typed fields: a nested
 * ToolTitleStatusBarViewBinding for the title bar, a SampleCoverVideo, a RecyclerView and two
 * TextViews. inflate builds the tree from the layout resource and passes it to bind, the only
 * place that constructs an instance. bind checks the ids in field order and throws a
 * NullPointerException naming the first one not found.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.video.SampleCoverVideo;

/**
 * Binding for activity_video_format, the video format converter (VideoFormatActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class ActivityVideoFormatBinding implements ViewBinding {
    /**
     * Private; only getRoot hands it out, typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding over the title_bar subtree, so the views inside the title bar are fields of
     * that object rather than of this one.
     */
    @NonNull
    public final ToolTitleStatusBarViewBinding titleBar;

    @NonNull
    public final SampleCoverVideo videoPlayer;

    @NonNull
    public final RecyclerView formatList;

    @NonNull
    public final TextView selectVideoButton;

    @NonNull
    public final TextView convertButton;

    private ActivityVideoFormatBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleStatusBarViewBinding titleBar, @NonNull SampleCoverVideo videoPlayer, @NonNull RecyclerView formatList, @NonNull TextView selectVideoButton, @NonNull TextView convertButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.videoPlayer = videoPlayer;
        this.formatList = formatList;
        this.selectVideoButton = selectVideoButton;
        this.convertButton = convertButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout_ attributes produce no LayoutParams at inflation
     * time.
     */
    @NonNull
    public static ActivityVideoFormatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot false keeps the layout root as the return value for bind's cast; attaching by
     * hand afterwards needs a non-null parent.
     */
    @NonNull
    public static ActivityVideoFormatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_format, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoFormatBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // If select_video_button is absent, the title bar, player and list were found first, and
        // id still holds R.id.select_video_button when the break leaves the block.
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // The local has the binding_ prefix because the found View already uses the name
            // titleBar; errors for views missing inside the title bar propagate from this call.
            ToolTitleStatusBarViewBinding binding_titleBar = ToolTitleStatusBarViewBinding.bind(titleBar);

            id = R.id.video_player;
            // The generic lookup result is cast to SampleCoverVideo, so a different view class
            // here throws ClassCastException.
            SampleCoverVideo videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.format_list;
            RecyclerView formatList = rootView.findViewById(id);
            if (formatList == null) {
                break missingId;
            }

            id = R.id.select_video_button;
            TextView selectVideoButton = rootView.findViewById(id);
            if (selectVideoButton == null) {
                break missingId;
            }

            id = R.id.convert_button;
            TextView convertButton = rootView.findViewById(id);
            if (convertButton == null) {
                break missingId;
            }

            // All five lookups succeeded; the cast throws ClassCastException if the root is not a
            // LinearLayout.
            return new ActivityVideoFormatBinding((LinearLayout) rootView, binding_titleBar, videoPlayer, formatList, selectVideoButton, convertButton);
        }
        // getResourceName renders the failed id as package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
