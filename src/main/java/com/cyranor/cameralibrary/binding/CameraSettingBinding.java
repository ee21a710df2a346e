/*
 * Wraps an inflated settings layout whose root is a ScrollView, holding typed references to three
 * RelativeLayout rows and two TextViews so callers avoid repeated findViewById calls. Both inflate
 * overloads end in bind, which looks up each required child once in a fixed order. bind then
 * either builds the holder or throws, naming the first id it could not find. Instances come only
 * from bind, because the constructor is private.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class CameraSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout layoutSelectWatermark;

  @NonNull
  public final RelativeLayout layoutShowFacePoints;

  @NonNull
  public final RelativeLayout layoutShowFps;

  @NonNull
  public final TextView tvShowFacePoints;

  @NonNull
  public final TextView tvShowFps;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private CameraSettingBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout layoutSelectWatermark,
      @NonNull RelativeLayout layoutShowFacePoints, @NonNull RelativeLayout layoutShowFps,
      @NonNull TextView tvShowFacePoints, @NonNull TextView tvShowFps) {
    this.rootView = rootView;
    this.layoutSelectWatermark = layoutSelectWatermark;
    this.layoutShowFacePoints = layoutShowFacePoints;
    this.layoutShowFps = layoutShowFps;
    this.tvShowFacePoints = tvShowFacePoints;
    this.tvShowFps = tvShowFps;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated with attachToRoot false, so parent only supplies layout
   * parameters. When attachToParent is true the view is added afterwards, and addView then needs a
   * non-null parent or it throws a NullPointerException.
   */
  @NonNull
  public static CameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraSettingBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break the exception can name exactly
    // the view that was missing.
    int id;
    missingId: {
      id = R.id.layout_select_watermark;
      RelativeLayout layoutSelectWatermark = (RelativeLayout) rootView.findViewById(id);
      if (layoutSelectWatermark == null) {
        break missingId;
      }

      id = R.id.layout_show_face_points;
      RelativeLayout layoutShowFacePoints = (RelativeLayout) rootView.findViewById(id);
      if (layoutShowFacePoints == null) {
        break missingId;
      }

      id = R.id.layout_show_fps;
      RelativeLayout layoutShowFps = (RelativeLayout) rootView.findViewById(id);
      if (layoutShowFps == null) {
        break missingId;
      }

      id = R.id.tv_show_face_points;
      TextView tvShowFacePoints = (TextView) rootView.findViewById(id);
      if (tvShowFacePoints == null) {
        break missingId;
      }

      id = R.id.tv_show_fps;
      TextView tvShowFps = (TextView) rootView.findViewById(id);
      if (tvShowFps == null) {
        break missingId;
      }

      return new CameraSettingBinding((ScrollView) rootView, layoutSelectWatermark,
          layoutShowFacePoints, layoutShowFps, tvShowFacePoints, tvShowFps);
    }
    // Example: if layout_show_fps is absent, the first two lookups succeed and id is left at
    // R.id.layout_show_fps. The message then ends with that id's full resource name in
    // package:id/layout_show_fps form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
