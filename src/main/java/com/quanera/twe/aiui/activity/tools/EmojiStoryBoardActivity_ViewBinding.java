/*
 * Finds EmojiStoryBoardActivity's views by resource id inside a root view and wires them up. Three
 * views are stored into the activity's fields. Five views get debounced click listeners that all
 * forward to the activity's single onViewClicked. unbind() undoes both steps, and it may run only
 * once per binding.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

/**
 * Binds the views and clicks of EmojiStoryBoardActivity by id (its @BindView / @OnClick, written
 * out as the annotation processor would); unbind() clears them again.
 */
public class EmojiStoryBoardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null here is how a repeated unbind is
   * detected.
   */
  private EmojiStoryBoardActivity target;
  /**
   * The five click views are kept only so unbind() can detach their listeners.
   */
  private View viewTvEdit;
  private View viewMakeDelTv;
  private View viewMakeDownTv;
  private View viewMakeUpTv;
  private View viewAiMatching;

  @UiThread
  public EmojiStoryBoardActivity_ViewBinding(EmojiStoryBoardActivity target) {
    // Looks views up from the window's decor view, so the activity's layout must already be in the
    // window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmojiStoryBoardActivity_ViewBinding(final EmojiStoryBoardActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", ViewGroup.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // This view is only given a click listener; it is kept in viewAiMatching, not stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.ai_matching, "field 'aiMatching' and method 'onViewClicked'");
    viewAiMatching = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been handled, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener passes the clicked view, so onViewClicked can branch on its id to tell the
        // five sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_del_tv, "method 'onViewClicked'");
    viewMakeDelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_down_tv, "method 'onViewClicked'");
    viewMakeDownTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_up_tv, "method 'onViewClicked'");
    viewMakeUpTv = view;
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
    EmojiStoryBoardActivity target = this.target;
    // Calling unbind twice throws rather than doing nothing; the target is cleared first so the
    // second call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mRv = null;

    // The anonymous listeners hold the activity, so removing them stops the views from keeping it
    // reachable.
    viewAiMatching.setOnClickListener(null);
    viewAiMatching = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewMakeDelTv.setOnClickListener(null);
    viewMakeDelTv = null;
    viewMakeDownTv.setOnClickListener(null);
    viewMakeDownTv = null;
    viewMakeUpTv.setOnClickListener(null);
    viewMakeUpTv = null;
  }
}
