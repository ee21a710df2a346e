/*
 * Holds typed references to the two children of a list-item layout rooted at a ConstraintLayout,
 * an ImageView and a TextView. The inflate overloads delegate to bind, which finds both children
 * by id. bind returns the holder, or throws a NullPointerException naming the first id that is
 * absent.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class CameraVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView videoDelImage;

  @NonNull
  public final TextView videoTime;

  private CameraVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView videoDelImage, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.videoDelImage = videoDelImage;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the item root itself. parent, when
    // given, only supplies layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_camera_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraVideoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivVideoDel;
      ImageView videoDelImage = (ImageView) rootView.findViewById(id);
      if (videoDelImage == null) {
        break missingId;
      }

      id = R.id.tvVideoTime;
      TextView videoTime = (TextView) rootView.findViewById(id);
      if (videoTime == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // ConstraintLayout; a missing child is reported separately below.
      return new CameraVideoItemBinding((ConstraintLayout) rootView, videoDelImage, videoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
