/*
 * Binds the item_text2 layout, a LinearLayout root holding one required TextView with id
 * content_tv. inflate creates the view tree and bind checks for content_tv, throwing a
 * NullPointerException that names the id when it is absent.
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

public final class ItemText2Binding implements ViewBinding {
   @NonNull
   private final LinearLayout rootLayout;

   @NonNull
   public final TextView contentTv;

   private ItemText2Binding(@NonNull LinearLayout rootLayout, @NonNull TextView contentTv) {
      this.rootLayout = rootLayout;
      this.contentTv = contentTv;
   }

   /**
    * With one lookup there is no running missing id; the root is cast to LinearLayout only after
    * content_tv is found, so a missing id is reported before any ClassCastException.
    */
   @NonNull
   public static ItemText2Binding bind(@NonNull View view) {
      TextView contentTv = (TextView)view.findViewById(R.id.content_tv);
      if (contentTv == null) {
         int missingId = R.id.content_tv;
         String resourceName = view.getResources().getResourceName(missingId);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         return new ItemText2Binding((LinearLayout)view, contentTv);
      }
   }

   @NonNull
   public static ItemText2Binding inflate(@NonNull LayoutInflater layoutInflater) {
      return inflate(layoutInflater, null, false);
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * addView is called only when attachToParent is true and then needs a non-null parent;
    * otherwise parent just supplies layout parameters during inflation.
    */
   @NonNull
   public static ItemText2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.item_text2, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
