/*
 * Turns the fragment_video_create layout into one object holding three TextViews and six
 * RecyclerViews, plus the LinearLayout root. Callers either inflate through one of the two inflate
 * overloads or pass an existing view to bind; every path ends in bind. Bind checks the nine ids in
 * the order the fields are declared. It builds the binding only if all nine are found. Otherwise
 * it converts the id of the first missing view into its resource name and throws.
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
 * Typed references to the views of the fragment_video_create layout; bind throws when one is missing.
 */
public final class VideoCreateBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind's cast makes LinearLayout the only root class that can reach this
     * field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView selectEffect;

    @NonNull
    public final RecyclerView showStyleDialog;

    @NonNull
    public final RecyclerView regulateRv;

    @NonNull
    public final TextView textSamples;

    @NonNull
    public final RecyclerView startRemoteAdapter;

    @NonNull
    public final RecyclerView newInstance;

    @NonNull
    public final TextView ratioAdapter;

    @NonNull
    public final RecyclerView styleDialog;

    @NonNull
    public final RecyclerView resolutions;

    /**
     * Assigns the views bind found without checking them, which is why construction is confined to
     * bind.
     */
    private VideoCreateBinding(@NonNull LinearLayout rootView, @NonNull TextView selectEffect, @NonNull RecyclerView showStyleDialog, @NonNull RecyclerView regulateRv, @NonNull TextView textSamples, @NonNull RecyclerView startRemoteAdapter, @NonNull RecyclerView newInstance, @NonNull TextView ratioAdapter, @NonNull RecyclerView styleDialog, @NonNull RecyclerView resolutions) {
        this.rootView = rootView;
        this.selectEffect = selectEffect;
        this.showStyleDialog = showStyleDialog;
        this.regulateRv = regulateRv;
        this.textSamples = textSamples;
        this.startRemoteAdapter = startRemoteAdapter;
        this.newInstance = newInstance;
        this.ratioAdapter = ratioAdapter;
        this.styleDialog = styleDialog;
        this.resolutions = resolutions;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root carries no container layout params; the caller is responsible for
     * adding getRoot() to a view tree.
     */
    @NonNull
    public static VideoCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attachment is never left to the inflater; with attachToParent true the root is added by
     * hand, so parent must not be null in that case.
     */
    @NonNull
    public static VideoCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoCreateBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // The labeled block lets any failed lookup jump straight to the error code below, with id
        // still holding the value that failed.
        missingId: {
            id = R.id.select_effect;
            // findViewById searches rootView and its descendants. Its generic return type means a
            // view with this id but of another class throws ClassCastException here, rather than
            // being reported as missing.
            TextView selectEffect = rootView.findViewById(id);
            if (selectEffect == null) {
                break missingId;
            }

            id = R.id.show_style_dialog;
            RecyclerView showStyleDialog = rootView.findViewById(id);
            if (showStyleDialog == null) {
                break missingId;
            }

            id = R.id.regulate_rv;
            RecyclerView regulateRv = rootView.findViewById(id);
            if (regulateRv == null) {
                break missingId;
            }

            id = R.id.text_samples;
            TextView textSamples = rootView.findViewById(id);
            if (textSamples == null) {
                break missingId;
            }

            id = R.id.start_remote_adapter;
            RecyclerView startRemoteAdapter = rootView.findViewById(id);
            if (startRemoteAdapter == null) {
                break missingId;
            }

            id = R.id.new_instance;
            RecyclerView newInstance = rootView.findViewById(id);
            if (newInstance == null) {
                break missingId;
            }

            id = R.id.ratio_adapter;
            TextView ratioAdapter = rootView.findViewById(id);
            if (ratioAdapter == null) {
                break missingId;
            }

            id = R.id.style_dialog;
            RecyclerView styleDialog = rootView.findViewById(id);
            if (styleDialog == null) {
                break missingId;
            }

            // Last of the nine lookups; reaching the constructor means every id resolved.
            id = R.id.resolutions;
            RecyclerView resolutions = rootView.findViewById(id);
            if (resolutions == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root element is not a LinearLayout.
            return new VideoCreateBinding((LinearLayout) rootView, selectEffect, showStyleDialog, regulateRv, textSamples, startRemoteAdapter, newInstance, ratioAdapter, styleDialog, resolutions);
        }
        // Example: if select_effect and resolutions are both absent, only select_effect is
        // reported, because the block exits at the first miss.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
