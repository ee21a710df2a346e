/*
 * Binds the view_preview_filter layout: a LinearLayout root holding two ImageViews and a
 * RecyclerView. Both inflate overloads end in bind, which resolves the three IDs in order and
 * builds the binding only if all are found. The first missing one is reported by resource name in
 * a NullPointerException.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ViewPreviewFilterBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnLiquefaction;

  @NonNull
  public final ImageView btnVignette;

  @NonNull
  public final RecyclerView previewFilterList;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees all three
   * references are non-null.
   */
  private ViewPreviewFilterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnLiquefaction, @NonNull ImageView btnVignette,
      @NonNull RecyclerView previewFilterList) {
    this.rootView = rootView;
    this.btnLiquefaction = btnLiquefaction;
    this.btnVignette = btnVignette;
    this.previewFilterList = previewFilterList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreviewFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreviewFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; adding to it depends on
    // attachToParent alone.
    View root = inflater.inflate(R.layout.view_preview_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPreviewFilterBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_liquefaction;
      ImageView btnLiquefaction = rootView.findViewById(id);
      if (btnLiquefaction == null) {
        break missingId;
      }

      id = R.id.btn_vignette;
      ImageView btnVignette = rootView.findViewById(id);
      if (btnVignette == null) {
        break missingId;
      }

      id = R.id.preview_filter_list;
      RecyclerView previewFilterList = rootView.findViewById(id);
      if (previewFilterList == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a different root type throws ClassCastException instead of
      // the missing-view message.
      return new ViewPreviewFilterBinding((LinearLayout) rootView, btnLiquefaction, btnVignette,
          previewFilterList);
    }
    // For example, if btn_liquefaction and btn_vignette exist but preview_filter_list does not, id
    // is R.id.preview_filter_list and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
