/*
 * Wraps an inflated activity_select_dubbing tree so callers reach its five child views through
 * final fields: the title include as an IncludeTitleBinding, one RecyclerView, one SeekBar and two
 * TextViews. inflate creates the tree from the layout and hands it to bind; bind can also be
 * applied to a tree built elsewhere. The constructor is private, so every instance comes out of
 * bind after each lookup has succeeded.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_select_dubbing layout; bind throws when one is missing.
 */
public final class ActivitySelectDubbingBinding implements ViewBinding {
    /**
     * The same object bind received, returned as is by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final RecyclerView anchorRv;

    @NonNull
    public final SeekBar speedSeekBar;

    @NonNull
    public final TextView speedTv;

    @NonNull
    public final TextView confirmTv;

    private ActivitySelectDubbingBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull RecyclerView anchorRv, @NonNull SeekBar speedSeekBar, @NonNull TextView speedTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.anchorRv = anchorRv;
        this.speedSeekBar = speedSeekBar;
        this.speedTv = speedTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectDubbingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectDubbingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, which bind casts, and
        // not the parent; the parent only supplies LayoutParams here. Passing attachToParent true
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_select_dubbing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectDubbingBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // The label lets any failed lookup jump straight to the error path; for example, a tree
        // without speed_tv exits with id equal to R.id.speed_tv after anchor_rv and speed_seek_bar
        // were found.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // Resolves the include's own views; a failure inside it propagates from here rather
            // than reaching the message below.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.anchor_rv;
            RecyclerView anchorRv = rootView.findViewById(id);
            if (anchorRv == null) {
                break missingId;
            }

            id = R.id.speed_seek_bar;
            SeekBar speedSeekBar = rootView.findViewById(id);
            if (speedSeekBar == null) {
                break missingId;
            }

            id = R.id.speed_tv;
            TextView speedTv = rootView.findViewById(id);
            if (speedTv == null) {
                break missingId;
            }

            id = R.id.confirm_tv;
            TextView confirmTv = rootView.findViewById(id);
            if (confirmTv == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound tree's root is not a LinearLayout.
            return new ActivitySelectDubbingBinding((LinearLayout) rootView, titleBar, anchorRv, speedSeekBar, speedTv, confirmTv);
        }
        // Reached only through a break; the message names whichever of the five ids was absent
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
