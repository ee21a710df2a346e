/*
 * Binds MarketTweetDetailActivity's title, right-hand text and background image views from a root
 * view, and sends clicks on five views to the activity's onViewClicked. The one-argument
 * constructor uses the window's decor view as the root, so the content view must already be set.
 * Each lookup by id throws, with a message naming the field or method, if the view is missing.
 * unbind clears the activity's fields and detaches every listener, and it may succeed only once.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanera.twe.R;

public class MarketTweetDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the "already cleared" marker.
   */
  private MarketTweetDetailActivity activity;

  /**
   * Kept only so unbind can remove this view's listener. The four layout fields below serve the
   * same purpose for click-only views that have no field on the activity.
   */
  private View rightTv2View;

  private View drawLayout;

  private View bgLayout;

  private View ttsLayout;

  private View textLayout;

  @UiThread
  public MarketTweetDetailActivity_ViewBinding(MarketTweetDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketTweetDetailActivity_ViewBinding(final MarketTweetDetailActivity target,
      View source) {
    this.activity = target;
    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    // This view is both stored in mRightTv2 and given a listener, so it is found untyped first and
    // then cast, rather than found with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.m_right_tv2, "field 'mRightTv2' and method 'onViewClicked'");
    target.mRightTv2 = Utils.castView(view, R.id.m_right_tv2, "field 'mRightTv2'", TextView.class);
    this.rightTv2View = view;
    // DebouncingOnClickListener filters rapid repeat taps before doClick reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_draw, "method 'onViewClicked'");
    this.drawLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bg, "method 'onViewClicked'");
    this.bgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tts, "method 'onViewClicked'");
    this.ttsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text, "method 'onViewClicked'");
    this.textLayout = view;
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
    MarketTweetDetailActivity target = this.activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Cleared first so that a second unbind call reaches the exception above.
      this.activity = null;
      target.mTitleTv = null;
      target.mRightTv2 = null;
      target.ivBg = null;
      // Listeners are removed before the references are dropped, because each anonymous listener
      // captures target and would otherwise keep the activity reachable from the view.
      this.rightTv2View.setOnClickListener(null);
      this.rightTv2View = null;
      this.drawLayout.setOnClickListener(null);
      this.drawLayout = null;
      this.bgLayout.setOnClickListener(null);
      this.bgLayout = null;
      this.ttsLayout.setOnClickListener(null);
      this.ttsLayout = null;
      this.textLayout.setOnClickListener(null);
      this.textLayout = null;
    }
  }
}
