/*
 * Binds LuxuryCarListActivity's views in the way ButterKnife does. The constructor looks up the
 * root layout, indicator and pager in the given view tree and stores them in the activity's
 * fields. It also routes back-button clicks to onViewClicked through a debouncing listener. unbind
 * clears those fields and the listener, and may be called only once.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LuxuryCarListActivity_ViewBinding implements Unbinder {
    private LuxuryCarListActivity target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public LuxuryCarListActivity_ViewBinding(LuxuryCarListActivity target) {
        // Uses the window's decor view as the tree to search, so views anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LuxuryCarListActivity_ViewBinding(final LuxuryCarListActivity target, View source) {
        this.target = target;

        // The quoted text names the field being bound and is passed along with the view id for the
        // lookup.
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", ViewGroup.class);
        target.classifyIndicator = Utils.findRequiredViewAsType(source, R.id.luxury_car_classify, "field 'classifyIndicator'", MagicIndicator.class);
        target.luxuryCarPager = Utils.findRequiredViewAsType(source, R.id.luxury_car_pager, "field 'luxuryCarPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
        backView = view;
        // ButterKnife's debouncing listener drops a click that comes right after another, so a
        // quick double tap on back calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LuxuryCarListActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing things twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its link to the activity before clearing the activity's fields.
        this.target = null;

        target.mRootLl = null;
        target.classifyIndicator = null;
        target.luxuryCarPager = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
