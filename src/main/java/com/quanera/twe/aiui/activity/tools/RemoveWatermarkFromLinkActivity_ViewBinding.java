/*
 * Binds and releases the two view fields of RemoveWatermarkFromLinkActivity. The constructors look
 * up the root layout and title by id under a source view, which is the window's decor view by
 * default, and assign them to the activity. unbind clears those fields and drops the target, and a
 * second call throws.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

/**
 * 视频链接去水印
 */
public class RemoveWatermarkFromLinkActivity_ViewBinding implements Unbinder {
  private RemoveWatermarkFromLinkActivity target;

  @UiThread
  public RemoveWatermarkFromLinkActivity_ViewBinding(RemoveWatermarkFromLinkActivity target) {
    // Using the decor view as the source lets the lookups reach any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveWatermarkFromLinkActivity_ViewBinding(RemoveWatermarkFromLinkActivity target,
      View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveWatermarkFromLinkActivity target = this.target;
    // A null target means unbind already ran; repeat calls fail instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
  }
}
