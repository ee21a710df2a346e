/*
 * Connects CheckWordsActivity to its layout: the constructor looks up four views and writes them
 * straight into the activity's fields. It also gives three clickable views a debouncing listener
 * that calls onViewClicked. unbind() clears those fields and listeners. Calling unbind() a second
 * time throws IllegalStateException.
 */
package com.quanera.twe.aiui.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanera.twe.R;

/**
 * Binds CheckWordsActivity's fields and its three clickable views (back, check, clear), which all
 * go to onViewClicked.
 */
public class CheckWordsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks the bindings as cleared.
   */
  private CheckWordsActivity target;

  /**
   * The clickable views are kept so that unbind() can remove their listeners.
   */
  private View backView;

  private View checkView;

  private View deleteView;

  @UiThread
  public CheckWordsActivity_ViewBinding(CheckWordsActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckWordsActivity_ViewBinding(final CheckWordsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup names its field in the description, so a missing or mistyped view can be
    // reported by that name.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.m_input_et, "field 'mInputEt'", EditText.class);
    target.mSizeTv = Utils.findRequiredViewAsType(source, R.id.m_size_tv, "field 'mSizeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // forwarding the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_check_tv, "method 'onViewClicked'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_delete_ll, "method 'onViewClicked'");
    deleteView = view;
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
    CheckWordsActivity target = this.target;
    // A second unbind() finds target already null and throws, instead of clearing the bindings
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mInputEt = null;
    target.mSizeTv = null;

    // Each listener is removed before its view reference is dropped, so the view no longer calls
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
