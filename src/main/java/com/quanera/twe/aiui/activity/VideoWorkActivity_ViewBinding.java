/*
 * Connects a VideoWorkActivity to its layout in the same way as the VideoWorkActivity2 binding. It
 * looks up the title, the player and the edit button by id and writes them into the activity's
 * fields. It then attaches debouncing click listeners to the edit, set-frame and video buttons,
 * each of which forwards to onViewClicked. The clicked views are held in fields only so that
 * unbind can later detach their listeners and drop the references.
 */
package com.quanera.twe.aiui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;
import com.quanera.twe.video.SampleCoverVideo;

public class VideoWorkActivity_ViewBinding implements Unbinder {
  private VideoWorkActivity target;

  private View modifyVideoView;

  private View setFrameView;

  private View videoView;

  @UiThread
  public VideoWorkActivity_ViewBinding(VideoWorkActivity target) {
    // The one-argument form binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoWorkActivity_ViewBinding(final VideoWorkActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", SampleCoverVideo.class);
    view = Utils.findRequiredView(source, R.id.modify_video_tv, "field 'mModifyVideoTv' and method 'onViewClicked'");
    target.mModifyVideoTv = Utils.castView(view, R.id.modify_video_tv, "field 'mModifyVideoTv'", TextView.class);
    modifyVideoView = view;
    // All three buttons share onViewClicked, so the activity branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_frame, "method 'onViewClicked'");
    setFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "method 'onViewClicked'");
    videoView = view;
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
    VideoWorkActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mVideoPlayer = null;
    target.mModifyVideoTv = null;

    // Removing the listeners releases the references they capture to the activity.
    modifyVideoView.setOnClickListener(null);
    modifyVideoView = null;
    setFrameView.setOnClickListener(null);
    setFrameView = null;
    videoView.setOnClickListener(null);
    videoView = null;
  }
}
