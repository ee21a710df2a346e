/*
 * Connects HomeJaneFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the fragment. It then sets debounced click
 * listeners on four icons, all of which call onViewClicked. It keeps those four views so unbind
 * can remove their listeners and null every fragment field. unbind works once; a second call finds
 * target null and throws.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quanera.twe.R;

import me.relex.circleindicator.CircleIndicator2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeJaneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private HomeJaneFragment target;

  /**
   * The four clickable views are kept only so unbind can remove the listeners set on them.
   */
  private View declarationDialogView;

  private View secondCreationView;

  private View homeTitleView;

  private View cartoonTweetView;

  @UiThread
  public HomeJaneFragment_ViewBinding(final HomeJaneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with that id, and the AsType form also
    // throws when the view is not of the given class. The quoted string names the field or method
    // in that error.
    target.mTitleView = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mMenuRv = Utils.findRequiredViewAsType(source, R.id.menu_rv, "field 'mMenuRv'", RecyclerView.class);
    target.mHotMenuRv = Utils.findRequiredViewAsType(source, R.id.hot_menu_rv, "field 'mHotMenuRv'", RecyclerView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", ConvenientBanner.class);
    target.mExampleMi = Utils.findRequiredViewAsType(source, R.id.example_mi, "field 'mExampleMi'", MagicIndicator.class);
    target.mExampleVp = Utils.findRequiredViewAsType(source, R.id.example_vp, "field 'mExampleVp'", ViewPager.class);
    target.mHomeToolBar = Utils.findRequiredViewAsType(source, R.id.home_tool_bar, "field 'mHomeToolBar'", Toolbar.class);
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'mCircleIndicator'", CircleIndicator2.class);
    view = Utils.findRequiredView(source, R.id.declaration_dialog_iv, "method 'onViewClicked'");
    declarationDialogView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a fast double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_creation_iv, "method 'onViewClicked'");
    secondCreationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_title_iv, "method 'onViewClicked'");
    homeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cartoon_tweet_iv, "method 'onViewClicked'");
    cartoonTweetView = view;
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
    HomeJaneFragment target = this.target;
    // Prevents a second unbind from nulling fields that may already belong to a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mMenuRv = null;
    target.mHotMenuRv = null;
    target.mBannerView = null;
    target.mExampleMi = null;
    target.mExampleVp = null;
    target.mHomeToolBar = null;
    target.mCircleIndicator = null;

    // Removing each listener drops the anonymous classes that capture target, so views that
    // outlive the binding no longer reach the fragment.
    declarationDialogView.setOnClickListener(null);
    declarationDialogView = null;
    secondCreationView.setOnClickListener(null);
    secondCreationView = null;
    homeTitleView.setOnClickListener(null);
    homeTitleView = null;
    cartoonTweetView.setOnClickListener(null);
    cartoonTweetView = null;
  }
}
