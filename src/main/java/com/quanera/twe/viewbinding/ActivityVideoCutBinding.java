/*
 * Wraps an activity_video_cut view tree in six typed fields, among them the custom
 * SampleCoverVideo and CutView types and a nested ToolTitleBarBinding for the title layout.
 * inflate builds the tree from the layout resource and delegates to bind; bind can also be called
 * directly on an existing tree. bind finds each id in field order and calls the private
 * constructor only when all six exist, otherwise it throws naming the first one absent.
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
import com.quanera.twe.widget.CutView;

/**
 * Binding for activity_video_cut, the video crop screen (VideoCutActivity); video_player and cut_view sit in one ConstraintLayout.
 * Every field is looked up once in bind and is never null.
 */
public final class ActivityVideoCutBinding implements ViewBinding {
    /**
     * Private; getRoot returns it with the LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolTitleBarBinding titleLayout;

    /**
     * Cast to SampleCoverVideo inside bind, so a view of another class under video_player fails
     * there with ClassCastException.
     */
    @NonNull
    public final SampleCoverVideo videoPlayer;

    /**
     * Looked up from the root like every other field, not from within the player's view.
     */
    @NonNull
    public final CutView cutView;

    @NonNull
    public final RecyclerView ratioList;

    @NonNull
    public final TextView pickVideoButton;

    @NonNull
    public final TextView confirmButton;

    private ActivityVideoCutBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleBarBinding titleLayout, @NonNull SampleCoverVideo videoPlayer, @NonNull CutView cutView, @NonNull RecyclerView ratioList, @NonNull TextView pickVideoButton, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.videoPlayer = videoPlayer;
        this.cutView = cutView;
        this.ratioList = ratioList;
        this.pickVideoButton = pickVideoButton;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root element's layout_ attributes produce no LayoutParams until the
     * caller adds it.
     */
    @NonNull
    public static ActivityVideoCutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach so it returns the layout root that bind casts;
     * attachToParent true then adds it by hand and needs a non-null parent.
     */
    @NonNull
    public static ActivityVideoCutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_cut, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoCutBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Because id is reassigned before each lookup, a tree lacking ratio_list leaves the block
        // with id equal to R.id.ratio_list after the title layout, player and cut view were found.
        missingId: {
            id = R.id.title_layout;
            View titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }
            // The nested binding resolves the title layout's own children and throws on its own if
            // one of them is missing.
            ToolTitleBarBinding binding_titleLayout = ToolTitleBarBinding.bind(titleLayout);

            id = R.id.video_player;
            SampleCoverVideo videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.cut_view;
            CutView cutView = rootView.findViewById(id);
            if (cutView == null) {
                break missingId;
            }

            id = R.id.ratio_list;
            RecyclerView ratioList = rootView.findViewById(id);
            if (ratioList == null) {
                break missingId;
            }

            id = R.id.pick_video_button;
            TextView pickVideoButton = rootView.findViewById(id);
            if (pickVideoButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            TextView confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            // Reached only after all six lookups; the root must be a LinearLayout or this cast
            // throws ClassCastException.
            return new ActivityVideoCutBinding((LinearLayout) rootView, binding_titleLayout, videoPlayer, cutView, ratioList, pickVideoButton, confirmButton);
        }
        // The message uses the resource name of the failed id rather than its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
