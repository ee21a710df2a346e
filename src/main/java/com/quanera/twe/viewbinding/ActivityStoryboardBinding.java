/*
 * Binds an activity_storyboard view tree to four typed fields: the included title as an
 * IncludeTitleBinding, two TextViews and a RecyclerView. inflate builds the tree and defers to
 * bind, which checks the ids in declaration order and throws on the first one not found. An
 * instance therefore exists only for a tree that contains every view.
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
 * Typed references to the views of the activity_storyboard layout; bind throws when one is missing.
 */
public final class ActivityStoryboardBinding implements ViewBinding {
    /**
     * Returned by getRoot; callers reach the tree's root only through that method.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvGenerate;

    private ActivityStoryboardBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull TextView tvCount, @NonNull RecyclerView recyclerView, @NonNull TextView tvGenerate) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tvCount = tvCount;
        this.recyclerView = recyclerView;
        this.tvGenerate = tvGenerate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStoryboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStoryboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is false so the inflater returns the layout root, which is what bind
        // casts; attaching is done by hand afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_storyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStoryboardBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // id records the lookup in progress; if recycler_view is missing, tv_count was already
        // found and id is R.id.recycler_view when the block is left.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // An exception for a view missing inside the included title propagates from here.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.tv_count;
            TextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_generate;
            TextView tvGenerate = rootView.findViewById(id);
            if (tvGenerate == null) {
                break missingId;
            }

            // All four lookups succeeded; a root of a class other than LinearLayout fails this
            // cast with ClassCastException.
            return new ActivityStoryboardBinding((LinearLayout) rootView, titleBar, tvCount, recyclerView, tvGenerate);
        }
        // Only reached by break; getResourceName yields the package:type/entry form of the failed
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
