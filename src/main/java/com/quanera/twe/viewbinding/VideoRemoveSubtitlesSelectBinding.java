/*
 * Binds the subtitle-region selection layout to fourteen typed fields: a title-bar binding, a
 * cover-video player, a CutView, playback controls, a RecyclerView and several TextViews. Each
 * inflate overload inflates activity_video_remove_subtitles_select and then calls bind. Bind
 * resolves thirteen ids in the order of its checks and builds the binding only if every one is
 * found. Otherwise it stops at the first miss and throws with that id's resource name. The fields
 * are final, so a binding keeps its references for as long as it exists.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.widget.CutView;

/**
 * Binding for activity_video_remove_subtitles_select: the player with the subtitle box (cut_view) over it, the play controls, the routes and the pick, submit and download buttons.
 */
public final class VideoRemoveSubtitlesSelectBinding implements ViewBinding {
   /**
    * The outer root; it is a different view from playerLayout, which is a LinearLayout found
    * inside it.
    */
   @NonNull
   private final LinearLayout rootView;

   /**
    * The field is named titleBar, but bind finds its view under the id title_bar_layout.
    */
   @NonNull
   public final LayoutTitleBarBinding titleBar;

   @NonNull
   public final SampleCoverVideo videoPlayer;

   /**
    * Typed as the app's CutView; bind's assignment casts to it, so any other class under cut_view
    * throws ClassCastException.
    */
   @NonNull
   public final CutView cutView;

   @NonNull
   public final TextView placeholderView;

   /**
    * A nested LinearLayout found by id; it is separate from the root returned by getRoot.
    */
   @NonNull
   public final LinearLayout playerLayout;

   @NonNull
   public final ImageView playButton;

   /**
    * A stock android.widget.SeekBar found under seek_bar.
    */
   @NonNull
   public final SeekBar seekBar;

   @NonNull
   public final TextView currentTime;

   @NonNull
   public final TextView hintView;

   /**
    * A RecyclerView under the id text_samples, a name that also appears in fragment_video_create's
    * binding; each binding searches only its own root.
    */
   @NonNull
   public final RecyclerView textSamples;

   @NonNull
   public final TextView pickButton;

   @NonNull
   public final TextView submitButton;

   @NonNull
   public final TextView downloadButton;

   /**
    * Takes fourteen non-null views; bind calls it only after every lookup has succeeded.
    */
   private VideoRemoveSubtitlesSelectBinding(@NonNull LinearLayout rootView, @NonNull LayoutTitleBarBinding titleBar, @NonNull SampleCoverVideo videoPlayer, @NonNull CutView cutView, @NonNull TextView placeholderView, @NonNull LinearLayout playerLayout, @NonNull ImageView playButton, @NonNull SeekBar seekBar, @NonNull TextView currentTime, @NonNull TextView hintView, @NonNull RecyclerView textSamples, @NonNull TextView pickButton, @NonNull TextView submitButton, @NonNull TextView downloadButton) {
      this.rootView = rootView;
      this.titleBar = titleBar;
      this.videoPlayer = videoPlayer;
      this.cutView = cutView;
      this.placeholderView = placeholderView;
      this.playerLayout = playerLayout;
      this.playButton = playButton;
      this.seekBar = seekBar;
      this.currentTime = currentTime;
      this.hintView = hintView;
      this.textSamples = textSamples;
      this.pickButton = pickButton;
      this.submitButton = submitButton;
      this.downloadButton = downloadButton;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   /**
    * A null parent leaves the root without container layout params; the caller must attach
    * getRoot().
    */
   @NonNull
   public static VideoRemoveSubtitlesSelectBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The inflater never attaches; attachToParent true triggers parent.addView, so it requires a
    * non-null parent.
    */
   @NonNull
   public static VideoRemoveSubtitlesSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.activity_video_remove_subtitles_select, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      return bind(view);
   }

   @NonNull
   public static VideoRemoveSubtitlesSelectBinding bind(@NonNull View view) {
      int id;
      // Any failed lookup exits this block with id still set, and the code after the block names
      // it.
      missingId: {
         // The id is title_bar_layout, not title_bar, so a layout that only has title_bar fails
         // here.
         id = R.id.title_bar_layout;
         View titleBarView = view.findViewById(id);
         if (titleBarView == null) {
            break missingId;
         }
         // Created straight away from the found view, before the player and the other views are
         // checked.
         LayoutTitleBarBinding titleBar = LayoutTitleBarBinding.bind(titleBarView);
         id = R.id.video_player;
         SampleCoverVideo videoPlayer = view.findViewById(id);
         if (videoPlayer == null) {
            break missingId;
         }
         id = R.id.cut_view;
         CutView cutView = view.findViewById(id);
         if (cutView == null) {
            break missingId;
         }
         id = R.id.placeholder_view;
         TextView placeholderView = view.findViewById(id);
         if (placeholderView == null) {
            break missingId;
         }
         // findViewById also matches rootView itself, so the root must not carry the player_layout
         // id if this is meant to be the inner layout.
         id = R.id.player_layout;
         LinearLayout playerLayout = view.findViewById(id);
         if (playerLayout == null) {
            break missingId;
         }
         id = R.id.play_button;
         ImageView playButton = view.findViewById(id);
         if (playButton == null) {
            break missingId;
         }
         id = R.id.seek_bar;
         SeekBar seekBar = view.findViewById(id);
         if (seekBar == null) {
            break missingId;
         }
         id = R.id.current_time;
         TextView currentTime = view.findViewById(id);
         if (currentTime == null) {
            break missingId;
         }
         id = R.id.hint_view;
         TextView hintView = view.findViewById(id);
         if (hintView == null) {
            break missingId;
         }
         id = R.id.text_samples;
         RecyclerView textSamples = view.findViewById(id);
         if (textSamples == null) {
            break missingId;
         }
         id = R.id.pick_button;
         TextView pickButton = view.findViewById(id);
         if (pickButton == null) {
            break missingId;
         }
         id = R.id.submit_button;
         TextView submitButton = view.findViewById(id);
         if (submitButton == null) {
            break missingId;
         }
         id = R.id.download_button;
         TextView downloadButton = view.findViewById(id);
         if (downloadButton == null) {
            break missingId;
         }
         // Throws ClassCastException if the root element is not a LinearLayout.
         return new VideoRemoveSubtitlesSelectBinding((LinearLayout) view, titleBar, videoPlayer, cutView, placeholderView, playerLayout, playButton, seekBar, currentTime, hintView, textSamples, pickButton, submitButton, downloadButton);
      }
      // Example: if both seek_bar and download_button are missing, only seek_bar is reported,
      // because it is checked first.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
