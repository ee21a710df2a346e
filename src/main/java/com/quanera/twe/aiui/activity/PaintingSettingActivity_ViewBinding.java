/*
 * Wires PaintingSettingActivity's views and clicks: the constructor looks each view up by id in
 * the source view, stores it in the activity's field and routes the upload, AI-draw and back
 * clicks to onViewClicked, while unbind() reverses this. The clicked views are also kept here so
 * unbind can detach their listeners.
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

import com.quanera.twe.R;

/**
 * Binds the views and clicks of PaintingSettingActivity by id; unbind() clears them again.
 */
public class PaintingSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; unbind nulls it first so a second call fails.
   */
  private PaintingSettingActivity target;
  private View viewMBackIv;
  private View viewAiDrawTv;
  private View viewTvUpload;

  @UiThread
  public PaintingSettingActivity_ViewBinding(PaintingSettingActivity target) {
    // Binding the activity searches its whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaintingSettingActivity_ViewBinding(final PaintingSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    // One lookup serves both the field and the click handler, so the same TextView is stored and
    // listened to.
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'mUploadTv' and method 'onViewClicked'");
    target.mUploadTv = Utils.castView(view, R.id.tv_upload, "field 'mUploadTv'", TextView.class);
    viewTvUpload = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread has run a pass
    // after the first, so a double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_draw_tv, "field 'mAiDrawTv' and method 'onViewClicked'");
    target.mAiDrawTv = Utils.castView(view, R.id.ai_draw_tv, "field 'mAiDrawTv'", TextView.class);
    viewAiDrawTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPaintingStyleLl = Utils.findRequiredViewAsType(source, R.id.painting_style_ll, "field 'mPaintingStyleLl'", LinearLayout.class);
    // The back button gets only a click handler and no field, so it is kept solely in viewMBackIv.
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    viewMBackIv = view;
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
    PaintingSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mUploadTv = null;
    target.mAiDrawTv = null;
    target.mPaintingStyleLl = null;

    viewMBackIv.setOnClickListener(null);
    viewMBackIv = null;
    viewAiDrawTv.setOnClickListener(null);
    viewAiDrawTv = null;
    viewTvUpload.setOnClickListener(null);
    viewTvUpload = null;
  }
}
