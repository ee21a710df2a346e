/*
 * Connects the two views of PortraitAndIDCardsFragment, its indicator and its pager, to the
 * inflated layout by id, and clears them again. The constructor must run on the inflated view
 * before any field is used, and unbind may run only once.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PortraitAndIDCardsFragment_ViewBinding implements Unbinder {
  private PortraitAndIDCardsFragment target;

  @UiThread
  public PortraitAndIDCardsFragment_ViewBinding(PortraitAndIDCardsFragment target, View source) {
    this.target = target;

    // The quoted text names the field being looked up, and the found view is returned as the given
    // class.
    target.mExampleMi = Utils.findRequiredViewAsType(source, R.id.example_mi, "field 'mExampleMi'", MagicIndicator.class);
    target.mExampleVp = Utils.findRequiredViewAsType(source, R.id.example_vp, "field 'mExampleVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortraitAndIDCardsFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExampleMi = null;
    target.mExampleVp = null;
  }
}
