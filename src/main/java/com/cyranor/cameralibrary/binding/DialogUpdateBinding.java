/*
 * Binds the views of the activity_dialog_update layout, whose root is a ConstraintLayout, to typed
 * fields: an edit field, a back image, a completion row, two FrameLayouts and a button label. The
 * inflate overloads create the tree and pass its root to bind. bind looks up each child by id in a
 * fixed order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llComplete;

  @NonNull
  public final FrameLayout scrollView;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvBtnText;

  private DialogUpdateBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull EditText etContent,
      @NonNull ImageView ivBack, @NonNull LinearLayout llComplete,
      @NonNull FrameLayout scrollView, @NonNull FrameLayout titleBar,
      @NonNull TextView tvBtnText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.etContent = etContent;
    this.ivBack = ivBack;
    this.llComplete = llComplete;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tvBtnText = tvBtnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can produce layout params for it. The root is added to
    // parent separately, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labeled block it still holds the
    // id of the view that came back null.
    int id;
    missingId: {
      // contentLayout is not looked up by id: it is the root view itself, so the root must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.etContent;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llComplete;
      LinearLayout llComplete = rootView.findViewById(id);
      if (llComplete == null) {
        break missingId;
      }

      id = R.id.scrollView;
      FrameLayout scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvBtnText;
      TextView tvBtnText = rootView.findViewById(id);
      if (tvBtnText == null) {
        break missingId;
      }

      // The root and contentLayout are the same object, passed in twice.
      return new DialogUpdateBinding((ConstraintLayout) rootView, contentLayout, etContent, ivBack,
          llComplete, scrollView, titleBar, tvBtnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
