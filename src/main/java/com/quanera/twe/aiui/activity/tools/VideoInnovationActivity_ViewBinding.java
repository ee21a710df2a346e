/*
 * Binds VideoInnovationActivity's view fields by id and wires the back icon to onViewClicked,
 * keeping the references so unbind can clear them. The one-argument constructor searches from the
 * window's decor view.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoInnovationActivity_ViewBinding implements Unbinder {
  private VideoInnovationActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public VideoInnovationActivity_ViewBinding(VideoInnovationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoInnovationActivity_ViewBinding(final VideoInnovationActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", ViewGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to the
    // activity.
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
    // Clearing target first makes a second unbind throw instead of clearing twice; after that the
    // view fields and the back listener are released.
    VideoInnovationActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRootLl = null;
    target.mViewPager = null;
    target.mMagicIndicator = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
