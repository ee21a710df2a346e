/*
 * Wraps the view_preview_combine_loading layout, a LinearLayout holding a ProgressBar and a hint
 * TextView. inflate builds the layout, and bind checks that both children exist before returning a
 * binding, throwing with the missing ID otherwise.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ViewPreviewCombineLoadingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvHint;

  private ViewPreviewCombineLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout itself rather than a plain View, so callers can use its layout
    // methods without casting.
    return rootView;
  }

  @NonNull
  public static ViewPreviewCombineLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreviewCombineLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and then attaches by hand; a true attachToParent
    // with a null parent throws on the next line.
    View root = inflater.inflate(R.layout.view_preview_combine_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPreviewCombineLoadingBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // Both children were found, but the cast still requires the root to be a LinearLayout.
      return new ViewPreviewCombineLoadingBinding((LinearLayout) rootView, pbLoading, tvHint);
    }
    // If pb_loading is missing, tv_hint is never looked up and only pb_loading is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
