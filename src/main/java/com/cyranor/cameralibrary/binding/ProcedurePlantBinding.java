/*
 * Binds a large layout rooted at a RelativeLayout, exposing scroll views, icon views, Flexbox rows
 * and several text views as typed public fields. Many fields come in pairs whose names differ only
 * by an H, such as imageReset and imageHReset. Both inflate overloads route through bind, which
 * does twenty-three id lookups in a fixed order and takes the root itself as hSettingLayout. The
 * first lookup that returns null ends the sequence, and its id is reported in a
 * NullPointerException. Only when every lookup succeeds is the private constructor called with the
 * root and all twenty-four views.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.camera.widget.AutoHScrollView;
import com.cyranor.camera.widget.AutoScrollView;
import com.cyranor.camera.widget.HighlightTextView;
import com.cyranor.camera.widget.IconTextView;
import com.cyranor.camera.widget.VerticalTextView;
import com.cyranor.cameralibrary.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ProcedurePlantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoScrollView autoScrollView;

  /**
   * Looked up by R.id.autoScrollViewh, whose spelling differs from this field's name, so searching
   * the layout for the field name will not find it.
   */
  @NonNull
  public final AutoHScrollView autoHScrollView;

  /**
   * Typed only as TextView even though its name suggests a button, so only TextView methods are
   * available without a cast.
   */
  @NonNull
  public final TextView btnAddDialogs;

  /**
   * Ten IconTextView fields follow, each backed by its own id lookup. The H-named ones and their
   * plain partners have different ids, so they are distinct views, not aliases.
   */
  @NonNull
  public final IconTextView imageDestroy;

  @NonNull
  public final IconTextView imageHDestroy;

  @NonNull
  public final IconTextView imageHReset;

  @NonNull
  public final IconTextView imageHRotation;

  @NonNull
  public final IconTextView imageHSetting;

  @NonNull
  public final IconTextView imageHSuofang;

  @NonNull
  public final IconTextView imageReset;

  @NonNull
  public final IconTextView imageRotation;

  @NonNull
  public final IconTextView imageSetting;

  @NonNull
  public final IconTextView imageSuofang;

  /**
   * Not a child found by id: bind assigns the root itself here, so hSettingLayout, getRoot() and
   * rootView are one object.
   */
  @NonNull
  public final RelativeLayout hSettingLayout;

  /**
   * The four FlexboxLayout fields come from the Flexbox library. Each lookup result is cast
   * directly, so the layout must declare that exact type under these ids.
   */
  @NonNull
  public final FlexboxLayout llHSetting;

  @NonNull
  public final FlexboxLayout llSetting;

  @NonNull
  public final FlexboxLayout llTitle;

  @NonNull
  public final FlexboxLayout llTitleH;

  @NonNull
  public final RelativeLayout rlHeng;

  @NonNull
  public final RelativeLayout rlShu;

  /**
   * Cast to the project's HighlightTextView. If the layout declared a plain TextView under
   * tv_content, bind would throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final HighlightTextView tvContent;

  /**
   * tvTip is a plain TextView while its H-named partner tvTipH is a VerticalTextView, so code that
   * treats the pair alike must handle the two types.
   */
  @NonNull
  public final TextView tvTip;

  @NonNull
  public final VerticalTextView tvTipH;

  @NonNull
  public final VerticalTextView tvVertical;

  /**
   * Private, with parameters in field order; bind passes the root first, followed by the
   * twenty-four views.
   */
  private ProcedurePlantBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoScrollView autoScrollView, @NonNull AutoHScrollView autoHScrollView,
      @NonNull TextView btnAddDialogs, @NonNull IconTextView imageDestroy,
      @NonNull IconTextView imageHDestroy, @NonNull IconTextView imageHReset,
      @NonNull IconTextView imageHRotation, @NonNull IconTextView imageHSetting,
      @NonNull IconTextView imageHSuofang, @NonNull IconTextView imageReset,
      @NonNull IconTextView imageRotation, @NonNull IconTextView imageSetting,
      @NonNull IconTextView imageSuofang, @NonNull RelativeLayout hSettingLayout,
      @NonNull FlexboxLayout llHSetting, @NonNull FlexboxLayout llSetting,
      @NonNull FlexboxLayout llTitle, @NonNull FlexboxLayout llTitleH,
      @NonNull RelativeLayout rlHeng, @NonNull RelativeLayout rlShu,
      @NonNull HighlightTextView tvContent, @NonNull TextView tvTip,
      @NonNull VerticalTextView tvTipH, @NonNull VerticalTextView tvVertical) {
    this.rootView = rootView;
    this.autoScrollView = autoScrollView;
    this.autoHScrollView = autoHScrollView;
    this.btnAddDialogs = btnAddDialogs;
    this.imageDestroy = imageDestroy;
    this.imageHDestroy = imageHDestroy;
    this.imageHReset = imageHReset;
    this.imageHRotation = imageHRotation;
    this.imageHSetting = imageHSetting;
    this.imageHSuofang = imageHSuofang;
    this.imageReset = imageReset;
    this.imageRotation = imageRotation;
    this.imageSetting = imageSetting;
    this.imageSuofang = imageSuofang;
    this.hSettingLayout = hSettingLayout;
    this.llHSetting = llHSetting;
    this.llSetting = llSetting;
    this.llTitle = llTitle;
    this.llTitleH = llTitleH;
    this.rlHeng = rlHeng;
    this.rlShu = rlShu;
    this.tvContent = tvContent;
    this.tvTip = tvTip;
    this.tvTipH = tvTipH;
    this.tvVertical = tvVertical;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcedurePlantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcedurePlantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and attached separately, so the method can still return the
    // binding for the new root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_procedure_plant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcedurePlantBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so that after any break it holds the id whose view was null.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, in a layout lacking
      // both rl_shu and tv_vertical, only rl_shu is reported, after eighteen successful lookups.
      id = R.id.autoScrollView;
      AutoScrollView autoScrollView = (AutoScrollView) rootView.findViewById(id);
      if (autoScrollView == null) {
        break missingId;
      }

      id = R.id.autoScrollViewh;
      AutoHScrollView autoHScrollView = (AutoHScrollView) rootView.findViewById(id);
      if (autoHScrollView == null) {
        break missingId;
      }

      id = R.id.btnAddDialogs;
      TextView btnAddDialogs = (TextView) rootView.findViewById(id);
      if (btnAddDialogs == null) {
        break missingId;
      }

      id = R.id.image_destroy;
      IconTextView imageDestroy = (IconTextView) rootView.findViewById(id);
      if (imageDestroy == null) {
        break missingId;
      }

      id = R.id.image_h_destroy;
      IconTextView imageHDestroy = (IconTextView) rootView.findViewById(id);
      if (imageHDestroy == null) {
        break missingId;
      }

      id = R.id.image_h_reset;
      IconTextView imageHReset = (IconTextView) rootView.findViewById(id);
      if (imageHReset == null) {
        break missingId;
      }

      id = R.id.image_h_rotation;
      IconTextView imageHRotation = (IconTextView) rootView.findViewById(id);
      if (imageHRotation == null) {
        break missingId;
      }

      id = R.id.image_h_setting;
      IconTextView imageHSetting = (IconTextView) rootView.findViewById(id);
      if (imageHSetting == null) {
        break missingId;
      }

      id = R.id.image_h_suofang;
      IconTextView imageHSuofang = (IconTextView) rootView.findViewById(id);
      if (imageHSuofang == null) {
        break missingId;
      }

      id = R.id.image_reset;
      IconTextView imageReset = (IconTextView) rootView.findViewById(id);
      if (imageReset == null) {
        break missingId;
      }

      id = R.id.image_rotation;
      IconTextView imageRotation = (IconTextView) rootView.findViewById(id);
      if (imageRotation == null) {
        break missingId;
      }

      id = R.id.image_setting;
      IconTextView imageSetting = (IconTextView) rootView.findViewById(id);
      if (imageSetting == null) {
        break missingId;
      }

      id = R.id.image_suofang;
      IconTextView imageSuofang = (IconTextView) rootView.findViewById(id);
      if (imageSuofang == null) {
        break missingId;
      }

      // Needs no lookup or null check because it is the root. It sits between the icon and Flexbox
      // lookups without changing id.
      RelativeLayout hSettingLayout = (RelativeLayout) rootView;

      id = R.id.ll_h_setting;
      FlexboxLayout llHSetting = (FlexboxLayout) rootView.findViewById(id);
      if (llHSetting == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      FlexboxLayout llSetting = (FlexboxLayout) rootView.findViewById(id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.llTitle;
      FlexboxLayout llTitle = (FlexboxLayout) rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.llTitleh;
      FlexboxLayout llTitleH = (FlexboxLayout) rootView.findViewById(id);
      if (llTitleH == null) {
        break missingId;
      }

      id = R.id.rl_heng;
      RelativeLayout rlHeng = (RelativeLayout) rootView.findViewById(id);
      if (rlHeng == null) {
        break missingId;
      }

      id = R.id.rl_shu;
      RelativeLayout rlShu = (RelativeLayout) rootView.findViewById(id);
      if (rlShu == null) {
        break missingId;
      }

      id = R.id.tv_content;
      HighlightTextView tvContent = (HighlightTextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTipH;
      VerticalTextView tvTipH = (VerticalTextView) rootView.findViewById(id);
      if (tvTipH == null) {
        break missingId;
      }

      id = R.id.tv_vertical;
      VerticalTextView tvVertical = (VerticalTextView) rootView.findViewById(id);
      if (tvVertical == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. Several neighbouring parameters share a
      // type, so swapping two would still compile but bind the wrong views.
      return new ProcedurePlantBinding((RelativeLayout) rootView, autoScrollView, autoHScrollView,
          btnAddDialogs, imageDestroy, imageHDestroy, imageHReset, imageHRotation, imageHSetting,
          imageHSuofang, imageReset, imageRotation, imageSetting, imageSuofang, hSettingLayout,
          llHSetting, llSetting, llTitle, llTitleH, rlHeng, rlShu, tvContent, tvTip, tvTipH,
          tvVertical);
    }
    // Reached only through a break. getResourceName resolves the saved id to its package:id/name
    // form for the message, and the exception thrown is a plain NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
