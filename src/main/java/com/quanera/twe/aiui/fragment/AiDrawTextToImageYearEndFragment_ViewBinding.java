/*
 * Connects AiDrawTextToImageYearEndFragment to its layout, using the same ids and field types as
 * the plain text-to-image binding. Six views go into the fragment's fields, and the clear and
 * submit views get debounced listeners that forward to onViewClicked. unbind clears the fields and
 * listeners, and a repeat call throws.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import androidx.recyclerview.widget.RecyclerView;
import com.quanera.twe.widget.ChineseNumberEditText;
import com.quanera.twe.R;

/**
 * Binds the views and clicks of AiDrawTextToImageYearEndFragment by id; unbind() clears them again.
 */
public class AiDrawTextToImageYearEndFragment_ViewBinding implements Unbinder {
  private AiDrawTextToImageYearEndFragment target;
  private View viewClearTv;
  private View viewSubmitGv;

  @UiThread
  public AiDrawTextToImageYearEndFragment_ViewBinding(final AiDrawTextToImageYearEndFragment target, View source) {
    this.target = target;

    View view;
    // The input is requested as a ChineseNumberEditText, so the fragment's field has to accept
    // that type.
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'mInputEt'", ChineseNumberEditText.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
    target.mStyleTv2 = Utils.findRequiredViewAsType(source, R.id.style_tv2, "field 'mStyleTv2'", TextView.class);
    target.mExampleRv = Utils.findRequiredViewAsType(source, R.id.example_rv, "field 'mExampleRv'", RecyclerView.class);
    target.mStyleRv = Utils.findRequiredViewAsType(source, R.id.style_rv, "field 'mStyleRv'", RecyclerView.class);
    target.mPictureScaleRv = Utils.findRequiredViewAsType(source, R.id.picture_scale_rv, "field 'mPictureScaleRv'", RecyclerView.class);
    // Clear is wired before submit here. The order affects only which listener is attached first,
    // because each view has its own listener.
    view = Utils.findRequiredView(source, R.id.clear_tv, "method 'onViewClicked'");
    viewClearTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_gv, "method 'onViewClicked'");
    viewSubmitGv = view;
    // DebouncingOnClickListener drops a click that comes right after another, which keeps a quick
    // double tap on submit from reaching onViewClicked twice.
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
    AiDrawTextToImageYearEndFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the unbind above one-shot.
    this.target = null;

    target.mInputEt = null;
    target.mNumberTv = null;
    target.mStyleTv2 = null;
    target.mExampleRv = null;
    target.mStyleRv = null;
    target.mPictureScaleRv = null;

    // The anonymous listeners capture target, so they are detached before the view references are
    // dropped.
    viewClearTv.setOnClickListener(null);
    viewClearTv = null;
    viewSubmitGv.setOnClickListener(null);
    viewSubmitGv = null;
  }
}
