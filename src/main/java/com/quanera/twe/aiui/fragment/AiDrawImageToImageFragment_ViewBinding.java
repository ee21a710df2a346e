/*
 * Connects AiDrawImageToImageFragment to its inflated layout. The constructor looks up each view
 * by id under the given root, stores it in the fragment's fields, and attaches debounced listeners
 * to three views; all three forward to onViewClicked. unbind undoes both steps, and it can run
 * only once because it clears target first.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import androidx.recyclerview.widget.RecyclerView;
import com.quanera.twe.R;

/**
 * Binds the views and clicks of AiDrawImageToImageFragment by id; unbind() clears them again.
 */
public class AiDrawImageToImageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  private AiDrawImageToImageFragment target;
  /**
   * These three views are kept here only so unbind can detach their listeners. Submit and clear
   * have no field in the fragment.
   */
  private View viewUpImageIv;
  private View viewSubmitGv;
  private View viewClearTv;

  @UiThread
  public AiDrawImageToImageFragment_ViewBinding(final AiDrawImageToImageFragment target, View source) {
    this.target = target;

    View view;
    target.mPictureScaleRv = Utils.findRequiredViewAsType(source, R.id.picture_scale_rv, "field 'mPictureScaleRv'", RecyclerView.class);
    target.mStyleTv2 = Utils.findRequiredViewAsType(source, R.id.style_tv2, "field 'mStyleTv2'", TextView.class);
    target.mStyleRv = Utils.findRequiredViewAsType(source, R.id.style_rv, "field 'mStyleRv'", RecyclerView.class);
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'mInputEt'", EditText.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
    target.mAddImageTipTv = Utils.findRequiredViewAsType(source, R.id.add_image_tip_tv, "field 'mAddImageTipTv'", TextView.class);
    // up_image_iv is both a field and a click source, so it is found once as a View, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.up_image_iv, "field 'mUpImageIv' and method 'onViewClicked'");
    target.mUpImageIv = Utils.castView(view, R.id.up_image_iv, "field 'mUpImageIv'", ImageView.class);
    viewUpImageIv = view;
    // butterknife's DebouncingOnClickListener drops a click that follows another too closely. The
    // clicked view is passed to onViewClicked unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAddImageTv = Utils.findRequiredViewAsType(source, R.id.add_image_tv, "field 'mAddImageTv'", TextView.class);
    // Bound for its click only; the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.submit_gv, "method 'onViewClicked'");
    viewSubmitGv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_tv, "method 'onViewClicked'");
    viewClearTv = view;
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
    AiDrawImageToImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated call fails at the check above and does
    // not touch the views again.
    this.target = null;

    target.mPictureScaleRv = null;
    target.mStyleTv2 = null;
    target.mStyleRv = null;
    target.mInputEt = null;
    target.mNumberTv = null;
    target.mAddImageTipTv = null;
    target.mUpImageIv = null;
    target.mAddImageTv = null;

    // Each listener holds target, so removing them keeps the views from holding on to the
    // fragment.
    viewUpImageIv.setOnClickListener(null);
    viewUpImageIv = null;
    viewSubmitGv.setOnClickListener(null);
    viewSubmitGv = null;
    viewClearTv.setOnClickListener(null);
    viewClearTv = null;
  }
}
