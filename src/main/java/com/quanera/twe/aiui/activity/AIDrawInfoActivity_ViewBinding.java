/*
 * Looks up the six annotated views of AIDrawInfoActivity under a root view and stores them in its
 * fields, then clears them on unbind. The one-argument constructor uses the window's decor view as
 * that root. unbind may run only once, and a second call throws IllegalStateException.
 */
package com.quanera.twe.aiui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.quanera.baseutils.widget.GradientView;
import com.quanera.baseutils.widget.RoundImageView;
import com.quanera.twe.R;

public class AIDrawInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the bindings as cleared.
   */
  private AIDrawInfoActivity target;

  @UiThread
  public AIDrawInfoActivity_ViewBinding(AIDrawInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AIDrawInfoActivity_ViewBinding(AIDrawInfoActivity target, View source) {
    this.target = target;

    // Every view is looked up under source, so source must contain each of these ids; the quoted
    // text names the field being filled.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", RoundImageView.class);
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mCallWordTv = Utils.findRequiredViewAsType(source, R.id.call_word_tv, "field 'mCallWordTv'", TextView.class);
    target.mCallWordTitleTv = Utils.findRequiredViewAsType(source, R.id.call_word_title_tv, "field 'mCallWordTitleTv'", TextView.class);
    target.mSubmitTextGv = Utils.findRequiredViewAsType(source, R.id.submit_gv, "field 'mSubmitTextGv'", GradientView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AIDrawInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so any later unbind call fails at the
    // null check above.
    this.target = null;

    target.mImageView = null;
    target.mRootLl = null;
    target.mTitleTv = null;
    target.mCallWordTv = null;
    target.mCallWordTitleTv = null;
    target.mSubmitTextGv = null;
  }
}
