/*
 * Binds the fragment_video_second_creation_copywriting layout, whose NestedScrollView root
 * contains sixteen descendants: seven LinearLayout groups, five text labels, two RecyclerViews and
 * two ConstraintLayout panels. inflate creates the tree and hands its root to bind, which resolves
 * each ID in sequence. bind returns a holder only when all are present, so every public field is
 * non-null. Views are read straight from the fields after binding, and the binding holds no other
 * state. A missing ID aborts bind with a NullPointerException carrying that resource name.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

public final class FragmentVideoSecondCreationCopywritingBinding implements ViewBinding {
  /**
   * Cast from the bound view at construction. Binding a root that is not a NestedScrollView throws
   * ClassCastException, and only after all sixteen lookups pass.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout anchorLayout;

  @NonNull
  public final LinearLayout audioLayout;

  @NonNull
  public final TextView audioText;

  @NonNull
  public final LinearLayout audioVideoLayout;

  /**
   * A second group with its own ID; both audio_video_ll and audio_video_ll2 must exist in the
   * layout.
   */
  @NonNull
  public final LinearLayout audioVideoLayout2;

  @NonNull
  public final LinearLayout dubbingPaceLayout;

  @NonNull
  public final TextView dubbingText;

  @NonNull
  public final RecyclerView materialRecycler;

  @NonNull
  public final RecyclerView materialTabRecycler;

  @NonNull
  public final TextView paceText;

  @NonNull
  public final LinearLayout selectDubbingLayout;

  @NonNull
  public final TextView titleStyleText;

  @NonNull
  public final ConstraintLayout vfxSelectLayout;

  /**
   * Like audioVideoLayout2, a separate view from vfxSelectLayout; each ID is looked up and
   * required on its own.
   */
  @NonNull
  public final ConstraintLayout vfxSelectLayout2;

  @NonNull
  public final LinearLayout videoLayout;

  @NonNull
  public final TextView videoText;

  private FragmentVideoSecondCreationCopywritingBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout anchorLayout, @NonNull LinearLayout audioLayout,
      @NonNull TextView audioText, @NonNull LinearLayout audioVideoLayout,
      @NonNull LinearLayout audioVideoLayout2, @NonNull LinearLayout dubbingPaceLayout,
      @NonNull TextView dubbingText, @NonNull RecyclerView materialRecycler,
      @NonNull RecyclerView materialTabRecycler, @NonNull TextView paceText,
      @NonNull LinearLayout selectDubbingLayout, @NonNull TextView titleStyleText,
      @NonNull ConstraintLayout vfxSelectLayout, @NonNull ConstraintLayout vfxSelectLayout2,
      @NonNull LinearLayout videoLayout, @NonNull TextView videoText) {
    this.rootView = rootView;
    this.anchorLayout = anchorLayout;
    this.audioLayout = audioLayout;
    this.audioText = audioText;
    this.audioVideoLayout = audioVideoLayout;
    this.audioVideoLayout2 = audioVideoLayout2;
    this.dubbingPaceLayout = dubbingPaceLayout;
    this.dubbingText = dubbingText;
    this.materialRecycler = materialRecycler;
    this.materialTabRecycler = materialTabRecycler;
    this.paceText = paceText;
    this.selectDubbingLayout = selectDubbingLayout;
    this.titleStyleText = titleStyleText;
    this.vfxSelectLayout = vfxSelectLayout;
    this.vfxSelectLayout2 = vfxSelectLayout2;
    this.videoLayout = videoLayout;
    this.videoText = videoText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached view: with no parent there are no container layout params and no
   * attachment.
   */
  @NonNull
  public static FragmentVideoSecondCreationCopywritingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoSecondCreationCopywritingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so the returned View is the layout root.
    // The flag is honoured by addView below.
    View root = inflater.inflate(R.layout.fragment_video_second_creation_copywriting, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoSecondCreationCopywritingBinding bind(@NonNull View rootView) {
    // Updated before every lookup; after a break it identifies the failing view for the message
    // below.
    int id;
    missingId: {
      id = R.id.anchor_ll;
      LinearLayout anchorLayout = rootView.findViewById(id);
      if (anchorLayout == null) {
        break missingId;
      }

      // IDs are tried in the listed order and the first null wins. If audio_ll is missing,
      // anchor_ll was already found but is dropped, and nothing later is looked up.
      id = R.id.audio_ll;
      LinearLayout audioLayout = rootView.findViewById(id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.audio_tv;
      TextView audioText = rootView.findViewById(id);
      if (audioText == null) {
        break missingId;
      }

      id = R.id.audio_video_ll;
      LinearLayout audioVideoLayout = rootView.findViewById(id);
      if (audioVideoLayout == null) {
        break missingId;
      }

      id = R.id.audio_video_ll2;
      LinearLayout audioVideoLayout2 = rootView.findViewById(id);
      if (audioVideoLayout2 == null) {
        break missingId;
      }

      id = R.id.dubbing_pace_ll;
      LinearLayout dubbingPaceLayout = rootView.findViewById(id);
      if (dubbingPaceLayout == null) {
        break missingId;
      }

      id = R.id.dubbing_tv;
      TextView dubbingText = rootView.findViewById(id);
      if (dubbingText == null) {
        break missingId;
      }

      id = R.id.material_rv;
      RecyclerView materialRecycler = rootView.findViewById(id);
      if (materialRecycler == null) {
        break missingId;
      }

      id = R.id.material_tab_rv;
      RecyclerView materialTabRecycler = rootView.findViewById(id);
      if (materialTabRecycler == null) {
        break missingId;
      }

      // Worked case: if pace_tv alone is absent, nine lookups succeed, the tenth breaks with id at
      // R.id.pace_tv, and the exception text ends with that ID's resource name.
      id = R.id.pace_tv;
      TextView paceText = rootView.findViewById(id);
      if (paceText == null) {
        break missingId;
      }

      id = R.id.select_dubbing_ll;
      LinearLayout selectDubbingLayout = rootView.findViewById(id);
      if (selectDubbingLayout == null) {
        break missingId;
      }

      id = R.id.title_style_tv;
      TextView titleStyleText = rootView.findViewById(id);
      if (titleStyleText == null) {
        break missingId;
      }

      id = R.id.vfx_select_cl;
      // findViewById casts to ConstraintLayout here, so a view of another class under
      // vfx_select_cl throws ClassCastException instead of reaching the error path.
      ConstraintLayout vfxSelectLayout = rootView.findViewById(id);
      if (vfxSelectLayout == null) {
        break missingId;
      }

      id = R.id.vfx_select_cl2;
      ConstraintLayout vfxSelectLayout2 = rootView.findViewById(id);
      if (vfxSelectLayout2 == null) {
        break missingId;
      }

      id = R.id.video_ll;
      LinearLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_tv;
      TextView videoText = rootView.findViewById(id);
      if (videoText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Several share a type, so a
      // swap would compile yet bind the wrong view.
      return new FragmentVideoSecondCreationCopywritingBinding((NestedScrollView) rootView,
          anchorLayout, audioLayout, audioText, audioVideoLayout, audioVideoLayout2,
          dubbingPaceLayout, dubbingText, materialRecycler, materialTabRecycler, paceText,
          selectDubbingLayout, titleStyleText, vfxSelectLayout, vfxSelectLayout2, videoLayout,
          videoText);
    }
    // getResourceName gives the package:id/entry form, so the message names the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
