/*
 * Binds the views of OriginalActivity's layout into the activity's fields and sends clicks on nine
 * views to its single onViewClicked method. The constructor looks up every view under the source
 * view and stores the ones the activity keeps as fields. It wraps each clickable view in Butter
 * Knife's DebouncingOnClickListener, which drops rapid repeat taps before calling doClick. Each
 * clickable view is also kept in a private field so that unbind can later detach its listener.
 * unbind may run at most once after construction; it clears the activity's fields and every
 * listener.
 */
package com.quanera.twe.aiui.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;
import com.quanera.twe.widget.ChineseNumberEditText;

public class OriginalActivity_ViewBinding implements Unbinder {
  private OriginalActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners. Each anonymous listener
   * captures target, so a view whose listener is left in place keeps the activity reachable.
   */
  private View rightTvView;

  private View deleteExtraView;

  private View unoriginalView;

  private View backView;

  private View deleteView;

  private View aiOriginalView;

  private View photoFetchView;

  private View advancedSetupView;

  private View copyExtractionView;

  @UiThread
  public OriginalActivity_ViewBinding(OriginalActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's whole
    // hierarchy can be found. The two-argument constructor takes an explicit root instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OriginalActivity_ViewBinding(final OriginalActivity target, View source) {
    this.target = target;

    View view;
    // Lookups search source, not target, so the same code serves the decor view passed by the
    // one-argument constructor and any other root.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    // A view that also takes clicks is fetched untyped first, so the same View object can be cast
    // into the field and also hold the listener.
    view = Utils.findRequiredView(source, R.id.m_right_tv, "field 'rightTv' and method 'onViewClicked'");
    target.rightTv = Utils.castView(view, R.id.m_right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    // Every listener passes the clicked view on. All nine forward to the same onViewClicked, so
    // the view argument is the only thing that tells the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.originalExtraFunction = Utils.findRequiredViewAsType(source, R.id.original_extra_function, "field 'originalExtraFunction'", RecyclerView.class);
    target.originalExtraFunction2 = Utils.findRequiredViewAsType(source, R.id.original_extra_function2, "field 'originalExtraFunction2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.original_extra_del, "field 'mOriginalExtraDel' and method 'onViewClicked'");
    target.mOriginalExtraDel = Utils.castView(view, R.id.original_extra_del, "field 'mOriginalExtraDel'", ImageView.class);
    deleteExtraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rewriteIntensitySeekBar = Utils.findRequiredViewAsType(source, R.id.rewrite_intensity_seek_bar, "field 'rewriteIntensitySeekBar'", AppCompatSeekBar.class);
    target.showRewriteIntensity = Utils.findRequiredViewAsType(source, R.id.show_rewrite_intensity, "field 'showRewriteIntensity'", TextView.class);
    target.mSizeTv = Utils.findRequiredViewAsType(source, R.id.m_size_tv, "field 'mSizeTv'", TextView.class);
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.m_input_et, "field 'mInputEt'", ChineseNumberEditText.class);
    view = Utils.findRequiredView(source, R.id.m_hign_original_ll, "field 'mUnoriginalLl' and method 'onViewClicked'");
    target.mUnoriginalLl = Utils.castView(view, R.id.m_hign_original_ll, "field 'mUnoriginalLl'", FrameLayout.class);
    unoriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mExampleRv = Utils.findRequiredViewAsType(source, R.id.m_example_rv, "field 'mExampleRv'", RecyclerView.class);
    // The back, delete, AI-original, photo-fetch, advanced-setup and copy-extraction views are
    // bound only for clicks. The activity gets no field for them, so the private listener field is
    // this binding's only reference to each.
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
    view = Utils.findRequiredView(source, R.id.m_ai_original_tv, "method 'onViewClicked'");
    aiOriginalView = view;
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
    view = Utils.findRequiredView(source, R.id.advanced_setup_tv, "method 'onViewClicked'");
    advancedSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_extraction_ll, "method 'onViewClicked'");
    copyExtractionView = view;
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
    // The field is copied to a local and nulled first, so a second unbind fails fast with
    // IllegalStateException instead of clearing fields again on an activity already unbound.
    OriginalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released even if the activity
    // object outlives this binding.
    target.mRootLl = null;
    target.mTitleTv = null;
    target.rightTv = null;
    target.originalExtraFunction = null;
    target.originalExtraFunction2 = null;
    target.mOriginalExtraDel = null;
    target.rewriteIntensitySeekBar = null;
    target.showRewriteIntensity = null;
    target.mSizeTv = null;
    target.mInputEt = null;
    target.mUnoriginalLl = null;
    target.mExampleRv = null;

    // Each listener is removed before its field is dropped. After this the views hold no path back
    // to the activity through this binding.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    deleteExtraView.setOnClickListener(null);
    deleteExtraView = null;
    unoriginalView.setOnClickListener(null);
    unoriginalView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    aiOriginalView.setOnClickListener(null);
    aiOriginalView = null;
    photoFetchView.setOnClickListener(null);
    photoFetchView = null;
    advancedSetupView.setOnClickListener(null);
    advancedSetupView = null;
    copyExtractionView.setOnClickListener(null);
    copyExtractionView = null;
  }
}
