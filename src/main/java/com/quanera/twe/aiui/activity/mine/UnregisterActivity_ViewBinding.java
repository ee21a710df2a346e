/*
 * Binds UnregisterActivity's root layout, title and WebView to its fields and sends clicks on the
 * back icon and the confirm button to onViewClicked. It keeps those two views so unbind can detach
 * their listeners. unbind clears the fields and listeners and throws if it is called a second
 * time.
 */
package com.quanera.twe.aiui.activity.mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

public class UnregisterActivity_ViewBinding implements Unbinder {
  private UnregisterActivity target;

  private View backView;

  private View confirmView;

  @UiThread
  public UnregisterActivity_ViewBinding(UnregisterActivity target) {
    // Searches from the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'wv'", WebView.class);
    View view;
    // Back and confirm are bound only for clicks, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }

    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }

    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnregisterActivity target = this.target;
    // target serves as the bound flag and is nulled right after this check, so a repeated unbind
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.wv = null;

    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
