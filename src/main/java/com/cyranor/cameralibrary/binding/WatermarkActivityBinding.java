/*
 * Wraps the activity_watermark layout and exposes only its RelativeLayout root; bind looks up no
 * child views.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class WatermarkActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private WatermarkActivityBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatermarkActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatermarkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root. A non-null parent only supplies layout params,
    // and a true attachToParent requires one.
    View root = inflater.inflate(R.layout.activity_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatermarkActivityBinding bind(@NonNull View rootView) {
    // A null rootView would pass the cast below unnoticed, so this check is what keeps getRoot
    // from returning null. A non-null view of another type fails the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WatermarkActivityBinding((RelativeLayout) rootView);
  }
}
