/*
 * Binds ExtractResultActivity's views: the constructor looks up three required views into the
 * activity's fields and wires the back, copy and extract views to the activity's onClick through
 * debouncing listeners, keeping those views so unbind can detach them. Construct first, then call
 * unbind once; it clears the fields and listeners.
 */
package com.quanera.twe.aiui.extract;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

public class ExtractResultActivity_ViewBinding implements Unbinder {
  private ExtractResultActivity target;

  private View backView;

  private View copyView;

  private View extractView;

  @UiThread
  public ExtractResultActivity_ViewBinding(ExtractResultActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtractResultActivity_ViewBinding(final ExtractResultActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mResultEt = Utils.findRequiredViewAsType(source, R.id.m_result_et, "field 'mResultEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onClick'");
    backView = view;
    // All three click views call the same target.onClick, which has to tell them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_copy_tv, "method 'onClick'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_extract_tv, "method 'onClick'");
    extractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractResultActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mResultEt = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    extractView.setOnClickListener(null);
    extractView = null;
  }
}
