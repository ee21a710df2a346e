/*
 * Binds the view_preview_resource layout, a LinearLayout root that holds one RecyclerView, to a
 * typed field. Both inflate overloads inflate the layout and pass the root to bind, which finds
 * the list by id. bind throws if the list is absent, so every returned binding holds a non-null
 * list.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ViewPreviewResourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from id preview_resource_list; this field name and the id name differ.
   */
  @NonNull
  public final RecyclerView resourceList;

  private ViewPreviewResourceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView resourceList) {
    this.rootView = rootView;
    this.resourceList = resourceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreviewResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreviewResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the value passed on to bind is the inflated root; a
    // given parent still sets the root's layout params.
    View root = inflater.inflate(R.layout.view_preview_resource, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, this layout's root, or the return's cast throws
   * ClassCastException.
   */
  @NonNull
  public static ViewPreviewResourceBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so on a break id is always preview_resource_list when the message
    // is built.
    missingId: {
      id = R.id.preview_resource_list;
      RecyclerView resourceList = (RecyclerView) rootView.findViewById(id);
      if (resourceList == null) {
        break missingId;
      }

      return new ViewPreviewResourceBinding((LinearLayout) rootView, resourceList);
    }
    // Converts the id to its full resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
