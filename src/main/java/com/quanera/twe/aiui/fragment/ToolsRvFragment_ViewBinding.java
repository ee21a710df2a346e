/*
 * Looks up four required views in the fragment's layout, keeps a reference to each, and routes a
 * click on any of them to the fragment's single onViewClicked handler. That handler must tell the
 * views apart by the view passed in. The constructor does all the binding at once. unbind reverses
 * it and may run only once per binding, since it clears the target and throws if it is called
 * again.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanera.twe.R;

public class ToolsRvFragment_ViewBinding implements Unbinder {
  private ToolsRvFragment target;

  private View tvBqb;

  private View tvLt;

  private View tvGd;

  private View tvTw;

  @UiThread
  public ToolsRvFragment_ViewBinding(final ToolsRvFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws at bind time if the id is absent, so each of these four views must
    // exist in the layout passed as source.
    view = Utils.findRequiredView(source, R.id.tv_bqb, "method 'onViewClicked'");
    tvBqb = view;
    // The debouncing listener drops a click that follows too closely on an earlier one, so rapid
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lt, "method 'onViewClicked'");
    tvLt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gd, "method 'onViewClicked'");
    tvGd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tw, "method 'onViewClicked'");
    tvTw = view;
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
    ToolsRvFragment target = this.target;
    // A null target means unbind already ran. Each listener is then cleared and each view field
    // nulled, so the binding stops holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvBqb.setOnClickListener(null);
    tvBqb = null;
    tvLt.setOnClickListener(null);
    tvLt = null;
    tvGd.setOnClickListener(null);
    tvGd = null;
    tvTw.setOnClickListener(null);
    tvTw = null;
  }
}
