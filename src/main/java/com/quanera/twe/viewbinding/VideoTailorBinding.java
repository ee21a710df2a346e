/*
 * Inflates or wraps the video cut screen's layout and exposes twelve typed final fields beside the
 * root: a nested title-bar binding, the player, three time labels, the thumbnail list, the cut
 * view and five buttons. Both inflate overloads funnel into bind, which checks the ids one after
 * another in the order the fields are declared and returns a binding only when all were found. A
 * missing id stops the search at once, so the exception always names the earliest missing view in
 * that order, even when several are absent.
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
import com.quanera.twe.widget.WaveCutView2;

/**
 * Binding for activity_video_tailor, the video cut screen (VideoTailorActivity); wave_cut_view lies over thumb_recycler_view.
 * Every field is looked up once in bind and is never null.
 */
public final class VideoTailorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolTitleRootBinding titleBar;

    @NonNull
    public final SampleCoverVideo videoPlayer;

    @NonNull
    public final TextView startTimeText;

    @NonNull
    public final TextView totalDurationText;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final RecyclerView thumbRecyclerView;

    @NonNull
    public final WaveCutView2 waveCutView;

    @NonNull
    public final TextView startBackwardButton;

    @NonNull
    public final TextView startForwardButton;

    @NonNull
    public final TextView endBackwardButton;

    @NonNull
    public final TextView endForwardButton;

    @NonNull
    public final TextView cutButton;

    private VideoTailorBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleRootBinding titleBar, @NonNull SampleCoverVideo videoPlayer, @NonNull TextView startTimeText, @NonNull TextView totalDurationText, @NonNull TextView endTimeText, @NonNull RecyclerView thumbRecyclerView, @NonNull WaveCutView2 waveCutView, @NonNull TextView startBackwardButton, @NonNull TextView startForwardButton, @NonNull TextView endBackwardButton, @NonNull TextView endForwardButton, @NonNull TextView cutButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.videoPlayer = videoPlayer;
        this.startTimeText = startTimeText;
        this.totalDurationText = totalDurationText;
        this.endTimeText = endTimeText;
        this.thumbRecyclerView = thumbRecyclerView;
        this.waveCutView = waveCutView;
        this.startBackwardButton = startBackwardButton;
        this.startForwardButton = startForwardButton;
        this.endBackwardButton = endBackwardButton;
        this.endForwardButton = endForwardButton;
        this.cutButton = cutButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoTailorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoTailorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given only for layout params. Attaching is done by hand below, so the returned
        // view is always this layout's root, which bind casts to LinearLayout.
        View root = inflater.inflate(R.layout.activity_video_tailor, parent, false);
        // Needs a non-null parent when true, since addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoTailorBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // Runs only once title_bar is found and before the other lookups, so the nested
            // binding is built even if a later id turns out to be missing.
            ToolTitleRootBinding binding_titleBar = ToolTitleRootBinding.bind(titleBar);

            id = R.id.video_player;
            // The generic findViewById result is cast to SampleCoverVideo on assignment, so a view
            // of another class under this id throws ClassCastException instead of the missing-view
            // error. The same holds for the RecyclerView and WaveCutView2 lookups below.
            SampleCoverVideo videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.start_time_text;
            TextView startTimeText = rootView.findViewById(id);
            if (startTimeText == null) {
                break missingId;
            }

            id = R.id.total_duration_text;
            TextView totalDurationText = rootView.findViewById(id);
            if (totalDurationText == null) {
                break missingId;
            }

            id = R.id.end_time_text;
            TextView endTimeText = rootView.findViewById(id);
            if (endTimeText == null) {
                break missingId;
            }

            id = R.id.thumb_recycler_view;
            RecyclerView thumbRecyclerView = rootView.findViewById(id);
            if (thumbRecyclerView == null) {
                break missingId;
            }

            id = R.id.wave_cut_view;
            WaveCutView2 waveCutView = rootView.findViewById(id);
            if (waveCutView == null) {
                break missingId;
            }

            id = R.id.start_backward_button;
            TextView startBackwardButton = rootView.findViewById(id);
            if (startBackwardButton == null) {
                break missingId;
            }

            id = R.id.start_forward_button;
            TextView startForwardButton = rootView.findViewById(id);
            if (startForwardButton == null) {
                break missingId;
            }

            id = R.id.end_backward_button;
            TextView endBackwardButton = rootView.findViewById(id);
            if (endBackwardButton == null) {
                break missingId;
            }

            id = R.id.end_forward_button;
            TextView endForwardButton = rootView.findViewById(id);
            if (endForwardButton == null) {
                break missingId;
            }

            id = R.id.cut_button;
            TextView cutButton = rootView.findViewById(id);
            if (cutButton == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout; a different root type fails this cast after
            // all lookups succeed.
            return new VideoTailorBinding((LinearLayout) rootView, binding_titleBar, videoPlayer, startTimeText, totalDurationText, endTimeText, thumbRecyclerView, waveCutView, startBackwardButton, startForwardButton, endBackwardButton, endForwardButton, cutButton);
        }
        // id still holds the value set just before the failing lookup. For example, if only
        // cut_button is absent, every earlier check passes and the message names cut_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
