/*
 * Binds the item_config_rotate_90 layout: two image views, a text view and two plain views under a
 * ConstraintLayout root. The inflate overloads build the tree and bind resolves all five IDs,
 * returning an instance only when none is missing. The first missing ID aborts binding with a
 * NullPointerException that names it.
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

public final class ItemConfigRotate90Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final TextView tvTelSpeed;

  /**
   * Typed as plain View, so the layout may use any view class under this ID and the lookup cannot
   * fail on type.
   */
  @NonNull
  public final View viewLeftRotate;

  @NonNull
  public final View viewRightRotate;

  private ItemConfigRotate90Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnLeft,
      @NonNull ImageView btnRight, @NonNull TextView tvTelSpeed, @NonNull View viewLeftRotate,
      @NonNull View viewRightRotate) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.tvTelSpeed = tvTelSpeed;
    this.viewLeftRotate = viewLeftRotate;
    this.viewRightRotate = viewRightRotate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigRotate90Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigRotate90Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned View as this layout's root; attachment, if wanted, happens
    // in the next step.
    View root = inflater.inflate(R.layout.item_config_rotate_90, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigRotate90Binding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup first stores its ID in id, so a break carries the failing ID out to the code
    // after the block. For example, if btnLeft and btnRight exist but tvTelSpeed does not, the
    // exception names tvTelSpeed.
    missingId: {
      id = R.id.btnLeft;
      ImageView btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      ImageView btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.tvTelSpeed;
      TextView tvTelSpeed = rootView.findViewById(id);
      if (tvTelSpeed == null) {
        break missingId;
      }

      id = R.id.viewLeftRotate;
      // A null here can only mean the ID is absent, since the View type accepts whatever class the
      // layout declares.
      View viewLeftRotate = rootView.findViewById(id);
      if (viewLeftRotate == null) {
        break missingId;
      }

      id = R.id.viewRightRotate;
      View viewRightRotate = rootView.findViewById(id);
      if (viewRightRotate == null) {
        break missingId;
      }

      // The root cast is checked only after all five lookups succeed and throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ItemConfigRotate90Binding((ConstraintLayout) rootView, btnLeft, btnRight,
          tvTelSpeed, viewLeftRotate, viewRightRotate);
    }
    // Reached only through a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
