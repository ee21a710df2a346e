/*
 * Binds EvaActivity's fields to views found by id and routes two clickable views to its
 * onViewClicked through debouncing listeners. Those two views are kept so unbind can detach their
 * listeners and clear every bound field.
 */
package com.quanera.twe.aiui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quanera.twe.R;

public class EvaActivity_ViewBinding implements Unbinder {
    private EvaActivity target;

    private View backView;
    private View evaView;

    @UiThread
    public EvaActivity_ViewBinding(EvaActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the
        // activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaActivity_ViewBinding(final EvaActivity target, View source) {
        this.target = target;

        View view;
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
        target.mEvaStar = Utils.findRequiredViewAsType(source, R.id.m_eva_star, "field 'mEvaStar'", SimpleRatingBar.class);
        target.mInputEt = Utils.findRequiredViewAsType(source, R.id.m_input_et, "field 'mInputEt'", EditText.class);
        target.mLimitTv = Utils.findRequiredViewAsType(source, R.id.m_limit_tv, "field 'mLimitTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
        backView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before doClick
        // forwards to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_eva_tv, "method 'onViewClicked'");
        evaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * May run only once: target is nulled first, so a second call throws. Clearing the fields and
     * listeners drops this binding's references to the activity's views.
     */
    @Override
    @CallSuper
    public void unbind() {
        EvaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLl = null;
        target.mTitleTv = null;
        target.mEvaStar = null;
        target.mInputEt = null;
        target.mLimitTv = null;

        backView.setOnClickListener(null);
        backView = null;
        evaView.setOnClickListener(null);
        evaView = null;
    }
}
