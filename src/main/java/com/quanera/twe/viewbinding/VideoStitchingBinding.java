/*
 * Inflates or wraps the video joining screen's layout and exposes its root, its nested title-bar
 * binding, its list and its two buttons as typed final fields. Both inflate overloads end in bind.
 * bind looks up each view under the root in a fixed order and builds the binding only when every
 * one is found; otherwise it throws a NullPointerException that names the first missing id.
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

/**
 * Binding for activity_video_stitching, the video joining screen (VideoStitchingActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class VideoStitchingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolTitleRootBinding titleBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView addButton;

    @NonNull
    public final TextView convertButton;

    /**
     * Private, so instances come only from bind, after each argument has been checked for null.
     */
    private VideoStitchingBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleRootBinding titleBar, @NonNull RecyclerView recyclerView, @NonNull TextView addButton, @NonNull TextView convertButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.addButton = addButton;
        this.convertButton = convertButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoStitchingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoStitchingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so parent can supply layout params while the
        // returned view is still the layout's own root. Attaching here would make inflate return
        // the parent instead, which bind could not use.
        View root = inflater.inflate(R.layout.activity_video_stitching, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoStitchingBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            ToolTitleRootBinding binding_titleBar = ToolTitleRootBinding.bind(titleBar);

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.add_button;
            TextView addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.convert_button;
            TextView convertButton = rootView.findViewById(id);
            if (convertButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type throws ClassCastException even after
            // every id was found.
            return new VideoStitchingBinding((LinearLayout) rootView, binding_titleBar, recyclerView, addButton, convertButton);
        }
        // Reached only by a break, so id holds the first lookup that failed; getResourceName gives
        // its "package:type/name" form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
