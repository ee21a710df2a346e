/*
 * Binds AIDrawResultActivity's annotated views from a root view into its fields, and routes clicks
 * on the save button to onViewClicked through a DebouncingOnClickListener. The one-argument
 * constructor uses the window's decor view as that root. unbind clears every field and removes the
 * click listener. It may run only once, and a second call throws IllegalStateException.
 */
package com.quanera.twe.aiui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.baseutils.widget.GradientView;
import com.quanera.twe.R;

public class AIDrawResultActivity_ViewBinding implements Unbinder {
  private AIDrawResultActivity target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View downloadView;

  @UiThread
  public AIDrawResultActivity_ViewBinding(AIDrawResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AIDrawResultActivity_ViewBinding(final AIDrawResultActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.showPictureViewPager = Utils.findRequiredViewAsType(source, R.id.show_picture_view_pager, "field 'showPictureViewPager'", ViewPager2.class);
    target.showPictureNum = Utils.findRequiredViewAsType(source, R.id.show_picture_num, "field 'showPictureNum'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.m_tip_tv, "field 'mTipTv'", TextView.class);
    // The save view is looked up once and serves as the downloadGv field, the stored downloadView
    // and the click source.
    View view = Utils.findRequiredView(source, R.id.download_gv, "field 'downloadGv' and method 'onViewClicked'");
    target.downloadGv = Utils.castView(view, R.id.download_gv, "field 'downloadGv'", GradientView.class);
    downloadView = view;
    // DebouncingOnClickListener drops clicks that arrive right after a handled one, so a quick
    // double tap starts only one download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AIDrawResultActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.showPictureViewPager = null;
    target.showPictureNum = null;
    target.mTipTv = null;
    target.downloadGv = null;

    // The listener is removed so that a later tap can no longer reach the released activity
    // through onViewClicked.
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
