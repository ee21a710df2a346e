/*
 * Binds the dialog_image_select layout, exposing its three text views and its round head image as
 * final fields. inflate builds the view tree and delegates to bind, which checks the four child
 * IDs in the fixed order cancel_tv, head_iv, ok_tv, select_tv. It constructs the holder only after
 * all four resolve, so every field of a returned instance is non-null.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quanera.baseutils.widget.RoundImageView;
import com.quanera.twe.R;

public final class DialogImageSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final RoundImageView headImage;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView selectText;

  private DialogImageSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelText, @NonNull RoundImageView headImage, @NonNull TextView okText,
      @NonNull TextView selectText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.headImage = headImage;
    this.okText = okText;
    this.selectText = selectText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_image_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the error path with id set to the missing view.
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.head_iv;
      // findViewById casts to the declared type, so a view with this ID that is not a
      // RoundImageView throws ClassCastException here rather than yielding null.
      RoundImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.ok_tv;
      TextView okText = rootView.findViewById(id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.select_tv;
      TextView selectText = rootView.findViewById(id);
      if (selectText == null) {
        break missingId;
      }

      return new DialogImageSelectBinding((ConstraintLayout) rootView, cancelText, headImage, okText,
          selectText);
    }
    // For example, if ok_tv is absent, id is R.id.ok_tv and the message ends with its full
    // resource name in package:id/ok_tv form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
