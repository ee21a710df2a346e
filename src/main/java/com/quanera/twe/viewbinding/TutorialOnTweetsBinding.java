/*
 * Wraps the views of the tutorial tabs layout: the title bar, a MagicIndicator tab strip and a
 * ViewPager. inflate builds the layout and passes its root to bind, which finds each view once and
 * either returns a complete binding or throws for the first id it cannot find. Nothing here
 * connects the indicator to the pager, so that pairing is left to the caller.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quanera.twe.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for activity_tutorial_on_tweets: tutorial types as tabs over a pager (TutorialOnTweetsActivity).
 */
public final class TutorialOnTweetsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolTitleLayoutBinding titleBar;

    /**
     * Tab strip from the MagicIndicator library; the binding holds it but does not attach it to
     * viewPager.
     */
    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager viewPager;

    private TutorialOnTweetsBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleLayoutBinding titleBar, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TutorialOnTweetsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TutorialOnTweetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout root, which bind expects
        // to be a LinearLayout.
        View root = inflater.inflate(R.layout.activity_tutorial_on_tweets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TutorialOnTweetsBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Lookups run title bar, indicator, pager; id is set before each one, so a break reports
        // the view that failed.
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // The nested bind only casts title_bar to LinearLayout, so it can fail with
            // ClassCastException but not with the missing-id exception.
            ToolTitleLayoutBinding binding_titleBar = ToolTitleLayoutBinding.bind(titleBar);

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new TutorialOnTweetsBinding((LinearLayout) rootView, binding_titleBar, magicIndicator, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
