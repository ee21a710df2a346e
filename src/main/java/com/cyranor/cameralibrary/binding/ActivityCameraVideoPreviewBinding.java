/*
 * Binds the activity_camera_video_preview layout: nine child views plus a ConstraintLayout root,
 * exposed as final fields. Either inflate overload builds the view tree and passes it to bind.
 * bind resolves each view by ID and builds an instance only when every one is found; otherwise it
 * throws. getRoot gives back the root for display.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ActivityCameraVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final SeekBar seekScroll;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Reached only from bind, after each argument has been checked for null, so the fields need no
   * further guard.
   */
  private ActivityCameraVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btSave, @NonNull CardView cardView, @NonNull ImageView ivBack,
      @NonNull ImageView ivVideoPlay, @NonNull LinearLayout llView, @NonNull SeekBar seekScroll,
      @NonNull FrameLayout titleBar, @NonNull TextView tvEndTime, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.cardView = cardView;
    this.ivBack = ivBack;
    this.ivVideoPlay = ivVideoPlay;
    this.llView = llView;
    this.seekScroll = seekScroll;
    this.titleBar = titleBar;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: no layout params are derived from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; the false flag
    // keeps the returned View as the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_camera_video_preview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this addView call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraVideoPreviewBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it names the view
    // that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.btSave;
      Button btSave = rootView.findViewById(id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.cardView;
      // The lookup is typed as the androidx CardView, so the layout must declare that class or a
      // subclass under this ID, or the assignment throws ClassCastException.
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivVideoPlay;
      ImageView ivVideoPlay = rootView.findViewById(id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.llView;
      LinearLayout llView = rootView.findViewById(id);
      if (llView == null) {
        break missingId;
      }

      id = R.id.seekScroll;
      SeekBar seekScroll = rootView.findViewById(id);
      if (seekScroll == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast requires the bound root to
      // be a ConstraintLayout.
      return new ActivityCameraVideoPreviewBinding((ConstraintLayout) rootView, btSave, cardView,
          ivBack, ivVideoPlay, llView, seekScroll, titleBar, tvEndTime, tvStartTime);
    }
    // Only reached through a break, so id is always one of the nine IDs above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
