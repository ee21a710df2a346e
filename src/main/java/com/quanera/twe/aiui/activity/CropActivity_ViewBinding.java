/*
 * Connects CropActivity to its views and click handling. The constructor resolves the title, the
 * root layout and the crop view from a source view by id. It routes clicks on the back, reset,
 * left-rotate, right-rotate and confirm views to the activity's onViewClicked. Each clickable view
 * is kept in a field so unbind can detach its listener. unbind clears those fields and the
 * activity's view references, and a second call throws IllegalStateException.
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

import me.pqpo.smartcropperlib.view.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity activity;

  private View backView;

  private View resetView;

  private View leftRotateView;

  private View rightRotateView;

  private View confirmView;

  @UiThread
  public CropActivity_ViewBinding(CropActivity activity) {
    // Uses the window's decor view as source, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(CropActivity activity, View source) {
    this.activity = activity;
    activity.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    activity.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    activity.mCropIv = Utils.findRequiredViewAsType(source, R.id.m_crop_iv, "field 'mCropIv'", CropImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClicked(view);
      }
    });
    // Each handler passes the clicked view itself, so onViewClicked tells the buttons apart by
    // getId().
    view = Utils.findRequiredView(source, R.id.m_reset_ll, "method 'onViewClicked'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_left_rotate_ll, "method 'onViewClicked'");
    leftRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_right_rotate_ll, "method 'onViewClicked'");
    rightRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_confirm_iv, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The activity reference is dropped before the clearing starts, so the state check fails on
    // any later call.
    this.activity = null;

    activity.mTitleTv = null;
    activity.mRootLl = null;
    activity.mCropIv = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    leftRotateView.setOnClickListener(null);
    leftRotateView = null;
    rightRotateView.setOnClickListener(null);
    rightRotateView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
