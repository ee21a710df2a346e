/*
 * Holds the views of the item_config_text_size layout behind typed fields. A caller either
 * inflates the layout or passes an existing root to bind. bind finds the text size seek bar and
 * the tvTelSpeed text by id, casts the root to LinearLayout and returns the holder, or throws
 * naming the first view it could not find.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ItemConfigTextSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar textSizeSeekBar;

  @NonNull
  public final TextView telSpeedText;

  private ItemConfigTextSizeBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar textSizeSeekBar, @NonNull TextView telSpeedText) {
    this.rootView = rootView;
    this.textSizeSeekBar = textSizeSeekBar;
    this.telSpeedText = telSpeedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; adding to it happens
    // separately, so the view passed to bind is always this layout's own root.
    View root = inflater.inflate(R.layout.item_config_text_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigTextSizeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // If seekBarTextSize is missing, control leaves the block with id still set to
    // R.id.seekBarTextSize, and tvTelSpeed is never searched.
    missingId: {
      id = R.id.seekBarTextSize;
      SeekBar textSizeSeekBar = rootView.findViewById(id);
      if (textSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.tvTelSpeed;
      TextView telSpeedText = rootView.findViewById(id);
      if (telSpeedText == null) {
        break missingId;
      }

      return new ItemConfigTextSizeBinding((LinearLayout) rootView, textSizeSeekBar, telSpeedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
