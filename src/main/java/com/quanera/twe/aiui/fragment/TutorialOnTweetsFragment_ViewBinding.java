/*
 * Fills the fragment's recycler view and refresh layout fields from the inflated layout, checking
 * that each id exists and has the expected type. unbind nulls the two fields and may run only
 * once; a second call throws because the target is already cleared.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanera.twe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TutorialOnTweetsFragment_ViewBinding implements Unbinder {
  private TutorialOnTweetsFragment target;

  @UiThread
  public TutorialOnTweetsFragment_ViewBinding(TutorialOnTweetsFragment target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or its view is of another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialOnTweetsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
