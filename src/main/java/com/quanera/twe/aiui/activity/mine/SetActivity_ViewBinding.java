/*
 * Wires the settings screen's views to fields of a SetActivity and sends clicks on five views to
 * its onViewClicked method. unbind undoes both. The constructor looks up each required view by id
 * under the source view and stores four of them in activity fields. It also keeps all five clicked
 * views in its own fields so that unbind can detach their listeners. unbind may run only once,
 * because the target reference also serves as the flag that the binding is still live.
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

import com.quanera.baseutils.widget.GradientView;
import com.quanera.twe.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  private View outLoginView;

  private View unregisterView;

  private View backView;

  private View resetView;

  private View clearView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // for these ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.m_out_login_tv, "field 'mOutLoginTv' and method 'onViewClicked'");
    target.mOutLoginTv = Utils.castView(view, R.id.m_out_login_tv, "field 'mOutLoginTv'", GradientView.class);
    outLoginView = view;
    // DebouncingOnClickListener forwards to doClick, and every listener here calls the same
    // onViewClicked, which must tell the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }

    });
    view = Utils.findRequiredView(source, R.id.m_unregister_ll, "field 'mUnregisterLl' and method 'onViewClicked'");
    target.mUnregisterLl = Utils.castView(view, R.id.m_unregister_ll, "field 'mUnregisterLl'", LinearLayout.class);
    unregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }

    });
    // Back, reset and clear are bound only for clicks, so no activity field is set for them, but
    // the view is still kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }

    });
    view = Utils.findRequiredView(source, R.id.m_reset_ll, "method 'onViewClicked'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }

    });
    view = Utils.findRequiredView(source, R.id.m_clear_ll, "method 'onViewClicked'");
    clearView = view;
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
    SetActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled just below and
    // marks the binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mOutLoginTv = null;
    target.mUnregisterLl = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous classes that capture the activity.
    outLoginView.setOnClickListener(null);
    outLoginView = null;
    unregisterView.setOnClickListener(null);
    unregisterView = null;
    backView.setOnClickListener(null);
    backView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
