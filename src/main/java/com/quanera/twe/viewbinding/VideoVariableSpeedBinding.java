/*
 * Inflates or wraps the video speed screen's layout and exposes its title bar, player, speed seek
 * bar, value label and two buttons as typed final fields. The inflate overloads end in bind, which
 * walks the ids in order and either builds the binding or throws a NullPointerException with the
 * first missing id's resource name. Its title bar is wrapped with ToolTitleLayoutBinding, unlike
 * the stitching and cut screens' bindings, which use ToolTitleRootBinding.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.video.SampleCoverVideo;

/**
 * Binding for activity_video_variable_speed, the video speed screen (VideoVariableSpeedActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class VideoVariableSpeedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolTitleLayoutBinding titleBar;

    @NonNull
    public final SampleCoverVideo videoView;

    @NonNull
    public final SeekBar speedSeekBar;

    @NonNull
    public final TextView speedValueText;

    @NonNull
    public final TextView pickButton;

    @NonNull
    public final TextView generateButton;

    /**
     * Private; bind is the sole creator and passes only views it found, so no field is ever null.
     */
    private VideoVariableSpeedBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleLayoutBinding titleBar, @NonNull SampleCoverVideo videoView, @NonNull SeekBar speedSeekBar, @NonNull TextView speedValueText, @NonNull TextView pickButton, @NonNull TextView generateButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.videoView = videoView;
        this.speedSeekBar = speedSeekBar;
        this.speedValueText = speedValueText;
        this.pickButton = pickButton;
        this.generateButton = generateButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoVariableSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent: the root gets no layout params from a parent and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoVariableSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is kept false here so inflate returns the layout's root rather than
        // parent; the manual addView below attaches it when asked.
        View root = inflater.inflate(R.layout.activity_video_variable_speed, parent, false);
        // parent must not be null when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoVariableSpeedBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.title_bar;
            // findViewById checks the root and then its descendants in child order and returns the
            // first match, so if an id appears twice in the layout, the earlier view is bound.
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            ToolTitleLayoutBinding binding_titleBar = ToolTitleLayoutBinding.bind(titleBar);

            id = R.id.video_view;
            SampleCoverVideo videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.speed_seek_bar;
            SeekBar speedSeekBar = rootView.findViewById(id);
            if (speedSeekBar == null) {
                break missingId;
            }

            id = R.id.speed_value_text;
            TextView speedValueText = rootView.findViewById(id);
            if (speedValueText == null) {
                break missingId;
            }

            id = R.id.pick_button;
            TextView pickButton = rootView.findViewById(id);
            if (pickButton == null) {
                break missingId;
            }

            id = R.id.generate_button;
            TextView generateButton = rootView.findViewById(id);
            if (generateButton == null) {
                break missingId;
            }

            return new VideoVariableSpeedBinding((LinearLayout) rootView, binding_titleBar, videoView, speedSeekBar, speedValueText, pickButton, generateButton);
        }
        // id is left at the failed lookup, so getResourceName names exactly that view in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
