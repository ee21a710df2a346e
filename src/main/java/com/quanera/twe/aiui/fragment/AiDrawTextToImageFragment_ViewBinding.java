/*
 * Connects AiDrawTextToImageFragment to its layout. Six views are looked up by id into the
 * fragment's fields, and the submit and clear views get debounced listeners that forward the
 * clicked view to onViewClicked. unbind nulls those fields and detaches both listeners. A second
 * call throws, because target is already null.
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
 * Binds the views and clicks of AiDrawTextToImageFragment by id; unbind() clears them again.
 */
public class AiDrawTextToImageFragment_ViewBinding implements Unbinder {
  private AiDrawTextToImageFragment target;
  private View viewSubmitGv;
  private View viewClearTv;

  @UiThread
  public AiDrawTextToImageFragment_ViewBinding(final AiDrawTextToImageFragment target, View source) {
    this.target = target;

    View view;
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
    // Here the input field is requested as a ChineseNumberEditText, whereas the image-to-image
    // binding asks for a plain EditText.
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'mInputEt'", ChineseNumberEditText.class);
    target.mPictureScaleRv = Utils.findRequiredViewAsType(source, R.id.picture_scale_rv, "field 'mPictureScaleRv'", RecyclerView.class);
    target.mStyleTv2 = Utils.findRequiredViewAsType(source, R.id.style_tv2, "field 'mStyleTv2'", TextView.class);
    target.mStyleRv = Utils.findRequiredViewAsType(source, R.id.style_rv, "field 'mStyleRv'", RecyclerView.class);
    target.mExampleRv = Utils.findRequiredViewAsType(source, R.id.example_rv, "field 'mExampleRv'", RecyclerView.class);
    // Submit and clear get listeners only. Their views are kept in this object rather than in the
    // fragment, so unbind can reach them.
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
    AiDrawTextToImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above stops any repeat call before the views are touched.
    this.target = null;

    target.mNumberTv = null;
    target.mInputEt = null;
    target.mPictureScaleRv = null;
    target.mStyleTv2 = null;
    target.mStyleRv = null;
    target.mExampleRv = null;

    // The listeners hold target, so detaching them keeps the views from holding on to the
    // fragment.
    viewSubmitGv.setOnClickListener(null);
    viewSubmitGv = null;
    viewClearTv.setOnClickListener(null);
    viewClearTv = null;
  }
}
