/*
 * Binds HistoryRecordsActivity's three view fields by id and clears them again. The one-argument
 * constructor searches the activity's decor view, and unbind nulls the fields and refuses a second
 * call.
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

public class HistoryRecordsActivity_ViewBinding implements Unbinder {
  private HistoryRecordsActivity target;

  @UiThread
  public HistoryRecordsActivity_ViewBinding(HistoryRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRecordsActivity target = this.target;
    // target doubles as the bound flag: unbind nulls it, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitle = null;
    target.recordsList = null;
  }

  @UiThread
  public HistoryRecordsActivity_ViewBinding(HistoryRecordsActivity target, View source) {
    this.target = target;

    // Each lookup gets the view id, a field description and the expected class used to find and
    // type the view.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitle'", TextView.class);
    target.recordsList = Utils.findRequiredViewAsType(source, R.id.advanced_original_records_list, "field 'recordsList'", RecyclerView.class);
  }
}
