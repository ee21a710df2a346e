/*
 * Does for VideoWorkEditorActivity the same job as VideoWorkEditorActivity2_ViewBinding: it
 * assigns the six view fields by id and routes tv_video and redraw_tv clicks through
 * DebouncingOnClickListener to onViewClicked. unbind clears the fields and listeners. The
 * one-argument constructor uses the window's decor view as the search root.
 */
package com.quanera.twe.aiui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanera.twe.R;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.widget.ChineseNumberEditText;

public class VideoWorkEditorActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind so that a repeated unbind can be detected.
   */
  private VideoWorkEditorActivity target;

  private View tvVideoView;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View redrawView;

  @UiThread
  public VideoWorkEditorActivity_ViewBinding(VideoWorkEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoWorkEditorActivity_ViewBinding(final VideoWorkEditorActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is of the wrong type.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", SampleCoverVideo.class);
    target.mImgRv = Utils.findRequiredViewAsType(source, R.id.img_rv, "field 'mImgRv'", RecyclerView.class);
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'mInputEt'", ChineseNumberEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'mTvVideo' and method 'onViewClicked'");
    target.mTvVideo = Utils.castView(view, R.id.tv_video, "field 'mTvVideo'", TextView.class);
    tvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // redraw_tv has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.redraw_tv, "method 'onViewClicked'");
    redrawView = view;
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
    VideoWorkEditorActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mVideoPlayer = null;
    target.mImgRv = null;
    target.mInputEt = null;
    target.mTvVideo = null;

    // Clearing the listeners releases their references to the activity.
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
    redrawView.setOnClickListener(null);
    redrawView = null;
  }
}
