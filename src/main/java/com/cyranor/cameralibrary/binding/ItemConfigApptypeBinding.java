/*
 * Binds the item_config_appt_ype layout to six typed fields: four image views, a linear layout and
 * a text view. inflate inflates the layout, attaches it to a parent when attachToParent is true,
 * and passes the root to bind. bind looks up each view by ID in declaration order, then returns
 * the binding or throws for the first ID not found.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ItemConfigApptypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivOpenBli;

  @NonNull
  public final ImageView ivOpenKs;

  @NonNull
  public final ImageView ivOpenTiktok;

  @NonNull
  public final ImageView ivOpenXhs;

  @NonNull
  public final LinearLayout llOpenApp;

  @NonNull
  public final TextView tvTelSpeed;

  /**
   * Private, so instances exist only after bind has found all six views.
   */
  private ItemConfigApptypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivOpenBli,
      @NonNull ImageView ivOpenKs, @NonNull ImageView ivOpenTiktok, @NonNull ImageView ivOpenXhs,
      @NonNull LinearLayout llOpenApp, @NonNull TextView tvTelSpeed) {
    this.rootView = rootView;
    this.ivOpenBli = ivOpenBli;
    this.ivOpenKs = ivOpenKs;
    this.ivOpenTiktok = ivOpenTiktok;
    this.ivOpenXhs = ivOpenXhs;
    this.llOpenApp = llOpenApp;
    this.tvTelSpeed = tvTelSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigApptypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigApptypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater returns the layout root, not the parent; attaching is
    // left to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_config_appt_ype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigApptypeBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it still holds the ID that failed.
    int id;
    // Breaking out of this label skips the return and falls through to the exception, so a partly
    // bound object is never built.
    missingId: {
      id = R.id.ivOpenBli;
      ImageView ivOpenBli = (ImageView) rootView.findViewById(id);
      if (ivOpenBli == null) {
        break missingId;
      }

      id = R.id.ivOpenKs;
      ImageView ivOpenKs = (ImageView) rootView.findViewById(id);
      if (ivOpenKs == null) {
        break missingId;
      }

      id = R.id.ivOpenTiktok;
      ImageView ivOpenTiktok = (ImageView) rootView.findViewById(id);
      if (ivOpenTiktok == null) {
        break missingId;
      }

      id = R.id.ivOpenXhs;
      ImageView ivOpenXhs = (ImageView) rootView.findViewById(id);
      if (ivOpenXhs == null) {
        break missingId;
      }

      id = R.id.llOpenApp;
      LinearLayout llOpenApp = (LinearLayout) rootView.findViewById(id);
      if (llOpenApp == null) {
        break missingId;
      }

      id = R.id.tvTelSpeed;
      TextView tvTelSpeed = (TextView) rootView.findViewById(id);
      if (tvTelSpeed == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new ItemConfigApptypeBinding((ConstraintLayout) rootView, ivOpenBli, ivOpenKs,
          ivOpenTiktok, ivOpenXhs, llOpenApp, tvTelSpeed);
    }
    // The resource name replaces the bare integer ID in the message, so the missing view can be
    // found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
