/*
 * Binds the create screen's views and click handlers to an AllCreateActivity and releases them
 * again. The constructor writes ten view fields on the activity and attaches debounced click
 * listeners to eight views, keeping those eight in private fields. Every listener forwards to the
 * activity's single onViewClicked method with the clicked view. unbind() reverses this and may be
 * called only once per binding.
 */
package com.quanera.twe.aiui.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;
import com.quanera.twe.widget.ChineseNumberEditText;

public class AllCreateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value is how a second unbind() call is
   * detected.
   */
  private AllCreateActivity target;

  /**
   * These fields hold the clickable views so unbind() can detach their listeners. Each listener
   * captures the activity, so a listener left attached would keep the activity reachable through
   * its view.
   */
  private View rightTvView;
  private View backView;
  private View deleteView;
  private View photoFetchView;
  private View createView;
  private View numberView;
  private View targetView;
  private View markView;

  @UiThread
  public AllCreateActivity_ViewBinding(AllCreateActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs for the ids to be present.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field is touched, so a call made after a partial unbind
    // still throws instead of repeating the work.
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mInputEt = null;
    target.mSizeTv = null;
    target.mContentEt = null;
    target.mNumberTv = null;
    target.mTargetTv = null;
    target.mMarkTv = null;
    target.mExampleRv = null;

    // Each listener is removed before the view reference is dropped. After the reference is nulled
    // there is no longer a way to reach that view from here.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    photoFetchView.setOnClickListener(null);
    photoFetchView = null;
    createView.setOnClickListener(null);
    createView = null;
    numberView.setOnClickListener(null);
    numberView = null;
    targetView.setOnClickListener(null);
    targetView = null;
    markView.setOnClickListener(null);
    markView = null;
  }

  @UiThread
  public AllCreateActivity_ViewBinding(final AllCreateActivity target, View source) {
    this.target = target;

    // Each required lookup passes the view id, a description naming the activity member that
    // depends on it, and, for typed fields, the class expected for that field.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    // The right-hand text view is looked up once and used twice: it is cast into mRightTv and it
    // also gets a click listener. That is why its description names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.m_right_tv, "field 'mRightTv' and method 'onViewClicked'");
    target.mRightTv = Utils.castView(view, R.id.m_right_tv, "field 'mRightTv'", TextView.class);
    rightTvView = view;
    // Butterknife's DebouncingOnClickListener drops a click that arrives before the previous
    // click's frame has passed, and forwards accepted clicks to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.m_input_et, "field 'mInputEt'", ChineseNumberEditText.class);
    target.mSizeTv = Utils.findRequiredViewAsType(source, R.id.m_size_tv, "field 'mSizeTv'", TextView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.m_content_et, "field 'mContentEt'", EditText.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.m_number_tv, "field 'mNumberTv'", TextView.class);
    target.mTargetTv = Utils.findRequiredViewAsType(source, R.id.m_target_tv, "field 'mTargetTv'", TextView.class);
    target.mMarkTv = Utils.findRequiredViewAsType(source, R.id.m_mark_tv, "field 'mMarkTv'", TextView.class);
    target.mExampleRv = Utils.findRequiredViewAsType(source, R.id.example_rv, "field 'mExampleRv'", RecyclerView.class);
    // Views bound only for clicks get no activity field. The shared local variable is reused for
    // each one, and only the private field here keeps the view for unbind().
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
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
    view = Utils.findRequiredView(source, R.id.photo_fetch_ll, "method 'onViewClicked'");
    photoFetchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_create_tv, "method 'onViewClicked'");
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_number_ll, "method 'onViewClicked'");
    numberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_target_ll, "method 'onViewClicked'");
    targetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_mark_ll, "method 'onViewClicked'");
    markView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
