/*
 * Connects the fragment's three view fields to views inside a root view and clears them again. The
 * constructor looks up tv_tip, work_rv and smartRefreshLayout as required views of the given
 * types, and unbind sets those fields and the stored target to null.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkVideoRemoveSubtitlesFragment_ViewBinding implements Unbinder {
  private WorkVideoRemoveSubtitlesFragment target;

  @UiThread
  public WorkVideoRemoveSubtitlesFragment_ViewBinding(WorkVideoRemoveSubtitlesFragment target,
      View source) {
    this.target = target;

    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTipTv'", TextView.class);
    target.mWorkRv = Utils.findRequiredViewAsType(source, R.id.work_rv, "field 'mWorkRv'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkVideoRemoveSubtitlesFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipTv = null;
    target.mWorkRv = null;
    target.mSmartRefreshLayout = null;
  }
}
