/*
 * Binds MainActivity's eleven view fields and its five tab-button click handlers from a root view,
 * then tears them all down in unbind. Each field is looked up by id through
 * Utils.findRequiredViewAsType. Each tab container gets a DebouncingOnClickListener that forwards
 * to target.onViewClicked. The container views are kept in fields so unbind can detach their
 * listeners. unbind may run only once per binding.
 */
package com.quanera.twe.aiui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.baseutils.widget.NoSlideViewPager;
import com.quanera.twe.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private MainActivity target;

  /**
   * The five click containers are stored only so unbind can remove their listeners.
   */
  private View aiPaintingLlView;

  private View homeLlView;

  private View worksLlView;

  private View mineLlView;

  private View toolsLlView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoSlideViewPager.class);
    target.mHomeIv = Utils.findRequiredViewAsType(source, R.id.m_home_iv, "field 'mHomeIv'", ImageView.class);
    target.mHomeTv = Utils.findRequiredViewAsType(source, R.id.m_home_tv, "field 'mHomeTv'", TextView.class);
    target.mWorkIv = Utils.findRequiredViewAsType(source, R.id.m_work_iv, "field 'mWorkIv'", ImageView.class);
    target.mWorkTv = Utils.findRequiredViewAsType(source, R.id.m_work_tv, "field 'mWorkTv'", TextView.class);
    target.mToolsIv = Utils.findRequiredViewAsType(source, R.id.tools_iv, "field 'mToolsIv'", ImageView.class);
    target.mToolsTv = Utils.findRequiredViewAsType(source, R.id.tools_tv, "field 'mToolsTv'", TextView.class);
    target.mMineIv = Utils.findRequiredViewAsType(source, R.id.m_mine_iv, "field 'mMineIv'", ImageView.class);
    target.mMineTv = Utils.findRequiredViewAsType(source, R.id.m_mine_tv, "field 'mMineTv'", TextView.class);
    target.mAiPaintingIv = Utils.findRequiredViewAsType(source, R.id.ai_painting_iv, "field 'mAiPaintingIv'", ImageView.class);
    target.mAiPaintingTv = Utils.findRequiredViewAsType(source, R.id.ai_painting_tv, "field 'mAiPaintingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ai_painting_ll, "method 'onViewClicked'");
    aiPaintingLlView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked, so a
    // double tap cannot switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_home_ll, "method 'onViewClicked'");
    homeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.works_ll, "method 'onViewClicked'");
    worksLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_mine_ll, "method 'onViewClicked'");
    mineLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tools_ll, "method 'onViewClicked'");
    toolsLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws instead of failing silently on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind.
    target.mViewPager = null;
    target.mHomeIv = null;
    target.mHomeTv = null;
    target.mWorkIv = null;
    target.mWorkTv = null;
    target.mToolsIv = null;
    target.mToolsTv = null;
    target.mMineIv = null;
    target.mMineTv = null;
    target.mAiPaintingIv = null;
    target.mAiPaintingTv = null;

    // Listeners are removed before the references are dropped, so the views no longer keep
    // callbacks into the old target.
    aiPaintingLlView.setOnClickListener(null);
    aiPaintingLlView = null;
    homeLlView.setOnClickListener(null);
    homeLlView = null;
    worksLlView.setOnClickListener(null);
    worksLlView = null;
    mineLlView.setOnClickListener(null);
    mineLlView = null;
    toolsLlView.setOnClickListener(null);
    toolsLlView = null;
  }
}
