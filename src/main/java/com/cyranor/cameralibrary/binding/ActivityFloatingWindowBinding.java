/*
 * Gives typed access to the fifteen child views of the activity_floating_window layout, among them
 * an AutoScrollView, a RecyclerView, a ConstraintLayout Group and plain View dividers. inflate
 * builds the tree from that layout, optionally adds it to a parent, and then hands the root to
 * bind. bind checks the children one at a time in declaration order and stops at the first ID it
 * cannot find. A binding is therefore returned only when every view is present. getRoot exposes
 * the ConstraintLayout at the top of the tree, and the public final fields expose the children.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyranor.camera.widget.AutoScrollView;
import com.cyranor.cameralibrary.R;

public final class ActivityFloatingWindowBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoScrollView autoScrollView;

  @NonNull
  public final TextView btActVip;

  @NonNull
  public final TextView btnAddDialogs;

  @NonNull
  public final Button btnOpenWindow;

  /**
   * A ConstraintLayout helper rather than a drawn view: its visibility is applied to the views it
   * references, so toggling this field can change several views at once.
   */
  @NonNull
  public final Group groupVip;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as plain View because only View behaviour is needed; any view class in the layout
   * satisfies the lookup for line, line1 and viewBg.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final RelativeLayout rlAutoScrollView;

  @NonNull
  public final RecyclerView rvConfigList;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvVipTip;

  @NonNull
  public final View viewBg;

  /**
   * Reached only from bind, which passes a non-null reference for every parameter; the fields
   * never change after this.
   */
  private ActivityFloatingWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoScrollView autoScrollView, @NonNull TextView btActVip,
      @NonNull TextView btnAddDialogs, @NonNull Button btnOpenWindow, @NonNull Group groupVip,
      @NonNull ImageView ivBack, @NonNull View line, @NonNull View line1,
      @NonNull RelativeLayout rlAutoScrollView, @NonNull RecyclerView rvConfigList,
      @NonNull FrameLayout titleBar, @NonNull TextView tvContent, @NonNull TextView tvTip,
      @NonNull TextView tvVipTip, @NonNull View viewBg) {
    this.rootView = rootView;
    this.autoScrollView = autoScrollView;
    this.btActVip = btActVip;
    this.btnAddDialogs = btnAddDialogs;
    this.btnOpenWindow = btnOpenWindow;
    this.groupVip = groupVip;
    this.ivBack = ivBack;
    this.line = line;
    this.line1 = line1;
    this.rlAutoScrollView = rlAutoScrollView;
    this.rvConfigList = rvConfigList;
    this.titleBar = titleBar;
    this.tvContent = tvContent;
    this.tvTip = tvTip;
    this.tvVipTip = tvVipTip;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the root to it yet.
    View root = inflater.inflate(R.layout.activity_floating_window, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatingWindowBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its resource name.
    int id;
    // Lookups run in field order, and id is updated before each one so that it names the failing
    // view when the block is left early.
    missingId: {
      id = R.id.autoScrollView;
      AutoScrollView autoScrollView = rootView.findViewById(id);
      if (autoScrollView == null) {
        break missingId;
      }

      id = R.id.btActVip;
      TextView btActVip = rootView.findViewById(id);
      if (btActVip == null) {
        break missingId;
      }

      id = R.id.btnAddDialogs;
      TextView btnAddDialogs = rootView.findViewById(id);
      if (btnAddDialogs == null) {
        break missingId;
      }

      id = R.id.btnOpenWindow;
      Button btnOpenWindow = rootView.findViewById(id);
      if (btnOpenWindow == null) {
        break missingId;
      }

      id = R.id.groupVip;
      // Found with findViewById like the other children, so the Group needs an ID in the layout
      // for this check to pass.
      Group groupVip = rootView.findViewById(id);
      if (groupVip == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.rlAutoScrollView;
      RelativeLayout rlAutoScrollView = rootView.findViewById(id);
      if (rlAutoScrollView == null) {
        break missingId;
      }

      id = R.id.rvConfigList;
      RecyclerView rvConfigList = rootView.findViewById(id);
      if (rvConfigList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvVipTip;
      TextView tvVipTip = rootView.findViewById(id);
      if (tvVipTip == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout, otherwise ClassCastException is thrown instead of the missing-view
      // error.
      return new ActivityFloatingWindowBinding((ConstraintLayout) rootView, autoScrollView,
          btActVip, btnAddDialogs, btnOpenWindow, groupVip, ivBack, line, line1,
          rlAutoScrollView, rvConfigList, titleBar, tvContent, tvTip, tvVipTip, viewBg);
    }
    // For example, if every view up to rvConfigList is found but titleBar is absent, id is
    // R.id.titleBar and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
