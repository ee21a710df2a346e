/*
 * Holds typed references to the views of the activity_camera_v2 layout: its LinearLayout root, a
 * FrameLayout fragment container and a safety-area view. Both inflate overloads build the tree and
 * hand its root to bind. bind is the only caller of the private constructor, so a binding is built
 * only once all its views are found.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ActivityCameraV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View viewSafetyArea;

  private ActivityCameraV2Binding(@NonNull LinearLayout root,
      @NonNull FrameLayout fragmentContainer, @NonNull View viewSafetyArea) {
    this.root = root;
    this.fragmentContainer = fragmentContainer;
    this.viewSafetyArea = viewSafetyArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCameraV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater give the root layout params
    // that suit parent. Attaching is done next, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_camera_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraV2Binding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break it names the first missing view. For
    // example, if fragment_container is found but view_safety_area is not, the message names
    // view_safety_area.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.view_safety_area;
      View viewSafetyArea = rootView.findViewById(id);
      if (viewSafetyArea == null) {
        break missingId;
      }

      return new ActivityCameraV2Binding((LinearLayout) rootView, fragmentContainer,
          viewSafetyArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
