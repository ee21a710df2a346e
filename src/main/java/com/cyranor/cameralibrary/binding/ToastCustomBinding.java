/*
 * Binds the toast_custom layout, whose root is a LinearLayout holding one text view, tvPrompt.
 * inflate inflates the layout, attaches it to a parent if asked, and passes the root to bind. bind
 * checks that tvPrompt is present before building the binding.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ToastCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrompt;

  private ToastCustomBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the layout root; attaching through addView
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.toast_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID is tv_prompt while the field is tvPrompt; bind looks it up by the resource
      // ID.
      id = R.id.tv_prompt;
      TextView tvPrompt = (TextView) rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root view is not a LinearLayout.
      return new ToastCustomBinding((LinearLayout) rootView, tvPrompt);
    }
    // Reached only when tv_prompt is absent; its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
