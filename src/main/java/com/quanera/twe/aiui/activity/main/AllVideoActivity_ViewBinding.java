/*
 * Binds AllVideoActivity's root layout, title, MagicIndicator and ViewPager fields when
 * constructed, and clears those four fields again in unbind(). No click handlers are attached
 * here.
 */
package com.quanera.twe.aiui.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AllVideoActivity_ViewBinding implements Unbinder {
  private AllVideoActivity target;

  @UiThread
  public AllVideoActivity_ViewBinding(AllVideoActivity target) {
    // Looks views up from the window's decor view, so the activity's layout has to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    AllVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind() call throw.
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mExampleMi = null;
    target.mExampleVp = null;
  }

  @UiThread
  public AllVideoActivity_ViewBinding(AllVideoActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mExampleMi = Utils.findRequiredViewAsType(source, R.id.example_mi, "field 'mExampleMi'", MagicIndicator.class);
    target.mExampleVp = Utils.findRequiredViewAsType(source, R.id.example_vp, "field 'mExampleVp'", ViewPager.class);
  }
}
