/*
 * Connects BillsActivity's fields to views in its layout and routes list-item taps and back-button
 * taps to the activity's handlers. The constructor looks up each view by id and wires the
 * listeners. unbind() clears those fields and listeners once, and a second call throws.
 */
package com.quanera.twe.aiui.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.baseutils.widget.ListViewForScrollView;
import com.quanera.twe.R;

public class BillsActivity_ViewBinding implements Unbinder {
    private BillsActivity target;
    private View billListView;
    private View backView;

    @UiThread
    public BillsActivity_ViewBinding(BillsActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView()
        );
    }

    @UiThread
    public BillsActivity_ViewBinding(final BillsActivity target, View source) {
        this.target = target;

        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
        View view;
        // The list view is bound both as a field and as the item-click source; the tapped position
        // p2 goes to OnItemClick.
        view = Utils.findRequiredView(source, R.id.m_bill_lv, "field 'mBillLv' and method 'OnItemClick'");
        target.mBillLv = Utils.castView(view, R.id.m_bill_lv, "field 'mBillLv'", ListViewForScrollView.class);
        billListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.OnItemClick(p2);
            }
        });
        target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.m_empty_ll, "field 'mEmptyLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops clicks that arrive too close together, so a fast double
        // tap calls finish() only once.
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
        BillsActivity target = this.target;
        // Clearing target first makes any later unbind() throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLl = null;
        target.mTitleTv = null;
        target.mBillLv = null;
        target.mEmptyLl = null;

        ((AdapterView<?>) billListView).setOnItemClickListener(null);
        billListView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
