/*
 * Maps the crop step's layout to eight typed view fields plus its LinearLayout root. The inflate
 * overloads create the tree and call bind. bind resolves ids in a fixed order from title_bar down
 * to cut_btn and builds the binding only when all are present. The first id not found ends the
 * lookup and is reported by its resource name.
 */
package com.quanera.twe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.video.TransparentSampleCoverVideo;
import com.quanera.twe.viewbinding.ToolTitleToolbarBinding;
import com.quanera.twe.widget.CutView;

/**
 * Binding for activity_video_cut_next, the crop step of the backdrop tool (VideoCutNextActivity); bg_iv2, video_player and crop_view sit in content_layout.
 * Every field is looked up once in bind and is never null.
 */
public final class ActivityVideoCutNextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The included toolbar, wrapped in its own binding; bind builds it from the view with id
     * title_bar.
     */
    @NonNull
    public final ToolTitleToolbarBinding titleBar;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView bgIv2;

    @NonNull
    public final TransparentSampleCoverVideo videoPlayer;

    @NonNull
    public final CutView cropView;

    /**
     * Declared as RecyclerView; bind casts the view with id ratio_adapter to this type.
     */
    @NonNull
    public final RecyclerView ratioAdapter;

    @NonNull
    public final TextView selectVideoBtn;

    @NonNull
    public final TextView cutBtn;

    /**
     * Private; reached only from bind once every view has been found.
     */
    private ActivityVideoCutNextBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleToolbarBinding titleBar, @NonNull ConstraintLayout contentLayout, @NonNull ImageView bgIv2, @NonNull TransparentSampleCoverVideo videoPlayer, @NonNull CutView cropView, @NonNull RecyclerView ratioAdapter, @NonNull TextView selectVideoBtn, @NonNull TextView cutBtn) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.bgIv2 = bgIv2;
        this.videoPlayer = videoPlayer;
        this.cropView = cropView;
        this.ratioAdapter = ratioAdapter;
        this.selectVideoBtn = selectVideoBtn;
        this.cutBtn = cutBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoCutNextBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoCutNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on, so LayoutInflater returns the layout root itself and
        // the parent serves only for layout params.
        View root = inflater.inflate(R.layout.activity_video_cut_next, parent, false);
        if (attachToParent) {
            // Attached here instead, so the tree handed to bind is still rooted at the layout
            // root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoCutNextBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Each failed lookup breaks out with id holding the missing id; only a complete set
        // reaches the return inside.
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // The toolbar's inner views are resolved by ToolTitleToolbarBinding, not by this
            // method.
            ToolTitleToolbarBinding binding_titleBar = ToolTitleToolbarBinding.bind(titleBar);

            id = R.id.content_layout;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.bg_iv2;
            ImageView bgIv2 = rootView.findViewById(id);
            if (bgIv2 == null) {
                break missingId;
            }

            id = R.id.video_player;
            // Custom player type; a view with this id but any other type fails the assignment cast
            // with ClassCastException.
            TransparentSampleCoverVideo videoPlayer = rootView.findViewById(id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.crop_view;
            CutView cropView = rootView.findViewById(id);
            if (cropView == null) {
                break missingId;
            }

            id = R.id.ratio_adapter;
            RecyclerView ratioAdapter = rootView.findViewById(id);
            if (ratioAdapter == null) {
                break missingId;
            }

            id = R.id.select_video_btn;
            TextView selectVideoBtn = rootView.findViewById(id);
            if (selectVideoBtn == null) {
                break missingId;
            }

            id = R.id.cut_btn;
            TextView cutBtn = rootView.findViewById(id);
            if (cutBtn == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout here, so bind also requires that root type.
            return new ActivityVideoCutNextBinding((LinearLayout) rootView, binding_titleBar, contentLayout, bgIv2, videoPlayer, cropView, ratioAdapter, selectVideoBtn, cutBtn);
        }
        // Example: if only cut_btn is missing, all seven earlier lookups pass, id is R.id.cut_btn,
        // and the message names it as package:id/cut_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
