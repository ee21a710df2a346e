/*
 * Binds the six child views of the fragment_filter_edit layout, among them a TabLayout, a
 * ViewPager, a SeekBar and a Button, to typed fields. inflate builds the layout and then calls
 * bind. bind resolves each ID under the given root and either returns a fully populated instance
 * or throws naming the first missing ID. The root is a ConstraintLayout, and getRoot returns it
 * with that narrower type.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cyranor.cameralibrary.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentFilterEditBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCompare;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final TabLayout tlEffectType;

  @NonNull
  public final TextView tvTypeValue;

  @NonNull
  public final SeekBar valueProgress;

  @NonNull
  public final ViewPager vpEffect;

  /**
   * Only bind calls this, so a caller never sees an instance with a missing view.
   */
  private FragmentFilterEditBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCompare,
      @NonNull LinearLayout layoutProgress, @NonNull TabLayout tlEffectType,
      @NonNull TextView tvTypeValue, @NonNull SeekBar valueProgress, @NonNull ViewPager vpEffect) {
    this.rootView = rootView;
    this.btnCompare = btnCompare;
    this.layoutProgress = layoutProgress;
    this.tlEffectType = tlEffectType;
    this.tvTypeValue = tvTypeValue;
    this.valueProgress = valueProgress;
    this.vpEffect = vpEffect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; the parent only provides layout
    // params, and the add happens on the next line.
    View root = inflater.inflate(R.layout.fragment_filter_edit, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterEditBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Layout IDs here are in snake_case while the fields are camelCase, so a renamed ID in the
      // layout must be matched here as well as in the field.
      id = R.id.btn_compare;
      Button btnCompare = rootView.findViewById(id);
      if (btnCompare == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.tl_effect_type;
      TabLayout tlEffectType = rootView.findViewById(id);
      if (tlEffectType == null) {
        break missingId;
      }

      id = R.id.tv_type_value;
      TextView tvTypeValue = rootView.findViewById(id);
      if (tvTypeValue == null) {
        break missingId;
      }

      id = R.id.value_progress;
      SeekBar valueProgress = rootView.findViewById(id);
      if (valueProgress == null) {
        break missingId;
      }

      id = R.id.vp_effect;
      ViewPager vpEffect = rootView.findViewById(id);
      if (vpEffect == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout, even
      // when all six children were found.
      return new FragmentFilterEditBinding((ConstraintLayout) rootView, btnCompare, layoutProgress,
          tlEffectType, tvTypeValue, valueProgress, vpEffect);
    }
    // For example, if btn_compare and layout_progress are found but tl_effect_type is absent, id
    // is R.id.tl_effect_type and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
