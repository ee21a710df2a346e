/*
 * Wraps the dialog_float_window_dialogs layout in typed references to its ConstraintLayout root, a
 * close ImageView and a RecyclerView. Both inflate overloads end in bind, which finds the two
 * children by ID. If one is absent, bind throws a NullPointerException naming the first ID that
 * was not found.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class FloatWindowDialogsBinding implements ViewBinding {
  /**
   * rootView and container hold the same ConstraintLayout, since bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FloatWindowDialogsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView closeButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowDialogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowDialogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. A non-null parent only
    // lends its layout params before the manual addView.
    View root = inflater.inflate(R.layout.dialog_float_window_dialogs, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowDialogsBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a wrong root type throws ClassCastException first.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id = R.id.ivClose;
    ImageView closeButton = rootView.findViewById(id);
    if (closeButton != null) {
      // id moves forward with each lookup: if ivClose is found but rvList is not, the exception
      // names rvList.
      id = R.id.rvList;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView != null) {
        return new FloatWindowDialogsBinding((ConstraintLayout) rootView, container, closeButton, recyclerView);
      }
    }
    // Reached only when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
