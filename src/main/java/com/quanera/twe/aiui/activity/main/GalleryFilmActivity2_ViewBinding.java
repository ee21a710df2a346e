/*
 * Connects GalleryFilmActivity2 to its layout. The constructor writes fourteen views into the
 * activity's fields and attaches a debouncing click listener to ten views, each calling
 * onViewClicked. Four views (input text, AI text, one-click and apply) are both a field and a
 * click target, so each is looked up once and then cast. unbind() nulls every field and removes
 * every listener. Calling unbind() a second time throws IllegalStateException.
 */
package com.quanera.twe.aiui.activity.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import androidx.recyclerview.widget.RecyclerView;
import com.quanera.twe.widget.ChineseNumberEditText;
import com.quanera.twe.R;

/**
 * Binds the views and clicks of GalleryFilmActivity2 by id; unbind() clears them again.
 */
public class GalleryFilmActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks the bindings as cleared.
   */
  private GalleryFilmActivity2 target;
  /**
   * The ten clickable views are kept so that unbind() can remove their listeners.
   */
  private View viewAnchorLl;
  private View viewTvInputText;
  private View viewTvLinkDrop;
  private View viewTvAudioDrop;
  private View viewTvAiText;
  private View viewDelTv;
  private View viewTvOneClick;
  private View viewTvApply;
  private View viewAudioLl;
  private View viewVideoLl;

  @UiThread
  public GalleryFilmActivity2_ViewBinding(GalleryFilmActivity2 target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryFilmActivity2_ViewBinding(final GalleryFilmActivity2 target, View source) {
    this.target = target;

    View view;
    target.mMaterialTabRv = Utils.findRequiredViewAsType(source, R.id.material_tab_rv, "field 'mMaterialTabRv'", RecyclerView.class);
    // Looked up once and used twice: cast into mInputTextTv and given the click listener. The
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_input_text, "field 'mInputTextTv' and method 'onViewClicked'");
    target.mInputTextTv = Utils.castView(view, R.id.tv_input_text, "field 'mInputTextTv'", TextView.class);
    viewTvInputText = view;
    // Every click listener forwards the clicked view to onViewClicked, which tells the views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the input-text view, the AI-text view is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_ai_text, "field 'mAiTextTv' and method 'onViewClicked'");
    target.mAiTextTv = Utils.castView(view, R.id.tv_ai_text, "field 'mAiTextTv'", TextView.class);
    viewTvAiText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is bound as a field only and gets no click listener.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    // One-click and apply follow the same field-plus-click pattern.
    view = Utils.findRequiredView(source, R.id.tv_one_click, "field 'mTvOneClick' and method 'onViewClicked'");
    target.mTvOneClick = Utils.castView(view, R.id.tv_one_click, "field 'mTvOneClick'", TextView.class);
    viewTvOneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'mTvApply' and method 'onViewClicked'");
    target.mTvApply = Utils.castView(view, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    viewTvApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input field is bound from id "et" as a ChineseNumberEditText.
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mInputEt'", ChineseNumberEditText.class);
    // Bound from id rl_intput_menu as a RelativeLayout.
    target.mInputMenuRl = Utils.findRequiredViewAsType(source, R.id.rl_intput_menu, "field 'mInputMenuRl'", RelativeLayout.class);
    target.mTextNumTv = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTextNumTv'", TextView.class);
    target.mDubbingTv = Utils.findRequiredViewAsType(source, R.id.dubbing_tv, "field 'mDubbingTv'", TextView.class);
    target.mPaceTv = Utils.findRequiredViewAsType(source, R.id.pace_tv, "field 'mPaceTv'", TextView.class);
    target.mVideoTv = Utils.findRequiredViewAsType(source, R.id.video_tv, "field 'mVideoTv'", TextView.class);
    target.mAudioTv = Utils.findRequiredViewAsType(source, R.id.audio_tv, "field 'mAudioTv'", TextView.class);
    target.mMaterialRv = Utils.findRequiredViewAsType(source, R.id.material_rv, "field 'mMaterialRv'", RecyclerView.class);
    // From here on, views only receive a click listener. No field of the activity is set for them.
    view = Utils.findRequiredView(source, R.id.anchor_ll, "method 'onViewClicked'");
    viewAnchorLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_link_drop, "method 'onViewClicked'");
    viewTvLinkDrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audio_drop, "method 'onViewClicked'");
    viewTvAudioDrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_tv, "method 'onViewClicked'");
    viewDelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_ll, "method 'onViewClicked'");
    viewAudioLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_ll, "method 'onViewClicked'");
    viewVideoLl = view;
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
    GalleryFilmActivity2 target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fourteen fields that the constructor set.
    target.mMaterialTabRv = null;
    target.mInputTextTv = null;
    target.mAiTextTv = null;
    target.mTitleTv = null;
    target.mTvOneClick = null;
    target.mTvApply = null;
    target.mInputEt = null;
    target.mInputMenuRl = null;
    target.mTextNumTv = null;
    target.mDubbingTv = null;
    target.mPaceTv = null;
    target.mVideoTv = null;
    target.mAudioTv = null;
    target.mMaterialRv = null;

    // Each listener is removed before its view reference is dropped, so the view no longer calls
    // into the activity.
    viewAnchorLl.setOnClickListener(null);
    viewAnchorLl = null;
    viewTvInputText.setOnClickListener(null);
    viewTvInputText = null;
    viewTvLinkDrop.setOnClickListener(null);
    viewTvLinkDrop = null;
    viewTvAudioDrop.setOnClickListener(null);
    viewTvAudioDrop = null;
    viewTvAiText.setOnClickListener(null);
    viewTvAiText = null;
    viewDelTv.setOnClickListener(null);
    viewDelTv = null;
    viewTvOneClick.setOnClickListener(null);
    viewTvOneClick = null;
    viewTvApply.setOnClickListener(null);
    viewTvApply = null;
    viewAudioLl.setOnClickListener(null);
    viewAudioLl = null;
    viewVideoLl.setOnClickListener(null);
    viewVideoLl = null;
  }
}
