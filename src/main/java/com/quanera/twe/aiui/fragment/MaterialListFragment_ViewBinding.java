/*
 * Connects a MaterialListFragment to its inflated layout. The constructor looks up the required
 * recycler view and apply button, stores the list into the fragment, and routes debounced button
 * clicks to the fragment's onViewClicked. unbind undoes this and may run only once.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanera.twe.R;

public class MaterialListFragment_ViewBinding implements Unbinder {
  private MaterialListFragment fragment;

  private View applyView;

  @UiThread
  public MaterialListFragment_ViewBinding(final MaterialListFragment loadResolutions, View view) {
    this.fragment = loadResolutions;

    // Bind
    loadResolutions.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Bind
    View clickView = Utils.findRequiredView(view, R.id.tv_apply, "method 'onViewClicked'");
    // Kept so unbind can detach the click listener later.
    applyView = clickView;
    // Debouncing drops rapid repeat taps.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        loadResolutions.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialListFragment fragment = this.fragment;
    // A null fragment means unbind already ran, so a second call throws.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // Unbind
    fragment.mRecyclerView = null;

    applyView.setOnClickListener(null);
    applyView = null;
  }
}
