/*
 * Gives typed access to the dialog_finish_camera layout, a ConstraintLayout root holding a
 * completion Button and a RecyclerView. Inflation and direct binding both end in bind. bind finds
 * the two children by id and constructs the binding only if both are present.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class FinishCameraDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btComplete;

  @NonNull
  public final RecyclerView rvList;

  private FinishCameraDialogBinding(@NonNull ConstraintLayout root, @NonNull Button btComplete,
      @NonNull RecyclerView rvList) {
    this.root = root;
    this.btComplete = btComplete;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FinishCameraDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinishCameraDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but attachment is left to addView below. addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_finish_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinishCameraDialogBinding bind(@NonNull View rootView) {
    // id holds the id being looked up. If btComplete is found but rvList is missing, id still
    // holds R.id.rvList when the exception message is built.
    int id;
    missingId: {
      id = R.id.btComplete;
      Button btComplete = rootView.findViewById(id);
      if (btComplete == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      return new FinishCameraDialogBinding((ConstraintLayout) rootView, btComplete, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
