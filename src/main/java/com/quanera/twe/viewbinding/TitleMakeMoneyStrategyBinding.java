package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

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
    public static TitleMakeMoneyStrategyBinding bind(@NonNull View rootView) {
        // The named view is the root itself, so there is nothing to look up.
        return new TitleMakeMoneyStrategyBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
