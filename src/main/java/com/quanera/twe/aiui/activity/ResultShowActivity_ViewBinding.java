/*
 * Wires ResultShowActivity's views and clicks: the constructor finds each view by id in the source
 * view, assigns the activity's fields and sends the clicks of five views (right title button,
 * back, copy, save, export) to the one onViewClicked, which must tell them apart by view id.
 * unbind() nulls the fields and detaches those five listeners.
 */
package com.quanera.twe.aiui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import androidx.core.widget.NestedScrollView;
import com.airbnb.lottie.LottieAnimationView;
import com.quanera.twe.widget.StreamEditText;
import com.quanera.twe.R;

/**
 * Binds the views and clicks of ResultShowActivity by id; unbind() clears them again.
 */
public class ResultShowActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so calling unbind twice throws IllegalStateException instead of
   * touching an already cleared activity.
   */
  private ResultShowActivity target;
  /**
   * The five click targets are held here only so unbind can remove their listeners.
   */
  private View viewMBackIv;
  private View viewMCopy;
  private View viewSaveTv;
  private View viewMRightTv;
  private View viewExportTv;

  @UiThread
  public ResultShowActivity_ViewBinding(ResultShowActivity target) {
    // Binding the activity itself uses its window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultShowActivity_ViewBinding(final ResultShowActivity target, View source) {
    this.target = target;

    View view;
    // The right title button is found and given a click handler but is kept only in viewMRightTv;
    // no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.m_right_tv, "field 'mRightTv' and method 'onViewClicked'");
    viewMRightTv = view;
    // Each listener is a debouncing one, so a second tap before the main thread has moved on is
    // dropped and onViewClicked runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.mLevelLl = Utils.findRequiredViewAsType(source, R.id.m_level_ll, "field 'mLevelLl'", LinearLayout.class);
    target.mOriginalityLl = Utils.findRequiredViewAsType(source, R.id.m_originality_ll, "field 'mOriginalityLl'", LinearLayout.class);
    target.mOriginalityTv = Utils.findRequiredViewAsType(source, R.id.m_originality_tv, "field 'mOriginalityTv'", TextView.class);
    target.mOriginalTv = Utils.findRequiredViewAsType(source, R.id.m_original_tv, "field 'mOriginalTv'", TextView.class);
    target.mTipLl = Utils.findRequiredViewAsType(source, R.id.m_tip_ll, "field 'mTipLl'", LinearLayout.class);
    target.mOriginalLl = Utils.findRequiredViewAsType(source, R.id.m_original_ll, "field 'mOriginalLl'", LinearLayout.class);
    // The result text is a StreamEditText, so this id must name a view of that class in the
    // layout.
    target.mResultTv = Utils.findRequiredViewAsType(source, R.id.m_result_tv, "field 'mResultTv'", StreamEditText.class);
    target.mSizeTv = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'mSizeTv'", TextView.class);
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mCopyTv = Utils.findRequiredViewAsType(source, R.id.copy_tv, "field 'mCopyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    viewMBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // m_copy and copy_tv are separate ids: m_copy gets the click, while copy_tv is bound above
    // only as the mCopyTv field.
    view = Utils.findRequiredView(source, R.id.m_copy, "method 'onViewClicked'");
    viewMCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "method 'onViewClicked'");
    viewSaveTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.export_tv, "method 'onViewClicked'");
    viewExportTv = view;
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
    // Takes the target into a local and clears the field before anything else, so a repeat call
    // finds null and stops.
    ResultShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieAnimationView = null;
    target.mLevelLl = null;
    target.mOriginalityLl = null;
    target.mOriginalityTv = null;
    target.mOriginalTv = null;
    target.mTipLl = null;
    target.mOriginalLl = null;
    target.mResultTv = null;
    target.mSizeTv = null;
    target.mRootLl = null;
    target.mTitleTv = null;
    target.mNestedScrollView = null;
    target.mCopyTv = null;

    // Listeners are removed so the views no longer reach the activity through the target captured
    // by each anonymous listener.
    viewMBackIv.setOnClickListener(null);
    viewMBackIv = null;
    viewMCopy.setOnClickListener(null);
    viewMCopy = null;
    viewSaveTv.setOnClickListener(null);
    viewSaveTv = null;
    viewMRightTv.setOnClickListener(null);
    viewMRightTv = null;
    viewExportTv.setOnClickListener(null);
    viewExportTv = null;
  }
}
