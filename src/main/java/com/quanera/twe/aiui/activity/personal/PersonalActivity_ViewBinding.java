/*
 * Binds PersonalActivity's views and click handlers from a root view and undoes that in unbind.
 * The one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor fills the root layout, the title text and the three list fields on the activity.
 * Each list's item clicks pass only the position to the matching activity method, and the back
 * image's clicks go through a debouncing listener. The list and back views are kept here so that
 * unbind can detach their listeners; unbind clears the target, so a second call throws
 * IllegalStateException.
 */
package com.quanera.twe.aiui.activity.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PersonalActivity target;

  /**
   * Kept only so unbind can remove the item listener from this list.
   */
  private View personalLvView;

  private View useLvView;

  private View deviceLvView;

  /**
   * The back image has no field on the activity, so this reference is the only way to clear its
   * listener later.
   */
  private View backIvView;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    // The same view is both the field and the listener source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.m_personal_lv, "field 'mPersonalLv' and method 'OnPersonalItemClick'");
    target.mPersonalLv = Utils.castView(view, R.id.m_personal_lv, "field 'mPersonalLv'", ListView.class);
    personalLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnPersonalItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_use_lv, "field 'mUseLv' and method 'OnUseItemClick'");
    target.mUseLv = Utils.castView(view, R.id.m_use_lv, "field 'mUseLv'", ListView.class);
    useLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnUseItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_device_lv, "field 'mDeviceLv' and method 'OnDeviceItemClick'");
    target.mDeviceLv = Utils.castView(view, R.id.m_device_lv, "field 'mDeviceLv'", ListView.class);
    deviceLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnDeviceItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backIvView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so one tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a second unbind fail at the check above.
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mPersonalLv = null;
    target.mUseLv = null;
    target.mDeviceLv = null;

    ((AdapterView<?>) personalLvView).setOnItemClickListener(null);
    personalLvView = null;
    ((AdapterView<?>) useLvView).setOnItemClickListener(null);
    useLvView = null;
    ((AdapterView<?>) deviceLvView).setOnItemClickListener(null);
    deviceLvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
