/*
 * Connects the RecyclerView of PortraitAndIDCardsListFragment to the inflated layout by id, and
 * clears it on unbind. The constructor runs after inflation, and unbind may run only once.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

public class PortraitAndIDCardsListFragment_ViewBinding implements Unbinder {
  private PortraitAndIDCardsListFragment target;

  @UiThread
  public PortraitAndIDCardsListFragment_ViewBinding(PortraitAndIDCardsListFragment target,
      View source) {
    this.target = target;

    // Looks up R.id.recycler_view as a RecyclerView; the quoted text names the field for the
    // lookup.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field \'recyclerView\'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortraitAndIDCardsListFragment target = this.target;
    // Clearing target makes a second unbind throw rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
