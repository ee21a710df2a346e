/*
 * Wraps the fragment_camera_preview layout so that callers get each of its 27 required child views
 * as a typed final field instead of looking them up by id. Both inflate overloads build the view
 * tree and pass its root to bind. bind finds each child by id, casts it, and hands them all to the
 * private constructor; it can also be called directly on a tree that is already inflated. If any
 * child is absent, bind throws before an instance exists, so every returned binding has all fields
 * set.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.cyranor.camera.widget.CameraFloatWindowView;
import com.cyranor.camera.widget.CameraMeasureFrameLayout;
import com.cyranor.camera.widget.CameraPreviewTopbar;
import com.cyranor.camera.widget.CountDownTextView;
import com.cyranor.camera.widget.RecordCountDownView;
import com.cyranor.camera.widget.RecordProgressView;
import com.cyranor.camera.widget.RecordSpeedLevelBar;
import com.cyranor.cameralibrary.R;
import com.cyranor.widget.CameraTabView;

/**
 * Instances come only from bind, because the constructor is private; the class holds nothing but
 * view references, so it has no further state to manage.
 */
public final class FragmentCameraPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type is ConstraintLayout because bind casts the
   * root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id btn_close_v2, not btn_close.
   */
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnFilter;

  @NonNull
  public final Button btnGotoEdit;

  @NonNull
  public final ImageView btnMedia;

  @NonNull
  public final TextView btnRatio;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final Button btnRecordDelete;

  @NonNull
  public final LinearLayout btnStickers;

  /**
   * Filled from the view with id btn_switch_v2.
   */
  @NonNull
  public final TextView btnSwitch;

  @NonNull
  public final CameraPreviewTopbar cameraPreviewTopbar;

  @NonNull
  public final RecordCountDownView countDownView;

  @NonNull
  public final FrameLayout fragmentBottomContainer;

  /**
   * Filled from the view with id groupRecoding; a ConstraintLayout Group has no children of its
   * own and applies its visibility to the views it references.
   */
  @NonNull
  public final Group groupRecording;

  @NonNull
  public final ImageView ivStickers;

  /**
   * Typed as plain View because bind does no cast for it, so a view of any class with this id
   * satisfies the lookup.
   */
  @NonNull
  public final View ivTabIndicator;

  @NonNull
  public final CameraMeasureFrameLayout layoutCameraPreview;

  @NonNull
  public final LinearLayout layoutDelete;

  @NonNull
  public final LinearLayout layoutMedia;

  @NonNull
  public final CameraFloatWindowView procedureView;

  @NonNull
  public final RecordProgressView recordProgress;

  @NonNull
  public final RecordSpeedLevelBar recordSpeedBar;

  @NonNull
  public final CameraTabView tlCameraTab;

  @NonNull
  public final CountDownTextView tvCountDownTime;

  @NonNull
  public final TextView tvFps;

  @NonNull
  public final TextView tvMediaTitle;

  @NonNull
  public final TextView tvStickers;

  @NonNull
  public final TextView tvTime;

  private FragmentCameraPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnClose, @NonNull TextView btnFilter, @NonNull Button btnGotoEdit,
      @NonNull ImageView btnMedia, @NonNull TextView btnRatio, @NonNull ImageView btnRecord,
      @NonNull Button btnRecordDelete, @NonNull LinearLayout btnStickers,
      @NonNull TextView btnSwitch, @NonNull CameraPreviewTopbar cameraPreviewTopbar,
      @NonNull RecordCountDownView countDownView, @NonNull FrameLayout fragmentBottomContainer,
      @NonNull Group groupRecording, @NonNull ImageView ivStickers, @NonNull View ivTabIndicator,
      @NonNull CameraMeasureFrameLayout layoutCameraPreview, @NonNull LinearLayout layoutDelete,
      @NonNull LinearLayout layoutMedia, @NonNull CameraFloatWindowView procedureView,
      @NonNull RecordProgressView recordProgress, @NonNull RecordSpeedLevelBar recordSpeedBar,
      @NonNull CameraTabView tlCameraTab, @NonNull CountDownTextView tvCountDownTime,
      @NonNull TextView tvFps, @NonNull TextView tvMediaTitle, @NonNull TextView tvStickers,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnFilter = btnFilter;
    this.btnGotoEdit = btnGotoEdit;
    this.btnMedia = btnMedia;
    this.btnRatio = btnRatio;
    this.btnRecord = btnRecord;
    this.btnRecordDelete = btnRecordDelete;
    this.btnStickers = btnStickers;
    this.btnSwitch = btnSwitch;
    this.cameraPreviewTopbar = cameraPreviewTopbar;
    this.countDownView = countDownView;
    this.fragmentBottomContainer = fragmentBottomContainer;
    this.groupRecording = groupRecording;
    this.ivStickers = ivStickers;
    this.ivTabIndicator = ivTabIndicator;
    this.layoutCameraPreview = layoutCameraPreview;
    this.layoutDelete = layoutDelete;
    this.layoutMedia = layoutMedia;
    this.procedureView = procedureView;
    this.recordProgress = recordProgress;
    this.recordSpeedBar = recordSpeedBar;
    this.tlCameraTab = tlCameraTab;
    this.tvCountDownTime = tvCountDownTime;
    this.tvFps = tvFps;
    this.tvMediaTitle = tvMediaTitle;
    this.tvStickers = tvStickers;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind; after inflate, this is the top of the newly
    // inflated tree.
    return rootView;
  }

  @NonNull
  public static FragmentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container, and the caller must add
    // it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching the view itself, so the returned view is
    // always the inflated root and never the parent. A non-null parent is still used to create the
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_camera_preview, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, and it must be a ConstraintLayout, or the final cast
   * throws ClassCastException.
   */
  @NonNull
  public static FragmentCameraPreviewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break leaves this labeled block, skips the return and reaches the error path with id still
    // set to the failed lookup. Lookups run in field order, so only the first missing view is
    // reported: if btn_filter is absent, btn_close_v2 succeeds, id becomes btn_filter, and the
    // error names that id.
    missingId: {
      id = R.id.btn_close_v2;
      TextView btnClose = (TextView) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      TextView btnFilter = (TextView) rootView.findViewById(id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_goto_edit;
      Button btnGotoEdit = (Button) rootView.findViewById(id);
      if (btnGotoEdit == null) {
        break missingId;
      }

      id = R.id.btn_media;
      ImageView btnMedia = (ImageView) rootView.findViewById(id);
      if (btnMedia == null) {
        break missingId;
      }

      id = R.id.btn_ratio;
      TextView btnRatio = (TextView) rootView.findViewById(id);
      if (btnRatio == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ImageView btnRecord = (ImageView) rootView.findViewById(id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_record_delete;
      Button btnRecordDelete = (Button) rootView.findViewById(id);
      if (btnRecordDelete == null) {
        break missingId;
      }

      id = R.id.btn_stickers;
      LinearLayout btnStickers = (LinearLayout) rootView.findViewById(id);
      if (btnStickers == null) {
        break missingId;
      }

      id = R.id.btn_switch_v2;
      TextView btnSwitch = (TextView) rootView.findViewById(id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.camera_preview_topbar;
      CameraPreviewTopbar cameraPreviewTopbar = (CameraPreviewTopbar) rootView.findViewById(id);
      if (cameraPreviewTopbar == null) {
        break missingId;
      }

      id = R.id.count_down_view;
      RecordCountDownView countDownView = (RecordCountDownView) rootView.findViewById(id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.fragment_bottom_container;
      FrameLayout fragmentBottomContainer = (FrameLayout) rootView.findViewById(id);
      if (fragmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.groupRecoding;
      Group groupRecording = (Group) rootView.findViewById(id);
      if (groupRecording == null) {
        break missingId;
      }

      id = R.id.iv_stickers;
      ImageView ivStickers = (ImageView) rootView.findViewById(id);
      if (ivStickers == null) {
        break missingId;
      }

      id = R.id.iv_tab_indicator;
      // No cast here, so this lookup can fail only when the id is absent.
      View ivTabIndicator = rootView.findViewById(id);
      if (ivTabIndicator == null) {
        break missingId;
      }

      id = R.id.layout_camera_preview;
      CameraMeasureFrameLayout layoutCameraPreview =
          (CameraMeasureFrameLayout) rootView.findViewById(id);
      if (layoutCameraPreview == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      LinearLayout layoutDelete = (LinearLayout) rootView.findViewById(id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layout_media;
      LinearLayout layoutMedia = (LinearLayout) rootView.findViewById(id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.procedureView;
      CameraFloatWindowView procedureView = (CameraFloatWindowView) rootView.findViewById(id);
      if (procedureView == null) {
        break missingId;
      }

      id = R.id.record_progress;
      RecordProgressView recordProgress = (RecordProgressView) rootView.findViewById(id);
      if (recordProgress == null) {
        break missingId;
      }

      id = R.id.record_speed_bar;
      RecordSpeedLevelBar recordSpeedBar = (RecordSpeedLevelBar) rootView.findViewById(id);
      if (recordSpeedBar == null) {
        break missingId;
      }

      id = R.id.tl_camera_tab;
      CameraTabView tlCameraTab = (CameraTabView) rootView.findViewById(id);
      if (tlCameraTab == null) {
        break missingId;
      }

      id = R.id.tvCountDownTime;
      CountDownTextView tvCountDownTime = (CountDownTextView) rootView.findViewById(id);
      if (tvCountDownTime == null) {
        break missingId;
      }

      id = R.id.tv_fps;
      TextView tvFps = (TextView) rootView.findViewById(id);
      if (tvFps == null) {
        break missingId;
      }

      id = R.id.tv_media_title;
      TextView tvMediaTitle = (TextView) rootView.findViewById(id);
      if (tvMediaTitle == null) {
        break missingId;
      }

      id = R.id.tv_stickers;
      TextView tvStickers = (TextView) rootView.findViewById(id);
      if (tvStickers == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast is safe only under the precondition that bind received this layout's root.
      return new FragmentCameraPreviewBinding((ConstraintLayout) rootView, btnClose, btnFilter,
          btnGotoEdit, btnMedia, btnRatio, btnRecord, btnRecordDelete, btnStickers, btnSwitch,
          cameraPreviewTopbar, countDownView, fragmentBottomContainer, groupRecording, ivStickers,
          ivTabIndicator, layoutCameraPreview, layoutDelete, layoutMedia, procedureView,
          recordProgress, recordSpeedBar, tlCameraTab, tvCountDownTime, tvFps, tvMediaTitle,
          tvStickers, tvTime);
    }
    // getResourceName turns the numeric id into its full resource name, in package:type/entry
    // form, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never gets a binding that is partly
    // filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
