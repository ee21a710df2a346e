/*
 * Connects FavoriteRecordsActivity to its root layout, title and record list. The constructors
 * resolve each view by id from a source view, defaulting to the window's decor view. unbind clears
 * the three fields and the activity reference.
 */
package com.quanera.twe.aiui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

public class FavoriteRecordsActivity_ViewBinding implements Unbinder {
  private FavoriteRecordsActivity activity;

  @UiThread
  public FavoriteRecordsActivity_ViewBinding(FavoriteRecordsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteRecordsActivity_ViewBinding(FavoriteRecordsActivity activity, View source) {
    this.activity = activity;
    activity.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    activity.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitle'", TextView.class);
    activity.recordsList = Utils.findRequiredViewAsType(source, R.id.records_list, "field 'recordsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteRecordsActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared first, so any later unbind call hits the check above and throws
    // IllegalStateException.
    this.activity = null;

    activity.mRootLl = null;
    activity.mTitle = null;
    activity.recordsList = null;
  }
}
