/*
 * Exposes the subtitle-removal layout through final fields: a title-bar binding, two
 * MultiSampleVideo players and the remove and work-list buttons. The two inflate overloads differ
 * only in how the root meets a parent, and both then call bind. Bind looks the five ids up in a
 * fixed order and builds the binding through the private constructor. If any id is missing, it
 * throws with that id's resource name instead.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.video.MultiSampleVideo;

/**
 * Binding for activity_video_remove_subtitles: the title bar, two sample players and the remove and works buttons.
 */
public final class VideoRemoveSubtitlesBinding implements ViewBinding {
   /**
    * Handed out by getRoot; bind's cast is what guarantees it is a LinearLayout.
    */
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final LayoutTitleBarBinding layoutTitle;

   /**
    * videoFirst and videoSecond are separate views found under the ids video_first and
    * video_second; bind never treats them as interchangeable.
    */
   @NonNull
   public final MultiSampleVideo videoFirst;

   @NonNull
   public final MultiSampleVideo videoSecond;

   @NonNull
   public final TextView btnRemove;

   @NonNull
   public final TextView btnWorkList;

   /**
    * Private, so bind is the only place that can build an instance, after every view has been
    * found.
    */
   private VideoRemoveSubtitlesBinding(@NonNull LinearLayout rootView, @NonNull LayoutTitleBarBinding layoutTitle, @NonNull MultiSampleVideo videoFirst, @NonNull MultiSampleVideo videoSecond, @NonNull TextView btnRemove, @NonNull TextView btnWorkList) {
      this.rootView = rootView;
      this.layoutTitle = layoutTitle;
      this.videoFirst = videoFirst;
      this.videoSecond = videoSecond;
      this.btnRemove = btnRemove;
      this.btnWorkList = btnWorkList;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   /**
    * Supplies no parent, so the root has no container layout params until the caller places it.
    */
   @NonNull
   public static VideoRemoveSubtitlesBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Inflation always passes false for attaching; attachToParent true calls parent.addView, which
    * needs a non-null parent.
    */
   @NonNull
   public static VideoRemoveSubtitlesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.activity_video_remove_subtitles, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      return bind(view);
   }

   @NonNull
   public static VideoRemoveSubtitlesBinding bind(@NonNull View view) {
      int id;
      // Each failed lookup breaks out of this block with id set to the failing value, which the
      // code after the block reports.
      missingId: {
         id = R.id.layout_title;
         View layoutTitleView = view.findViewById(id);
         if (layoutTitleView == null) {
            break missingId;
         }
         // Built immediately from the found view, before the players are checked.
         LayoutTitleBarBinding layoutTitle = LayoutTitleBarBinding.bind(layoutTitleView);
         id = R.id.video_first;
         MultiSampleVideo videoFirst = view.findViewById(id);
         if (videoFirst == null) {
            break missingId;
         }
         id = R.id.video_second;
         MultiSampleVideo videoSecond = view.findViewById(id);
         if (videoSecond == null) {
            break missingId;
         }
         id = R.id.btn_remove;
         TextView btnRemove = view.findViewById(id);
         if (btnRemove == null) {
            break missingId;
         }
         id = R.id.btn_work_list;
         TextView btnWorkList = view.findViewById(id);
         if (btnWorkList == null) {
            break missingId;
         }
         // Throws ClassCastException if the inflated root is not a LinearLayout.
         return new VideoRemoveSubtitlesBinding((LinearLayout) view, layoutTitle, videoFirst, videoSecond, btnRemove, btnWorkList);
      }
      // Example: without video_second, the message ends in id/video_second, and btn_remove and
      // btn_work_list are never checked.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
