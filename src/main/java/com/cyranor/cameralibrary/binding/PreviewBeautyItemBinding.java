/*
 * Wraps one item_preview_beauty_view row: a LinearLayout root with a name TextView and a panel
 * ImageView. Each inflate overload builds the row and passes it to bind. bind resolves the two
 * children by id and builds no binding when either is absent.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class PreviewBeautyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * This field is found under R.id.item_beauty_name; beautyPanel is found under
   * R.id.item_beauty_panel.
   */
  @NonNull
  public final TextView beautyName;

  @NonNull
  public final ImageView beautyPanel;

  @NonNull
  public final LinearLayout itemLayout;

  private PreviewBeautyItemBinding(@NonNull LinearLayout root, @NonNull TextView beautyName,
      @NonNull ImageView beautyPanel, @NonNull LinearLayout itemLayout) {
    this.root = root;
    this.beautyName = beautyName;
    this.beautyPanel = beautyPanel;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PreviewBeautyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewBeautyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_preview_beauty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewBeautyItemBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup, so the exception names the child that was not found.
    int id;
    missingId: {
      id = R.id.item_beauty_name;
      TextView beautyName = rootView.findViewById(id);
      if (beautyName == null) {
        break missingId;
      }

      id = R.id.item_beauty_panel;
      ImageView beautyPanel = rootView.findViewById(id);
      if (beautyPanel == null) {
        break missingId;
      }

      // itemLayout is the root itself rather than a child, so getRoot() and itemLayout return the
      // same LinearLayout.
      LinearLayout itemLayout = (LinearLayout) rootView;

      return new PreviewBeautyItemBinding((LinearLayout) rootView, beautyName, beautyPanel,
          itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
