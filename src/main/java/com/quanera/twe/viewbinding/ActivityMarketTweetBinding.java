/*
 * Holds the activity_market_tweet root, an included title wrapped in an IncludeTitleBinding, and a
 * RecyclerView. Both inflate overloads inflate the layout and pass the root to bind. bind checks
 * the two ids in order and throws, naming the first one missing, so a returned binding has both
 * views.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_market_tweet layout; bind throws when one is missing.
 */
public final class ActivityMarketTweetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up under id include_title, so that is the name reported when the title is missing.
     */
    @NonNull
    public final IncludeTitleBinding titleLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private; instances come only from bind.
     */
    private ActivityMarketTweetBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMarketTweetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, no attach: the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMarketTweetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that adding follows the caller's flag; parent must be
        // non-null when that flag is true.
        View root = inflater.inflate(R.layout.activity_market_tweet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMarketTweetBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // If include_title exists but recycler_view does not, id is R.id.recycler_view at the
        // break and appears in the message.
        missingId: {
            id = R.id.include_title;
            View titleLayoutView = rootView.findViewById(id);
            if (titleLayoutView == null) {
                break missingId;
            }
            // The title view's children are reached through this nested binding.
            IncludeTitleBinding titleLayout = IncludeTitleBinding.bind(titleLayoutView);

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a LinearLayout.
            return new ActivityMarketTweetBinding((LinearLayout) rootView, titleLayout, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
