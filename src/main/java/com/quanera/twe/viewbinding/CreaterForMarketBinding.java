/*
 * Holds typed references to the views of the activity_creater_for_market layout so callers reach
 * them without their own lookups. Either inflate overload inflates the layout and passes its root
 * to bind. bind finds each child by id, converts the included title view with
 * TitleIncludeBinding.bind, and builds the instance only when every view is present. All fields
 * are final and set once in the private constructor, so an instance never changes after bind
 * returns. The first absent view stops the lookup and is reported by resource name in a
 * NullPointerException.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.widget.ChineseNumberEditText;

public final class CreaterForMarketBinding implements ViewBinding {
   /**
    * The layout's root, which bind receives as its view argument and casts to ConstraintLayout;
    * callers reach it only through getRoot.
    */
   @NonNull
   private final ConstraintLayout rootLayout;

   @NonNull
   public final TextView aiGenerateTv;

   @NonNull
   public final LinearLayout audioLl;

   @NonNull
   public final TextView audioTv;

   @NonNull
   public final ImageView bgIv;

   @NonNull
   public final TextView delTv;

   @NonNull
   public final TextView dubbingTv;

   /**
    * Not a view but the binding made from the included title view, so that layout's own fields are
    * reached through this object.
    */
   @NonNull
   public final TitleIncludeBinding includeTitle;

   @NonNull
   public final ConstraintLayout inputCl;

   /**
    * bind casts the view found under input_et to this widget class, so any other class under that
    * id throws ClassCastException.
    */
   @NonNull
   public final ChineseNumberEditText inputEt;

   @NonNull
   public final LinearLayout selectDubbingLl;

   @NonNull
   public final TextView textNumTv;

   @NonNull
   public final TextView tvApply;

   @NonNull
   public final LinearLayout videoLl;

   @NonNull
   public final TextView videoTv;

   /**
    * Private, so every instance comes from bind, which has already checked each argument for null;
    * fields are assigned in the order bind passes them.
    */
   private CreaterForMarketBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull TextView aiGenerateTv,
      @NonNull LinearLayout audioLl,
      @NonNull TextView audioTv,
      @NonNull ImageView bgIv,
      @NonNull TextView delTv,
      @NonNull TextView dubbingTv,
      @NonNull TitleIncludeBinding includeTitle,
      @NonNull ConstraintLayout inputCl,
      @NonNull ChineseNumberEditText inputEt,
      @NonNull LinearLayout selectDubbingLl,
      @NonNull TextView textNumTv,
      @NonNull TextView tvApply,
      @NonNull LinearLayout videoLl,
      @NonNull TextView videoTv
   ) {
      this.rootLayout = rootLayout;
      this.aiGenerateTv = aiGenerateTv;
      this.audioLl = audioLl;
      this.audioTv = audioTv;
      this.bgIv = bgIv;
      this.delTv = delTv;
      this.dubbingTv = dubbingTv;
      this.includeTitle = includeTitle;
      this.inputCl = inputCl;
      this.inputEt = inputEt;
      this.selectDubbingLl = selectDubbingLl;
      this.textNumTv = textNumTv;
      this.tvApply = tvApply;
      this.videoLl = videoLl;
      this.videoTv = videoTv;
   }

   /**
    * Looks up each required id beneath view in a fixed order, and each nested if continues only
    * when the previous lookup found a view. missingId is updated just before each lookup, so a
    * null result falls through to the throw with that id. For example, if del_tv is absent,
    * missingId holds R.id.del_tv, the nine later lookups are skipped and the message ends with
    * del_tv's resource name.
    */
   @NonNull
   public static CreaterForMarketBinding bind(@NonNull View view) {
      // id of the view currently looked up, reported if it is missing
      int missingId = R.id.ai_generate_tv;
      TextView aiGenerateTv = (TextView)view.findViewById(R.id.ai_generate_tv);
      if (aiGenerateTv != null) {
         missingId = R.id.audio_ll;
         LinearLayout audioLl = (LinearLayout)view.findViewById(R.id.audio_ll);
         if (audioLl != null) {
            missingId = R.id.audio_tv;
            TextView audioTv = (TextView)view.findViewById(R.id.audio_tv);
            if (audioTv != null) {
               missingId = R.id.bg_iv;
               ImageView bgIv = (ImageView)view.findViewById(R.id.bg_iv);
               if (bgIv != null) {
                  missingId = R.id.del_tv;
                  TextView delTv = (TextView)view.findViewById(R.id.del_tv);
                  if (delTv != null) {
                     missingId = R.id.dubbing_tv;
                     TextView dubbingTv = (TextView)view.findViewById(R.id.dubbing_tv);
                     if (dubbingTv != null) {
                        missingId = R.id.include_title;
                        // The included layout is found as a plain View and converted with
                        // TitleIncludeBinding.bind before the next id is tried.
                        View includeTitleView = view.findViewById(R.id.include_title);
                        if (includeTitleView != null) {
                           TitleIncludeBinding includeTitle = TitleIncludeBinding.bind(includeTitleView);
                           missingId = R.id.input_cl;
                           ConstraintLayout inputCl = (ConstraintLayout)view.findViewById(R.id.input_cl);
                           if (inputCl != null) {
                              missingId = R.id.input_et;
                              ChineseNumberEditText inputEt = (ChineseNumberEditText)view.findViewById(R.id.input_et);
                              if (inputEt != null) {
                                 missingId = R.id.select_dubbing_ll;
                                 LinearLayout selectDubbingLl = (LinearLayout)view.findViewById(R.id.select_dubbing_ll);
                                 if (selectDubbingLl != null) {
                                    missingId = R.id.text_num_tv;
                                    TextView textNumTv = (TextView)view.findViewById(R.id.text_num_tv);
                                    if (textNumTv != null) {
                                       missingId = R.id.tv_apply;
                                       TextView tvApply = (TextView)view.findViewById(R.id.tv_apply);
                                       if (tvApply != null) {
                                          missingId = R.id.video_ll;
                                          LinearLayout videoLl = (LinearLayout)view.findViewById(R.id.video_ll);
                                          if (videoLl != null) {
                                             missingId = R.id.video_tv;
                                             TextView videoTv = (TextView)view.findViewById(R.id.video_tv);
                                             if (videoTv != null) {
                                                // Reached only when all fourteen lookups succeeded;
                                                // the root cast throws ClassCastException if view is
                                                // not a ConstraintLayout.
                                                return new CreaterForMarketBinding(
                                                   (ConstraintLayout)view, aiGenerateTv, audioLl, audioTv, bgIv, delTv, dubbingTv, includeTitle, inputCl, inputEt, selectDubbingLl, textNumTv, tvApply, videoLl, videoTv
                                                );
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName gives the id in package:type/entry form; it throws
      // Resources.NotFoundException instead if these resources do not know the id.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Inflates with no parent and no attaching, so no layout parameters are generated for the root
    * and the caller must add the root to a container.
    */
   @NonNull
   public static CreaterForMarketBinding inflate(@NonNull LayoutInflater layoutInflater) {
      return inflate(layoutInflater, null, false);
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * Passing parent with attach set to false lets the inflater build the root's layout parameters
    * from parent without adding it; the root is then added only when attachToParent is true, and
    * parent must be non-null in that case because addView is called on it. The result is always
    * bound from the inflated root, never from parent.
    */
   @NonNull
   public static CreaterForMarketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.activity_creater_for_market, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
