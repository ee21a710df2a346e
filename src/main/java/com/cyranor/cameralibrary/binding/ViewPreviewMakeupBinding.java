/*
 * Binds the view_preview_makeup layout, a LinearLayout root that holds one RecyclerView, to a
 * typed field. Both inflate overloads inflate the layout and pass the root to bind. bind throws if
 * the list is missing, so a returned instance always has it.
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

public final class ViewPreviewMakeupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from id preview_makeup_list; this field name and the id name differ.
   */
  @NonNull
  public final RecyclerView makeupList;

  private ViewPreviewMakeupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView makeupList) {
    this.rootView = rootView;
    this.makeupList = makeupList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreviewMakeupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreviewMakeupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView below rather than by the inflater, so the bound view is the
    // inflated root and never the parent.
    View root = inflater.inflate(R.layout.view_preview_makeup, parent, false);
    // This branch requires a non-null parent; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, the layout's root, or the return's cast throws
   * ClassCastException.
   */
  @NonNull
  public static ViewPreviewMakeupBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always leaves id set to preview_makeup_list for the error
    // path.
    missingId: {
      id = R.id.preview_makeup_list;
      RecyclerView makeupList = (RecyclerView) rootView.findViewById(id);
      if (makeupList == null) {
        break missingId;
      }

      return new ViewPreviewMakeupBinding((LinearLayout) rootView, makeupList);
    }
    // Resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
