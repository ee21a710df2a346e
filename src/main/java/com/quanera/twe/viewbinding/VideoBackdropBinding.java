/*
 * Wraps the backdrop settings layout: a title bar, a still backdrop image, a SampleCoverVideo
 * player, a list and a save button. inflate creates the layout and passes its root to bind. bind
 * finds each child in a fixed order and wraps the title bar in ToolTitleHeaderBinding. It returns
 * only when every view exists, and otherwise throws an exception that names the first absent id.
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
import com.quanera.twe.video.SampleCoverVideo;

/**
 * Binding for activity_video_backdrop, the default backdrop setting screen (VideoBackdropSettingActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class VideoBackdropBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Built by ToolTitleHeaderBinding.bind, which casts title_bar to LinearLayout and requires a
     * title_label child inside it.
     */
    @NonNull
    public final ToolTitleHeaderBinding titleBar;

    @NonNull
    public final ImageView backdropImage;

    /**
     * Typed as the app's SampleCoverVideo; the result of findViewById is cast on assignment, so a
     * view of another class under video_player throws ClassCastException rather than the
     * missing-id exception.
     */
    @NonNull
    public final SampleCoverVideo videoPlayer;

    /**
     * The binding sets no adapter or layout manager on this list; the activity must supply them.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView saveButton;

    private VideoBackdropBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleHeaderBinding titleBar, @NonNull ImageView backdropImage, @NonNull SampleCoverVideo videoPlayer, @NonNull RecyclerView recyclerView, @NonNull TextView saveButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.backdropImage = backdropImage;
        this.videoPlayer = videoPlayer;
        this.recyclerView = recyclerView;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoBackdropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoBackdropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and only added to parent afterwards when asked, so bind
        // gets the layout root, not the parent.
        View root = inflater.inflate(R.layout.activity_video_backdrop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoBackdropBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Order matters for the message: if both backdrop_image and save_button were absent, the
        // exception names backdrop_image because it is checked first.
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // A title bar lacking title_label makes the nested bind throw, naming title_label,
            // before any later view here is checked.
            ToolTitleHeaderBinding binding_titleBar = ToolTitleHeaderBinding.bind(titleBar);

            id = R.id.backdrop_image;
            ImageView backdropImage = rootView.findViewById(id);
            if (backdropImage == null) {
                break missingId;
            }

            id = R.id.video_player;
            SampleCoverVideo videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.save_button;
            TextView saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            return new VideoBackdropBinding((LinearLayout) rootView, binding_titleBar, backdropImage, videoPlayer, recyclerView, saveButton);
        }
        // Only reached through a break, with id still holding the resource id of the lookup that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
