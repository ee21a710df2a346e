/*
 * Binds the views of view_preview_topbar. inflate attaches the layout's views into a
 * caller-supplied parent and binds that parent, so the parent becomes the binding's root. bind
 * looks up nine controls by id in a fixed order: a close Button, five LinearLayout buttons, a
 * switch icon, and two TextViews for a music name and speed text. Any absent id aborts with a
 * NullPointerException naming it.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class PreviewTopbarBinding implements ViewBinding {
  /**
   * root is the parent passed to inflate, or whatever view was given to bind. Its type is plain
   * View, so no specific layout class is required.
   */
  @NonNull
  private final View root;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final LinearLayout btnEffect;

  @NonNull
  public final LinearLayout btnSelectMusic;

  @NonNull
  public final LinearLayout btnSetting;

  @NonNull
  public final LinearLayout btnSpeed;

  @NonNull
  public final LinearLayout btnSwitch;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvSpeedText;

  private PreviewTopbarBinding(@NonNull View root, @NonNull Button btnClose,
      @NonNull LinearLayout btnEffect, @NonNull LinearLayout btnSelectMusic,
      @NonNull LinearLayout btnSetting, @NonNull LinearLayout btnSpeed,
      @NonNull LinearLayout btnSwitch, @NonNull ImageView ivSwitch,
      @NonNull TextView tvMusicName, @NonNull TextView tvSpeedText) {
    this.root = root;
    this.btnClose = btnClose;
    this.btnEffect = btnEffect;
    this.btnSelectMusic = btnSelectMusic;
    this.btnSetting = btnSetting;
    this.btnSpeed = btnSpeed;
    this.btnSwitch = btnSwitch;
    this.ivSwitch = ivSwitch;
    this.tvMusicName = tvMusicName;
    this.tvSpeedText = tvSpeedText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * There is no detached variant: the layout's views always end up inside parent.
   */
  @NonNull
  public static PreviewTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent becomes a NullPointerException with the message "parent" before the inflater
    // is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null. Its return value is
    // ignored, and parent itself is bound next.
    inflater.inflate(R.layout.view_preview_topbar, parent);
    // Lookups run over parent's whole subtree, so for each id the first matching view anywhere
    // under parent is the one bound.
    return bind(parent);
  }

  @NonNull
  public static PreviewTopbarBinding bind(@NonNull View rootView) {
    // id holds the current lookup. For example, if btn_close through btn_switch exist but
    // iv_switch does not, the message names iv_switch.
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_effect;
      LinearLayout btnEffect = rootView.findViewById(id);
      if (btnEffect == null) {
        break missingId;
      }

      id = R.id.btn_select_music;
      LinearLayout btnSelectMusic = rootView.findViewById(id);
      if (btnSelectMusic == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      LinearLayout btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      LinearLayout btnSpeed = rootView.findViewById(id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      LinearLayout btnSwitch = rootView.findViewById(id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = rootView.findViewById(id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = rootView.findViewById(id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_speed_text;
      TextView tvSpeedText = rootView.findViewById(id);
      if (tvSpeedText == null) {
        break missingId;
      }

      return new PreviewTopbarBinding(rootView, btnClose, btnEffect, btnSelectMusic, btnSetting,
          btnSpeed, btnSwitch, ivSwitch, tvMusicName, tvSpeedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
