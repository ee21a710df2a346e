/*
 * Wraps the views of the activity_export_u_storage layout, whose root is a LinearLayout. inflate
 * creates the layout and bind collects a close image button, a scan button and a step2 text view
 * from it, building the instance only when all three exist. The first missing id stops bind with a
 * NullPointerException naming that id.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

public final class ExportStorageBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootLayout;

   @NonNull
   public final ImageButton closeBtn;

   /**
    * Holds the same LinearLayout object as the root, because bind passes rootLayout for both
    * arguments.
    */
   @NonNull
   public final LinearLayout containerLayout;

   @NonNull
   public final Button scanBtn;

   @NonNull
   public final TextView step2Tv;

   private ExportStorageBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull ImageButton closeBtn,
      @NonNull LinearLayout containerLayout,
      @NonNull Button scanBtn,
      @NonNull TextView step2Tv
   ) {
      this.rootLayout = rootLayout;
      this.closeBtn = closeBtn;
      this.containerLayout = containerLayout;
      this.scanBtn = scanBtn;
      this.step2Tv = step2Tv;
   }

   @NonNull
   public static ExportStorageBinding bind(@NonNull View view) {
      // id of the view currently looked up, reported if it is missing
      int missingId = R.id.close;
      // The root is cast only after this lookup succeeds, so a missing close view is reported by
      // id before any ClassCastException from the cast could occur.
      ImageButton closeBtn = (ImageButton)view.findViewById(R.id.close);
      if (closeBtn != null) {
         LinearLayout rootLayout = (LinearLayout)view;
         missingId = R.id.scan;
         Button scanBtn = (Button)view.findViewById(R.id.scan);
         if (scanBtn != null) {
            missingId = R.id.step2;
            TextView step2Tv = (TextView)view.findViewById(R.id.step2);
            if (step2Tv != null) {
               // rootLayout fills both the root and the container slot of the constructor.
               return new ExportStorageBinding(rootLayout, closeBtn, rootLayout, scanBtn, step2Tv);
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static ExportStorageBinding inflate(@NonNull LayoutInflater layoutInflater) {
      return inflate(layoutInflater, null, false);
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * parent serves only to build layout parameters during inflation; addView runs just when
    * attachToParent is true, and then needs a non-null parent.
    */
   @NonNull
   public static ExportStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.activity_export_u_storage, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
