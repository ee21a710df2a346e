/*
 * Holds references to the twelve child views of the activity_ai_text layout and to its
 * ConstraintLayout root, so callers use fields instead of repeated lookups. Both inflate overloads
 * end in bind, which finds every view by ID under the inflated root before it calls the private
 * constructor. An instance therefore exists only when all thirteen references are non-null, and
 * getRoot returns the root so the caller can display it.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class ActivityAiTextBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; the public fields below are final and cannot
   * change once the constructor has run.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final EditText etAIContent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RadioGroup rgTextCount;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final TextView tvContentTip;

  @NonNull
  public final TextView tvDuCountTip;

  @NonNull
  public final TextView tvTitleCount;

  @NonNull
  public final TextView tvTitleTip;

  /**
   * Private so that bind is the only caller; it stores the references without checking them and
   * relies on bind having already rejected any null.
   */
  private ActivityAiTextBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSubmit,
      @NonNull EditText etAIContent, @NonNull EditText etTitle, @NonNull ImageView ivBack,
      @NonNull ImageView ivClear, @NonNull RadioGroup rgTextCount, @NonNull FrameLayout titleBar,
      @NonNull TextView tvContentCount, @NonNull TextView tvContentTip,
      @NonNull TextView tvDuCountTip, @NonNull TextView tvTitleCount,
      @NonNull TextView tvTitleTip) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.etAIContent = etAIContent;
    this.etTitle = etTitle;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.rgTextCount = rgTextCount;
    this.titleBar = titleBar;
    this.tvContentCount = tvContentCount;
    this.tvContentTip = tvContentTip;
    this.tvDuCountTip = tvDuCountTip;
    this.tvTitleCount = tvTitleCount;
    this.tvTitleTip = tvTitleTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container to build its layout params from, and it is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root and not the parent; a
    // non-null parent only supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_ai_text, parent, false);
    if (attachToParent) {
      // Attachment is done by hand here, so attachToParent true with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiTextBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed. For example, if btSubmit and etAIContent are found but
    // etTitle is not, id is R.id.etTitle at the break.
    missingId: {
      id = R.id.btSubmit;
      // findViewById searches rootView and its descendants; a view that has this ID but another
      // class fails this assignment with ClassCastException and never reaches the null check.
      Button btSubmit = rootView.findViewById(id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.etAIContent;
      EditText etAIContent = rootView.findViewById(id);
      if (etAIContent == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.rgTextCount;
      RadioGroup rgTextCount = rootView.findViewById(id);
      if (rgTextCount == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvContentCount;
      TextView tvContentCount = rootView.findViewById(id);
      if (tvContentCount == null) {
        break missingId;
      }

      id = R.id.tvContentTip;
      TextView tvContentTip = rootView.findViewById(id);
      if (tvContentTip == null) {
        break missingId;
      }

      id = R.id.tvDuCountTip;
      TextView tvDuCountTip = rootView.findViewById(id);
      if (tvDuCountTip == null) {
        break missingId;
      }

      id = R.id.tvTitleCount;
      TextView tvTitleCount = rootView.findViewById(id);
      if (tvTitleCount == null) {
        break missingId;
      }

      id = R.id.tvTitleTip;
      TextView tvTitleTip = rootView.findViewById(id);
      if (tvTitleTip == null) {
        break missingId;
      }

      // This cast runs only after all twelve lookups succeed, and it throws ClassCastException if
      // the passed root is not a ConstraintLayout.
      return new ActivityAiTextBinding((ConstraintLayout) rootView, btSubmit, etAIContent, etTitle,
          ivBack, ivClear, rgTextCount, titleBar, tvContentCount, tvContentTip, tvDuCountTip,
          tvTitleCount, tvTitleTip);
    }
    // Turns the numeric ID into its full resource name, so the message names the view instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
