/*
 * Gives typed access to the picture and title views of the adapter_send_bottom layout. Both
 * inflate overloads inflate the layout and pass its root to bind, which looks up each child ID in
 * turn and builds the holder only when every view is found. bind alone also serves a view inflated
 * elsewhere. A missing child stops construction with a NullPointerException naming that ID.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

public final class AdapterSendBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView picImage;

  @NonNull
  public final TextView titleText;

  private AdapterSendBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView picImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.picImage = picImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSendBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSendBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, while a non-null parent still supplies its layout params. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.adapter_send_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSendBottomBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so after a break it holds the first one not found.
    int id;
    missingId: {
      id = R.id.send_bottom_pic;
      ImageView picImage = rootView.findViewById(id);
      if (picImage == null) {
        break missingId;
      }

      id = R.id.send_bottom_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new AdapterSendBottomBinding((ConstraintLayout) rootView, picImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
