/*
 * Holds typed references into a resource item layout rooted at a LinearLayout: a FrameLayout panel
 * and an ImageView thumbnail. bind resolves the panel, takes the root itself as container, then
 * resolves the thumbnail. A missing id stops the sequence and is reported in a
 * NullPointerException with its resource name.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class PreviewResourceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout resourcePanel;

  /**
   * Same object as the root returned by getRoot(), not a nested child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView resourceThumb;

  private PreviewResourceViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout resourcePanel, @NonNull LinearLayout container,
      @NonNull ImageView resourceThumb) {
    this.rootView = rootView;
    this.resourcePanel = resourcePanel;
    this.container = container;
    this.resourceThumb = resourceThumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewResourceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewResourceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_preview_resource_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewResourceViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.resource_panel;
      FrameLayout resourcePanel = (FrameLayout) rootView.findViewById(id);
      if (resourcePanel == null) {
        break missingId;
      }

      // Taken between the two lookups without touching id. If resource_thumb is missing, the
      // message still names resource_thumb. If resource_panel is missing, this line is never
      // reached.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.resource_thumb;
      ImageView resourceThumb = (ImageView) rootView.findViewById(id);
      if (resourceThumb == null) {
        break missingId;
      }

      return new PreviewResourceViewBinding((LinearLayout) rootView, resourcePanel, container,
          resourceThumb);
    }
    // getResourceName turns the numeric id into its full package:id/name form so the failure
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
