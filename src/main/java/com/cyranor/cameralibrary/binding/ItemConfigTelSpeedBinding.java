/*
 * Binds the item_config_tel_speed layout, a ConstraintLayout root with two RadioButtons, a
 * RadioGroup and a TextView, to typed fields. Both inflate overloads inflate the layout and pass
 * the result to bind. bind checks each child by id in order and throws on the first one that is
 * absent. Only a complete lookup builds an instance, so every field of a returned binding is
 * non-null.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ItemConfigTelSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from id rbView; it is looked up on its own, separately from rgGroup, so this field does
   * not show whether the button sits inside that group.
   */
  @NonNull
  public final RadioButton rbView;

  @NonNull
  public final RadioButton rbView2;

  @NonNull
  public final RadioGroup rgGroup;

  @NonNull
  public final TextView tvTelSpeed;

  private ItemConfigTelSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbView, @NonNull RadioButton rbView2, @NonNull RadioGroup rgGroup,
      @NonNull TextView tvTelSpeed) {
    this.rootView = rootView;
    this.rbView = rbView;
    this.rbView2 = rbView2;
    this.rgGroup = rgGroup;
    this.tvTelSpeed = tvTelSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigTelSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigTelSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so that bind always receives the inflated root; a parent
    // given here still supplies layout params.
    View root = inflater.inflate(R.layout.item_config_tel_speed, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout, or the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static ItemConfigTelSpeedBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Checks run rbView, rbView2, rgGroup, tvTelSpeed. With rbView present and rbView2 absent, the
    // break leaves id equal to rbView2, and that name goes into the message.
    missingId: {
      id = R.id.rbView;
      RadioButton rbView = (RadioButton) rootView.findViewById(id);
      if (rbView == null) {
        break missingId;
      }

      id = R.id.rbView2;
      RadioButton rbView2 = (RadioButton) rootView.findViewById(id);
      if (rbView2 == null) {
        break missingId;
      }

      id = R.id.rgGroup;
      RadioGroup rgGroup = (RadioGroup) rootView.findViewById(id);
      if (rgGroup == null) {
        break missingId;
      }

      id = R.id.tvTelSpeed;
      TextView tvTelSpeed = (TextView) rootView.findViewById(id);
      if (tvTelSpeed == null) {
        break missingId;
      }

      return new ItemConfigTelSpeedBinding((ConstraintLayout) rootView, rbView, rbView2, rgGroup,
          tvTelSpeed);
    }
    // The numeric id is mapped to its full resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
