/*
 * Wraps an inflated activity_add_media view tree and holds typed references to its title bar, list
 * and empty text, each found by id. Both inflate overloads end in bind, which checks the ids in a
 * fixed order and builds the nested ToolTitleRootBinding from the title view. bind then either
 * returns a finished binding or throws, naming the first id it could not find.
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
 * Binding for activity_add_media, the audio chooser (aiui.extract.AddMediaActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class ActivityAddMediaBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolTitleRootBinding titleBar;

    @NonNull
    public final RecyclerView mediaRv;

    @NonNull
    public final TextView emptyTv;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityAddMediaBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleRootBinding titleBar, @NonNull RecyclerView mediaRv, @NonNull TextView emptyTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.mediaRv = mediaRv;
        this.emptyTv = emptyTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddMediaBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root takes no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for parent
        // without adding the view; the add happens just below, so a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_add_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddMediaBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // id always holds the id being checked, so after a break it names the missing view; if
        // media_rv is absent, id equals R.id.media_rv and empty_tv is never looked up.
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // The found title view is handed to the nested binding, whose own views are then
            // reached through titleBar.
            ToolTitleRootBinding binding_titleBar = ToolTitleRootBinding.bind(titleBar);

            id = R.id.media_rv;
            RecyclerView mediaRv = rootView.findViewById(id);
            if (mediaRv == null) {
                break missingId;
            }

            id = R.id.empty_tv;
            TextView emptyTv = rootView.findViewById(id);
            if (emptyTv == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other view type throws
            // ClassCastException here.
            return new ActivityAddMediaBinding((LinearLayout) rootView, binding_titleBar, mediaRv, emptyTv);
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
