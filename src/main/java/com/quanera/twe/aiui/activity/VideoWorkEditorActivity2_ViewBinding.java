/*
 * Connects VideoWorkEditorActivity2's view fields and its onViewClicked handler to views found by
 * id, and undoes this in unbind. The one-argument constructor searches the window's decor view.
 * Both tv_video and redraw_tv get a DebouncingOnClickListener, which drops clicks arriving in
 * quick succession before calling onViewClicked.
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

public class VideoWorkEditorActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private VideoWorkEditorActivity2 target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View tvVideoView;

  private View redrawView;

  @UiThread
  public VideoWorkEditorActivity2_ViewBinding(VideoWorkEditorActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoWorkEditorActivity2_ViewBinding(final VideoWorkEditorActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", SampleCoverVideo.class);
    target.mImgRv = Utils.findRequiredViewAsType(source, R.id.img_rv, "field 'mImgRv'", RecyclerView.class);
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'mInputEt'", ChineseNumberEditText.class);
    // tv_video fills a field and takes clicks, while redraw_tv below only takes clicks.
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'mTvVideo' and method 'onViewClicked'");
    target.mTvVideo = Utils.castView(view, R.id.tv_video, "field 'mTvVideo'", TextView.class);
    tvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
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
    VideoWorkEditorActivity2 target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mVideoPlayer = null;
    target.mImgRv = null;
    target.mInputEt = null;
    target.mTvVideo = null;

    // Removing the listeners drops their references to the activity.
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
    redrawView.setOnClickListener(null);
    redrawView = null;
  }
}
