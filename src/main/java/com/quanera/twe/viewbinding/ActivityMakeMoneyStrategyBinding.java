/*
 * Holds the activity_make_money_strategy root, a title layout wrapped in a
 * TitleMakeMoneyStrategyBinding, and a RecyclerView. inflate builds the tree and passes the root
 * to bind. bind looks up the two ids in order, building the nested title binding before it
 * searches for the list. It throws with the name of whichever id is missing first.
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
 * Binding for activity_make_money_strategy: the list of money-making strategies
 * (MakeMoneyStrategyActivity).
 */
public final class ActivityMakeMoneyStrategyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Built from the title_layout view; its children are reached through this nested binding.
     */
    @NonNull
    public final TitleMakeMoneyStrategyBinding titleLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private; bind is the only caller.
     */
    private ActivityMakeMoneyStrategyBinding(@NonNull LinearLayout rootView, @NonNull TitleMakeMoneyStrategyBinding titleLayout, @NonNull RecyclerView recyclerView) {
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
    public static ActivityMakeMoneyStrategyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMakeMoneyStrategyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; the add below needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_make_money_strategy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMakeMoneyStrategyBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Only two lookups: a missing title leaves id as R.id.title_layout and skips the list
        // search; otherwise a missing list leaves it as R.id.recycler_view.
        missingId: {
            id = R.id.title_layout;
            View titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }
            // Nested binding created before recycler_view is searched, so its bind always runs
            // first.
            TitleMakeMoneyStrategyBinding binding_titleLayout = TitleMakeMoneyStrategyBinding.bind(titleLayout);

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout; otherwise ClassCastException.
            return new ActivityMakeMoneyStrategyBinding((LinearLayout) rootView, binding_titleLayout, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
