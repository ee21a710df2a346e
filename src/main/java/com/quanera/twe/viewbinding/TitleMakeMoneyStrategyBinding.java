package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for title_make_money_strategy, the title bar include of MakeMoneyStrategyActivity
 * (m_back_iv closes, m_title_tv shows the title). titleRoot is the bar itself.
 */
public final class TitleMakeMoneyStrategyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout titleRoot;

    private TitleMakeMoneyStrategyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleRoot) {
        this.rootView = rootView;
        this.titleRoot = titleRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleMakeMoneyStrategyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleMakeMoneyStrategyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_make_money_strategy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleMakeMoneyStrategyBinding bind(@NonNull View rootView) {
        // The named view is the root itself, so there is nothing to look up.
        return new TitleMakeMoneyStrategyBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
