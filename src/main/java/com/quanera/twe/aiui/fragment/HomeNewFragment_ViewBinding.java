/*
 * Connects HomeNewFragment to its layout. The constructor looks up each annotated view in the
 * inflated source and stores it on the fragment. It then wraps six click targets in debouncing
 * listeners that forward to onViewClicked. unbind reverses this by clearing the fragment's fields
 * and detaching the listeners, and it can succeed only once per binding.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanera.twe.R;

import me.relex.circleindicator.CircleIndicator2;

public class HomeNewFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind call is detected.
   */
  private HomeNewFragment fragment;

  /**
   * The click-target views are held so unbind can remove the listeners attached to them.
   */
  private View secondCreationView;
  private View cartoonTweetView;
  private View picTextTweetView;
  private View mixedCuttingTweetView;
  private View moreView;
  private View tryView;

  @UiThread
  public HomeNewFragment_ViewBinding(final HomeNewFragment target, View source) {
    this.fragment = target;

    // findRequiredView throws when the id is absent from the layout; the last argument names the
    // field or method in that error message.
    target.mTitleView = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mHotMenuRv = Utils.findRequiredViewAsType(source, R.id.hot_menu_rv, "field 'mHotMenuRv'", RecyclerView.class);
    target.mHomeToolBar = Utils.findRequiredViewAsType(source, R.id.home_tool_bar, "field 'mHomeToolBar'", Toolbar.class);
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'mCircleIndicator'", CircleIndicator2.class);
    target.recyclerViewAll = Utils.findRequiredViewAsType(source, R.id.recycler_view_all, "field 'recyclerViewAll'", RecyclerView.class);
    secondCreationView = Utils.findRequiredView(source, R.id.second_creation_iv, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread message, so a fast double tap does not start two activities.
    secondCreationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    cartoonTweetView = Utils.findRequiredView(source, R.id.cartoon_tweet_tv, "method 'onViewClicked'");
    cartoonTweetView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    picTextTweetView = Utils.findRequiredView(source, R.id.pic_text_tweet_tv, "method 'onViewClicked'");
    picTextTweetView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    mixedCuttingTweetView = Utils.findRequiredView(source, R.id.mixed_cutting_tweet_tv, "method 'onViewClicked'");
    mixedCuttingTweetView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    moreView = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    tryView = Utils.findRequiredView(source, R.id.tv_try, "method 'onViewClicked'");
    tryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing fragment first makes any later unbind call hit the exception above.
    this.fragment = null;

    target.mTitleView = null;
    target.mHotMenuRv = null;
    target.mHomeToolBar = null;
    target.mCircleIndicator = null;
    target.recyclerViewAll = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the fragment through the listener's captured target.
    this.secondCreationView.setOnClickListener(null);
    this.secondCreationView = null;
    this.cartoonTweetView.setOnClickListener(null);
    this.cartoonTweetView = null;
    this.picTextTweetView.setOnClickListener(null);
    this.picTextTweetView = null;
    this.mixedCuttingTweetView.setOnClickListener(null);
    this.mixedCuttingTweetView = null;
    this.moreView.setOnClickListener(null);
    this.moreView = null;
    this.tryView.setOnClickListener(null);
    this.tryView = null;
  }
}
