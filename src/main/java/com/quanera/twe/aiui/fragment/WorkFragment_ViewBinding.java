/*
 * Fills WorkFragment's five view fields from a root view, using the same ids and types as
 * WorkFragment2's binding, and clears them in unbind.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkFragment_ViewBinding implements Unbinder {
  private WorkFragment target;

  @UiThread
  public WorkFragment_ViewBinding(WorkFragment target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleView'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTipTv'", TextView.class);
    target.mWorkRv = Utils.findRequiredViewAsType(source, R.id.work_rv, "field 'mWorkRv'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRefreshIv = Utils.findRequiredViewAsType(source, R.id.refresh_iv, "field 'mRefreshIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, all five of WorkFragment's bound view fields are null.
    target.mTitleView = null;
    target.mTipTv = null;
    target.mWorkRv = null;
    target.mSmartRefreshLayout = null;
    target.mRefreshIv = null;
  }
}
