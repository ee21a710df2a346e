/*
 * Binds the view_procedure layout, a RelativeLayout root holding scroll views, icon buttons,
 * flexbox rows and text views, into one holder of typed fields. inflate creates the layout and
 * passes its root to bind. bind looks up twenty-three views by id in a fixed order and stops at
 * the first one absent, reporting its resource name. Otherwise it hands every view to the private
 * constructor. The root itself is exposed twice, through getRoot and through rootContainer.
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

public final class ViewProcedureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoScrollView autoScrollView;

  /**
   * Bound from the id autoScrollViewh; several fields here are named differently from their ids,
   * so search by id, not by field name, when editing the layout.
   */
  @NonNull
  public final AutoHScrollView autoScrollViewH;

  @NonNull
  public final TextView btnAddDialogs;

  /**
   * The five icon actions destroy, reset, rotation, setting and suofang each appear twice, once
   * under an id containing h_, giving ten IconTextView fields that must all exist in the layout.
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
   * Not found by id: bind fills it with the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Comes from ll_h_setting, while settingLayout comes from ll_setting; the four flexbox fields
   * share one type, so mixing up their ids would still compile.
   */
  @NonNull
  public final FlexboxLayout horizontalSettingLayout;

  @NonNull
  public final FlexboxLayout settingLayout;

  @NonNull
  public final FlexboxLayout titleLayout;

  @NonNull
  public final FlexboxLayout titleHLayout;

  @NonNull
  public final RelativeLayout hengLayout;

  @NonNull
  public final RelativeLayout shuLayout;

  @NonNull
  public final HighlightTextView tvContent;

  @NonNull
  public final TextView tvTip;

  /**
   * tvTipH is a VerticalTextView while tvTip is a plain TextView, so code that sets them cannot
   * treat the two as the same type.
   */
  @NonNull
  public final VerticalTextView tvTipH;

  @NonNull
  public final VerticalTextView tvVertical;

  /**
   * Parameters are stored as given. Because ten are IconTextView and four are FlexboxLayout, the
   * argument order in bind is the only thing keeping each view in its matching field.
   */
  private ViewProcedureBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoScrollView autoScrollView, @NonNull AutoHScrollView autoScrollViewH,
      @NonNull TextView btnAddDialogs, @NonNull IconTextView imageDestroy,
      @NonNull IconTextView imageHDestroy, @NonNull IconTextView imageHReset,
      @NonNull IconTextView imageHRotation, @NonNull IconTextView imageHSetting,
      @NonNull IconTextView imageHSuofang, @NonNull IconTextView imageReset,
      @NonNull IconTextView imageRotation, @NonNull IconTextView imageSetting,
      @NonNull IconTextView imageSuofang, @NonNull RelativeLayout rootContainer,
      @NonNull FlexboxLayout horizontalSettingLayout, @NonNull FlexboxLayout settingLayout,
      @NonNull FlexboxLayout titleLayout, @NonNull FlexboxLayout titleHLayout,
      @NonNull RelativeLayout hengLayout, @NonNull RelativeLayout shuLayout,
      @NonNull HighlightTextView tvContent, @NonNull TextView tvTip,
      @NonNull VerticalTextView tvTipH, @NonNull VerticalTextView tvVertical) {
    this.rootView = rootView;
    this.autoScrollView = autoScrollView;
    this.autoScrollViewH = autoScrollViewH;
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
    this.rootContainer = rootContainer;
    this.horizontalSettingLayout = horizontalSettingLayout;
    this.settingLayout = settingLayout;
    this.titleLayout = titleLayout;
    this.titleHLayout = titleHLayout;
    this.hengLayout = hengLayout;
    this.shuLayout = shuLayout;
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
  public static ViewProcedureBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from one, and the view stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProcedureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root for bind; attaching is done
    // by hand afterwards, so passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_procedure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProcedureBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order written. When several views are missing, only the first in this
    // order is named in the exception, and none of the later ones are searched.
    missingId: {
      id = R.id.autoScrollView;
      AutoScrollView autoScrollView = rootView.findViewById(id);
      if (autoScrollView == null) {
        break missingId;
      }

      id = R.id.autoScrollViewh;
      AutoHScrollView autoScrollViewH = rootView.findViewById(id);
      if (autoScrollViewH == null) {
        break missingId;
      }

      id = R.id.btnAddDialogs;
      TextView btnAddDialogs = rootView.findViewById(id);
      if (btnAddDialogs == null) {
        break missingId;
      }

      id = R.id.image_destroy;
      IconTextView imageDestroy = rootView.findViewById(id);
      if (imageDestroy == null) {
        break missingId;
      }

      id = R.id.image_h_destroy;
      IconTextView imageHDestroy = rootView.findViewById(id);
      if (imageHDestroy == null) {
        break missingId;
      }

      id = R.id.image_h_reset;
      IconTextView imageHReset = rootView.findViewById(id);
      if (imageHReset == null) {
        break missingId;
      }

      id = R.id.image_h_rotation;
      IconTextView imageHRotation = rootView.findViewById(id);
      if (imageHRotation == null) {
        break missingId;
      }

      id = R.id.image_h_setting;
      IconTextView imageHSetting = rootView.findViewById(id);
      if (imageHSetting == null) {
        break missingId;
      }

      id = R.id.image_h_suofang;
      IconTextView imageHSuofang = rootView.findViewById(id);
      if (imageHSuofang == null) {
        break missingId;
      }

      id = R.id.image_reset;
      IconTextView imageReset = rootView.findViewById(id);
      if (imageReset == null) {
        break missingId;
      }

      id = R.id.image_rotation;
      IconTextView imageRotation = rootView.findViewById(id);
      if (imageRotation == null) {
        break missingId;
      }

      id = R.id.image_setting;
      IconTextView imageSetting = rootView.findViewById(id);
      if (imageSetting == null) {
        break missingId;
      }

      id = R.id.image_suofang;
      IconTextView imageSuofang = rootView.findViewById(id);
      if (imageSuofang == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so no miss check follows. A root that is not a
      // RelativeLayout fails here with ClassCastException instead of the missing-view message.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.ll_h_setting;
      FlexboxLayout horizontalSettingLayout = rootView.findViewById(id);
      if (horizontalSettingLayout == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      FlexboxLayout settingLayout = rootView.findViewById(id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.llTitle;
      FlexboxLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.llTitleh;
      FlexboxLayout titleHLayout = rootView.findViewById(id);
      if (titleHLayout == null) {
        break missingId;
      }

      id = R.id.rl_heng;
      RelativeLayout hengLayout = rootView.findViewById(id);
      if (hengLayout == null) {
        break missingId;
      }

      id = R.id.rl_shu;
      RelativeLayout shuLayout = rootView.findViewById(id);
      if (shuLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      HighlightTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTipH;
      VerticalTextView tvTipH = rootView.findViewById(id);
      if (tvTipH == null) {
        break missingId;
      }

      id = R.id.tv_vertical;
      VerticalTextView tvVertical = rootView.findViewById(id);
      if (tvVertical == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, which is what keeps each @NonNull field
      // non-null.
      return new ViewProcedureBinding((RelativeLayout) rootView, autoScrollView, autoScrollViewH,
          btnAddDialogs, imageDestroy, imageHDestroy, imageHReset, imageHRotation, imageHSetting,
          imageHSuofang, imageReset, imageRotation, imageSetting, imageSuofang, rootContainer,
          horizontalSettingLayout, settingLayout, titleLayout, titleHLayout, hengLayout, shuLayout,
          tvContent, tvTip, tvTipH, tvVertical);
    }
    // Example: if tvTip is absent, id still holds R.id.tvTip from its assignment, so the message
    // names that entry and not tv_content, which was found just before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
