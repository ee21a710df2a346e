/*
 * Holds typed references to the views of the activity_ai_text_result layout so callers can reach
 * them without their own lookups. Both inflate overloads inflate that layout and pass its root to
 * bind. bind looks up each of the seven child views by ID and throws on the first one that is
 * absent, so any instance it returns has every field set. Callers place the tree through getRoot
 * and reach the children through the public fields.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.camera.widget.AutoTypingTextView;
import com.cyranor.cameralibrary.R;

public final class ActivityAiTextResultBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aiTip;

  @NonNull
  public final Button btCopy;

  @NonNull
  public final Button btUse;

  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final AutoTypingTextView tvAIResult;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded; each
   * field is final and assigned once here.
   */
  private ActivityAiTextResultBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aiTip,
      @NonNull Button btCopy, @NonNull Button btUse, @NonNull FrameLayout flLayout,
      @NonNull ImageView ivBack, @NonNull FrameLayout titleBar,
      @NonNull AutoTypingTextView tvAIResult) {
    this.rootView = rootView;
    this.aiTip = aiTip;
    this.btCopy = btCopy;
    this.btUse = btUse;
    this.flLayout = flLayout;
    this.ivBack = ivBack;
    this.titleBar = titleBar;
    this.tvAIResult = tvAIResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiTextResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiTextResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: a non-null parent only supplies layout params for the
    // root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_ai_text_result, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; the single-argument overload
      // passes null with false, so it skips this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiTextResultBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.aiTip;
      TextView aiTip = rootView.findViewById(id);
      if (aiTip == null) {
        break missingId;
      }

      id = R.id.btCopy;
      Button btCopy = rootView.findViewById(id);
      if (btCopy == null) {
        break missingId;
      }

      id = R.id.btUse;
      Button btUse = rootView.findViewById(id);
      if (btUse == null) {
        break missingId;
      }

      id = R.id.flLayout;
      FrameLayout flLayout = rootView.findViewById(id);
      if (flLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAIResult;
      AutoTypingTextView tvAIResult = rootView.findViewById(id);
      if (tvAIResult == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAiTextResultBinding((ConstraintLayout) rootView, aiTip, btCopy, btUse,
          flLayout, ivBack, titleBar, tvAIResult);
    }
    // id still holds the last ID tried. For example, if aiTip is found but btCopy is not, this
    // names btCopy in package:type/entry form, and the views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
