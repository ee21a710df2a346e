/*
 * Gives typed access to the views of the dialog_video_ratio layout. inflate builds the layout and
 * passes its root to bind. bind finds the close image and the ratio container by id, casts the
 * root to ConstraintLayout and returns the holder, and throws as soon as a required view is
 * missing.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class DialogVideoRatioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout ratioLayout;

  private DialogVideoRatioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull LinearLayout ratioLayout) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.ratioLayout = ratioLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoRatioBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view comes back detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root that bind needs; the
    // root is added by hand afterwards, which means attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_video_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoRatioBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.llRatio;
      LinearLayout ratioLayout = rootView.findViewById(id);
      if (ratioLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; another root type fails with
      // ClassCastException instead of the missing-view message.
      return new DialogVideoRatioBinding((ConstraintLayout) rootView, closeImage, ratioLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
