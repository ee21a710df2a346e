/*
 * Binds the views of the activity_tele_plant layout to typed final fields, so callers reach each
 * child without their own lookups. Either inflate method inflates the layout, attaches it to a
 * parent if asked, and passes the root to bind. bind can also be called directly on a view
 * inflated elsewhere. It looks up twelve child views by ID in a fixed order and either builds the
 * binding or throws, naming the first ID it could not find.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.camera.widget.AutoScrollView;
import com.cyranor.camera.widget.HighlightTextView;
import com.cyranor.cameralibrary.R;

public final class ActivityTelePlantBinding implements ViewBinding {
  /**
   * The layout's top-level view, reachable only through getRoot, which callers use to display or
   * attach the whole hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoScrollView autoScrollView;

  @NonNull
  public final TextView btBack;

  @NonNull
  public final ImageView btFlip;

  @NonNull
  public final ImageView btPause;

  @NonNull
  public final ImageView btRotate;

  @NonNull
  public final ImageView btSetting;

  @NonNull
  public final TextView btnAddDialogs;

  @NonNull
  public final TextView btnSwitch;

  @NonNull
  public final LinearLayout llStart;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvBtnText;

  /**
   * bind casts the view found under tvContent to HighlightTextView, so the layout must declare
   * that type there or a ClassCastException follows.
   */
  @NonNull
  public final HighlightTextView tvContent;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private ActivityTelePlantBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoScrollView autoScrollView, @NonNull TextView btBack, @NonNull ImageView btFlip,
      @NonNull ImageView btPause, @NonNull ImageView btRotate, @NonNull ImageView btSetting,
      @NonNull TextView btnAddDialogs, @NonNull TextView btnSwitch, @NonNull LinearLayout llStart,
      @NonNull FrameLayout titleBar, @NonNull TextView tvBtnText,
      @NonNull HighlightTextView tvContent) {
    this.rootView = rootView;
    this.autoScrollView = autoScrollView;
    this.btBack = btBack;
    this.btFlip = btFlip;
    this.btPause = btPause;
    this.btRotate = btRotate;
    this.btSetting = btSetting;
    this.btnAddDialogs = btnAddDialogs;
    this.btnSwitch = btnSwitch;
    this.llStart = llStart;
    this.titleBar = titleBar;
    this.tvBtnText = tvBtnText;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTelePlantBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params on the XML root are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTelePlantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself rather than the parent. The
    // parent, when given, only supplies layout params, and attaching happens through addView
    // below.
    View root = inflater.inflate(R.layout.activity_tele_plant, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTelePlantBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID of the view that was not
    // found.
    int id;
    // Any missing view breaks out of this labeled block to the error path after it, while success
    // returns from inside. Code after the block therefore runs only on failure.
    missingId: {
      id = R.id.autoScrollView;
      AutoScrollView autoScrollView = (AutoScrollView) rootView.findViewById(id);
      if (autoScrollView == null) {
        break missingId;
      }

      id = R.id.btBack;
      TextView btBack = (TextView) rootView.findViewById(id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.btFlip;
      ImageView btFlip = (ImageView) rootView.findViewById(id);
      if (btFlip == null) {
        break missingId;
      }

      id = R.id.btPause;
      ImageView btPause = (ImageView) rootView.findViewById(id);
      if (btPause == null) {
        break missingId;
      }

      id = R.id.btRotate;
      ImageView btRotate = (ImageView) rootView.findViewById(id);
      if (btRotate == null) {
        break missingId;
      }

      id = R.id.btSetting;
      ImageView btSetting = (ImageView) rootView.findViewById(id);
      if (btSetting == null) {
        break missingId;
      }

      id = R.id.btnAddDialogs;
      TextView btnAddDialogs = (TextView) rootView.findViewById(id);
      if (btnAddDialogs == null) {
        break missingId;
      }

      id = R.id.btnSwitch;
      TextView btnSwitch = (TextView) rootView.findViewById(id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.llStart;
      LinearLayout llStart = (LinearLayout) rootView.findViewById(id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = (FrameLayout) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvBtnText;
      TextView tvBtnText = (TextView) rootView.findViewById(id);
      if (tvBtnText == null) {
        break missingId;
      }

      id = R.id.tvContent;
      HighlightTextView tvContent = (HighlightTextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout means bind accepts only a root of that type; any
      // other root throws ClassCastException.
      return new ActivityTelePlantBinding((ConstraintLayout) rootView, autoScrollView, btBack,
          btFlip, btPause, btRotate, btSetting, btnAddDialogs, btnSwitch, llStart, titleBar,
          tvBtnText, tvContent);
    }
    // Turns the numeric ID into its resource name so the message names the missing view. Lookups
    // stop at the first gap, so only that one ID is reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
