/*
 * Binds the item_text_select_style layout, whose LinearLayout root must contain a TextView with id
 * content_tv. inflate builds the view tree and bind resolves content_tv, returning a binding that
 * holds the root and that text view, or throwing a NullPointerException naming content_tv when the
 * lookup returns null.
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

public final class TextSelectStyleItemBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootLayout;

   @NonNull
   public final TextView contentTv;

   private TextSelectStyleItemBinding(@NonNull LinearLayout rootLayout, @NonNull TextView contentTv) {
      this.rootLayout = rootLayout;
      this.contentTv = contentTv;
   }

   /**
    * findViewById also searches the view's descendants, so content_tv may sit at any depth below
    * the root; the LinearLayout cast runs only after it is found.
    */
   @NonNull
   public static TextSelectStyleItemBinding bind(@NonNull View view) {
      TextView contentTv = (TextView)view.findViewById(R.id.content_tv);
      if (contentTv == null) {
         int missingId = R.id.content_tv;
         // getResourceName gives the id in package:type/entry form for the exception message.
         String resourceName = view.getResources().getResourceName(missingId);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         return new TextSelectStyleItemBinding((LinearLayout)view, contentTv);
      }
   }

   @NonNull
   public static TextSelectStyleItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
      return inflate(layoutInflater, null, false);
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * parent is used during inflation only for layout parameters; the root is attached through
    * addView just when attachToParent is true, which then requires a non-null parent.
    */
   @NonNull
   public static TextSelectStyleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.item_text_select_style, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
