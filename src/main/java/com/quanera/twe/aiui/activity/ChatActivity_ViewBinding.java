/*
 * Connects ChatActivity to its root LinearLayout: the constructors resolve the view by id from a
 * source view and store it in mRootLl, and unbind clears that field and the activity reference,
 * throwing IllegalStateException on a second call.
 */
package com.quanera.twe.aiui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity activity;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity activity) {
    // Uses the window's decor view as source, so the activity's layout must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity activity, View source) {
    this.activity = activity;
    activity.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mRootLl = null;
  }
}
