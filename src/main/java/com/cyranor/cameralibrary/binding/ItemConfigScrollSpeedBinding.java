/*
 * Binds the item_config_scroll_speed layout, whose LinearLayout root holds a SeekBar and a
 * TextView, to typed fields. Both inflate overloads inflate the layout and pass the root to bind.
 * bind looks up both children by id and throws if either is missing, so a returned instance always
 * holds both.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ItemConfigScrollSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekScroll;

  @NonNull
  public final TextView tvTelSpeed;

  private ItemConfigScrollSpeedBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekScroll, @NonNull TextView tvTelSpeed) {
    this.rootView = rootView;
    this.seekScroll = seekScroll;
    this.tvTelSpeed = tvTelSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigScrollSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigScrollSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here and is done with addView below, so the bound root is the
    // inflated view, not the parent.
    View root = inflater.inflate(R.layout.item_config_scroll_speed, parent, false);
    // This path needs a non-null parent; with a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, the layout's root, or the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static ItemConfigScrollSpeedBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The first missing id stops the block. If seekScroll is found but tvTelSpeed is not, id holds
    // tvTelSpeed when the error is built.
    missingId: {
      id = R.id.seekScroll;
      SeekBar seekScroll = (SeekBar) rootView.findViewById(id);
      if (seekScroll == null) {
        break missingId;
      }

      id = R.id.tvTelSpeed;
      TextView tvTelSpeed = (TextView) rootView.findViewById(id);
      if (tvTelSpeed == null) {
        break missingId;
      }

      return new ItemConfigScrollSpeedBinding((LinearLayout) rootView, seekScroll, tvTelSpeed);
    }
    // Turns the id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
