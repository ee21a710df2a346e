/*
 * Binds the fragment_preview_setting layout, which has fifteen child views, to typed final fields:
 * four image views, four linear layouts, two switches and five text views, under a
 * ConstraintLayout root. Inflation and binding follow one path. Each inflate overload produces a
 * view tree and hands it to bind, which looks up every ID under that root and builds an instance
 * only if all fifteen are present. A missing view stops binding at the first gap and raises
 * NullPointerException naming that ID. The resource IDs here are snake_case while the fields are
 * camelCase, so layout_flash maps to layoutFlash.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class FragmentPreviewSettingBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; because each field is final and set once, a binding
   * cannot be pointed at another layout after it is made.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCameraSetting;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivTimeLapse;

  @NonNull
  public final ImageView ivTouchTake;

  @NonNull
  public final LinearLayout layoutCameraSetting;

  @NonNull
  public final LinearLayout layoutFlash;

  @NonNull
  public final LinearLayout layoutTimeLapse;

  @NonNull
  public final LinearLayout layoutTouchTake;

  /**
   * Typed as the platform android.widget.Switch, so the layout view with this ID must be that
   * class or a subclass.
   */
  @NonNull
  public final Switch swEdgeBlur;

  @NonNull
  public final Switch swLuminousCompensation;

  @NonNull
  public final TextView tvCameraSetting;

  @NonNull
  public final TextView tvFlash;

  @NonNull
  public final TextView tvLuminousCompensation;

  @NonNull
  public final TextView tvTimeLapse;

  @NonNull
  public final TextView tvTouchTake;

  /**
   * Takes the root first and then the fifteen views in field order; bind passes them in the same
   * order, so adding a view means changing the fields, this list and that call together.
   */
  private FragmentPreviewSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCameraSetting, @NonNull ImageView ivFlash,
      @NonNull ImageView ivTimeLapse, @NonNull ImageView ivTouchTake,
      @NonNull LinearLayout layoutCameraSetting, @NonNull LinearLayout layoutFlash,
      @NonNull LinearLayout layoutTimeLapse, @NonNull LinearLayout layoutTouchTake,
      @NonNull Switch swEdgeBlur, @NonNull Switch swLuminousCompensation,
      @NonNull TextView tvCameraSetting, @NonNull TextView tvFlash,
      @NonNull TextView tvLuminousCompensation, @NonNull TextView tvTimeLapse,
      @NonNull TextView tvTouchTake) {
    this.rootView = rootView;
    this.ivCameraSetting = ivCameraSetting;
    this.ivFlash = ivFlash;
    this.ivTimeLapse = ivTimeLapse;
    this.ivTouchTake = ivTouchTake;
    this.layoutCameraSetting = layoutCameraSetting;
    this.layoutFlash = layoutFlash;
    this.layoutTimeLapse = layoutTimeLapse;
    this.layoutTouchTake = layoutTouchTake;
    this.swEdgeBlur = swEdgeBlur;
    this.swLuminousCompensation = swLuminousCompensation;
    this.tvCameraSetting = tvCameraSetting;
    this.tvFlash = tvFlash;
    this.tvLuminousCompensation = tvLuminousCompensation;
    this.tvTimeLapse = tvTimeLapse;
    this.tvTouchTake = tvTouchTake;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so the returned View is this layout's root even when a parent
    // is given; the parent is used only to produce layout params.
    View root = inflater.inflate(R.layout.fragment_preview_setting, parent, false);
    if (attachToParent) {
      // Attaches only on request, and a null parent with attachToParent true makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewSettingBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    // Leaving this block by break skips the return and reaches the throw, and the last assigned id
    // is the one reported. For example, if the four image views are found but
    // layout_camera_setting is not, the message names layout_camera_setting and no later lookup
    // runs.
    missingId: {
      // findViewById checks rootView itself and then its descendants, so a root that carries this
      // ID would match too.
      id = R.id.iv_camera_setting;
      ImageView ivCameraSetting = rootView.findViewById(id);
      if (ivCameraSetting == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_time_lapse;
      ImageView ivTimeLapse = rootView.findViewById(id);
      if (ivTimeLapse == null) {
        break missingId;
      }

      id = R.id.iv_touch_take;
      ImageView ivTouchTake = rootView.findViewById(id);
      if (ivTouchTake == null) {
        break missingId;
      }

      id = R.id.layout_camera_setting;
      LinearLayout layoutCameraSetting = rootView.findViewById(id);
      if (layoutCameraSetting == null) {
        break missingId;
      }

      id = R.id.layout_flash;
      LinearLayout layoutFlash = rootView.findViewById(id);
      if (layoutFlash == null) {
        break missingId;
      }

      id = R.id.layout_time_lapse;
      LinearLayout layoutTimeLapse = rootView.findViewById(id);
      if (layoutTimeLapse == null) {
        break missingId;
      }

      id = R.id.layout_touch_take;
      LinearLayout layoutTouchTake = rootView.findViewById(id);
      if (layoutTouchTake == null) {
        break missingId;
      }

      id = R.id.sw_edge_blur;
      // If the view with this ID is some other class, the assignment throws ClassCastException
      // before the null check can run.
      Switch swEdgeBlur = rootView.findViewById(id);
      if (swEdgeBlur == null) {
        break missingId;
      }

      id = R.id.sw_luminous_compensation;
      Switch swLuminousCompensation = rootView.findViewById(id);
      if (swLuminousCompensation == null) {
        break missingId;
      }

      id = R.id.tv_camera_setting;
      TextView tvCameraSetting = rootView.findViewById(id);
      if (tvCameraSetting == null) {
        break missingId;
      }

      id = R.id.tv_flash;
      TextView tvFlash = rootView.findViewById(id);
      if (tvFlash == null) {
        break missingId;
      }

      id = R.id.tv_luminous_compensation;
      TextView tvLuminousCompensation = rootView.findViewById(id);
      if (tvLuminousCompensation == null) {
        break missingId;
      }

      id = R.id.tv_time_lapse;
      TextView tvTimeLapse = rootView.findViewById(id);
      if (tvTimeLapse == null) {
        break missingId;
      }

      id = R.id.tv_touch_take;
      TextView tvTouchTake = rootView.findViewById(id);
      if (tvTouchTake == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the last check, made only after all fifteen lookups
      // succeed.
      return new FragmentPreviewSettingBinding((ConstraintLayout) rootView, ivCameraSetting,
          ivFlash, ivTimeLapse, ivTouchTake, layoutCameraSetting, layoutFlash, layoutTimeLapse,
          layoutTouchTake, swEdgeBlur, swLuminousCompensation, tvCameraSetting, tvFlash,
          tvLuminousCompensation, tvTimeLapse, tvTouchTake);
    }
    // Resolves the integer ID to its package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
