/*
 * Connects the six views of PrivateAssistantFragment, covering the root, tabs, pager, search
 * field, result list and content area, to the inflated layout by id, and sets them to null on
 * unbind. The constructor must run on the inflated view before setupViews uses the fields. unbind
 * clears the target reference first, so a second call throws.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanera.twe.R;

public class PrivateAssistantFragment_ViewBinding implements Unbinder {
  private PrivateAssistantFragment target;

  @UiThread
  public PrivateAssistantFragment_ViewBinding(PrivateAssistantFragment target, View source) {
    this.target = target;

    // Each lookup uses the layout id, a label naming the field, and the class the view is returned
    // as.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mSlideTab = Utils.findRequiredViewAsType(source, R.id.m_slide_tab, "field 'mSlideTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    // mSearchSortRv and mContentLl are bound together here because filterTools always shows one of
    // them and hides the other.
    target.mSearchSortRv = Utils.findRequiredViewAsType(source, R.id.search_sort_rv, "field 'mSearchSortRv'", RecyclerView.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateAssistantFragment target = this.target;
    // This guard makes bindings one-shot: after one unbind, any further unbind fails with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mSlideTab = null;
    target.mViewPager = null;
    target.mSearchEt = null;
    target.mSearchSortRv = null;
    target.mContentLl = null;
  }
}
