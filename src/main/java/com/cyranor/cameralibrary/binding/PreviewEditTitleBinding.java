/*
 * Gives typed access to a title-bar layout whose root is a LinearLayout holding three Buttons.
 * Both inflate methods end in bind, which checks the three Button ids in order. If one is missing,
 * bind throws a NullPointerException carrying the resource name of the first absent id. Otherwise
 * it returns a holder whose fields stay fixed for its lifetime.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class PreviewEditTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPreviewBeauty;

  @NonNull
  public final Button btnPreviewFilter;

  @NonNull
  public final Button btnPreviewMakeup;

  /**
   * Refers to the same object as the root rather than a separate child, so getRoot() and container
   * are interchangeable.
   */
  @NonNull
  public final LinearLayout container;

  private PreviewEditTitleBinding(@NonNull LinearLayout rootView, @NonNull Button btnPreviewBeauty,
      @NonNull Button btnPreviewFilter, @NonNull Button btnPreviewMakeup,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.btnPreviewBeauty = btnPreviewBeauty;
    this.btnPreviewFilter = btnPreviewFilter;
    this.btnPreviewMakeup = btnPreviewMakeup;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here, because it is only used by addView when attachToParent is true, and
    // then it must be non-null.
    View root = inflater.inflate(R.layout.view_preview_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewEditTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_preview_beauty;
      Button btnPreviewBeauty = (Button) rootView.findViewById(id);
      if (btnPreviewBeauty == null) {
        break missingId;
      }

      id = R.id.btn_preview_filter;
      Button btnPreviewFilter = (Button) rootView.findViewById(id);
      if (btnPreviewFilter == null) {
        break missingId;
      }

      id = R.id.btn_preview_makeup;
      Button btnPreviewMakeup = (Button) rootView.findViewById(id);
      if (btnPreviewMakeup == null) {
        break missingId;
      }

      // No id lookup is needed because the container is the root view itself. This step cannot
      // fail except through the cast, if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new PreviewEditTitleBinding((LinearLayout) rootView, btnPreviewBeauty,
          btnPreviewFilter, btnPreviewMakeup, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
