/*
 * Binds the reverse-playback layout: a title-bar binding, a cover-video player, two Switches and
 * the select and start buttons, all held in final public fields. Both inflate overloads inflate
 * activity_video_playback and hand the root to bind. Bind resolves the six ids one after another.
 * It constructs the binding only when every lookup succeeds. On the first failure it throws with
 * that view's resource name.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.video.SampleCoverVideo;

/**
 * Binding for activity_video_playback, the video reverse screen (VideoPlaybackActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class VideoPlaybackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding rather than a plain view; bind creates it from the view with the layout_title
     * id.
     */
    @NonNull
    public final ToolTitleBarBinding layoutTitle;

    @NonNull
    public final SampleCoverVideo videoPlayer;

    /**
     * A stock android.widget.Switch, matched by the switch_reverse_audio id.
     */
    @NonNull
    public final Switch switchReverseAudio;

    /**
     * Looked up after switch_reverse_audio, so if both are missing this one is never reported.
     */
    @NonNull
    public final Switch switchKeepAudio;

    @NonNull
    public final TextView btnSelect;

    @NonNull
    public final TextView btnStart;

    /**
     * Carries no null checks; only bind calls it, after confirming every view exists.
     */
    private VideoPlaybackBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleBarBinding layoutTitle, @NonNull SampleCoverVideo videoPlayer, @NonNull Switch switchReverseAudio, @NonNull Switch switchKeepAudio, @NonNull TextView btnSelect, @NonNull TextView btnStart) {
        this.rootView = rootView;
        this.layoutTitle = layoutTitle;
        this.videoPlayer = videoPlayer;
        this.switchReverseAudio = switchReverseAudio;
        this.switchKeepAudio = switchKeepAudio;
        this.btnSelect = btnSelect;
        this.btnStart = btnStart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflated root has no container layout params until the caller
     * adds it somewhere.
     */
    @NonNull
    public static VideoPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches; the manual addView only runs when attachToParent is true, which
     * then requires a non-null parent.
     */
    @NonNull
    public static VideoPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_playback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlaybackBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.layout_title;
            View layoutTitle = rootView.findViewById(id);
            if (layoutTitle == null) {
                break missingId;
            }
            // Created as soon as its view is found, so the nested binding exists before the
            // switches and buttons are checked.
            ToolTitleBarBinding binding_layoutTitle = ToolTitleBarBinding.bind(layoutTitle);

            id = R.id.video_player;
            SampleCoverVideo videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.switch_reverse_audio;
            // Assigning to Switch casts the result; a view of another class with this id throws
            // ClassCastException instead of being reported as missing.
            Switch switchReverseAudio = rootView.findViewById(id);
            if (switchReverseAudio == null) {
                break missingId;
            }

            id = R.id.switch_keep_audio;
            Switch switchKeepAudio = rootView.findViewById(id);
            if (switchKeepAudio == null) {
                break missingId;
            }

            id = R.id.btn_select;
            TextView btnSelect = rootView.findViewById(id);
            if (btnSelect == null) {
                break missingId;
            }

            id = R.id.btn_start;
            TextView btnStart = rootView.findViewById(id);
            if (btnStart == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new VideoPlaybackBinding((LinearLayout) rootView, binding_layoutTitle, videoPlayer, switchReverseAudio, switchKeepAudio, btnSelect, btnStart);
        }
        // Example: if only btn_start is missing, id equals R.id.btn_start here, and the message
        // ends in id/btn_start.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
