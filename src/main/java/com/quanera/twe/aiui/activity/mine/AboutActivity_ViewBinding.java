/*
 * Connects AboutActivity to its layout: the constructor looks up each view id under a root view,
 * stores the views the activity keeps as fields, and attaches a listener that forwards the click
 * to onViewClicked; unbind later undoes both. The one-argument constructor uses the window's decor
 * view as the root, so it must run after the activity's content view is set. The private View
 * fields exist so unbind can detach the listeners, and unbind may be called only once per binding.
 */
package com.quanera.twe.aiui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

/**
 * Binds the views and click listeners of {@link AboutActivity}.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; its null value marks the binding as already released.
   */
  private AboutActivity target;

  /**
   * This and the following View fields hold each view that got a listener, so unbind can remove
   * the listener even from views the activity keeps no field for.
   */
  private View versionView;

  private View logView;

  private View logoView;

  private View backView;

  private View contactView;

  private View evaView;

  private View privacyView;

  private View userStatementView;

  private View shareSdkView;

  private View icpView;

  private View personalView;

  private View publicityView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    // The three display-only views are looked up as required and typed; the description string
    // names the activity field being filled.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mVersionNumTv = Utils.findRequiredViewAsType(source, R.id.m_version_num_tv, "field 'mVersionNumTv'", TextView.class);
    View view;
    // The version and log rows are both activity fields and click targets, so the found view is
    // cast to LinearLayout for the field and also kept in a private field for unbind.
    view = Utils.findRequiredView(source, R.id.m_version_ll, "field 'mVersionLl' and method 'onViewClicked'");
    target.mVersionLl = Utils.castView(view, R.id.m_version_ll, "field 'mVersionLl'", LinearLayout.class);
    this.versionView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the main thread
    // has finished with the previous one, so a fast double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_log_ll, "field 'mLogLl' and method 'onViewClicked'");
    target.mLogLl = Utils.castView(view, R.id.m_log_ll, "field 'mLogLl'", LinearLayout.class);
    this.logView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are click-only: the activity has no field for them, so only the
    // private reference and the listener are stored.
    view = Utils.findRequiredView(source, R.id.logo, "method 'onViewClicked'");
    this.logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_contact_ll, "method 'onViewClicked'");
    this.contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_eva_ll, "method 'onViewClicked'");
    this.evaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_privacy_ll, "method 'onViewClicked'");
    this.privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_user_statement_ll, "method 'onViewClicked'");
    this.userStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_share_sdk_ll, "method 'onViewClicked'");
    this.shareSdkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icp_tv, "method 'onViewClicked'");
    this.icpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_personal_ll, "method 'onViewClicked'");
    this.personalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_publicity_ll, "method 'onViewClicked'");
    this.publicityView = view;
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
    AboutActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views of the released layout.
    target.mRootLl = null;
    target.mTitleTv = null;
    target.mVersionNumTv = null;
    target.mVersionLl = null;
    target.mLogLl = null;

    // Each listener captures target, so detaching it before dropping the view reference stops the
    // views from keeping the activity reachable.
    this.versionView.setOnClickListener(null);
    this.versionView = null;
    this.logView.setOnClickListener(null);
    this.logView = null;
    this.logoView.setOnClickListener(null);
    this.logoView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.contactView.setOnClickListener(null);
    this.contactView = null;
    this.evaView.setOnClickListener(null);
    this.evaView = null;
    this.privacyView.setOnClickListener(null);
    this.privacyView = null;
    this.userStatementView.setOnClickListener(null);
    this.userStatementView = null;
    this.shareSdkView.setOnClickListener(null);
    this.shareSdkView = null;
    this.icpView.setOnClickListener(null);
    this.icpView = null;
    this.personalView.setOnClickListener(null);
    this.personalView = null;
    this.publicityView.setOnClickListener(null);
    this.publicityView = null;
  }
}
