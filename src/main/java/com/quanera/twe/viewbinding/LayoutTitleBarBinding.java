package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for the title bar included by the works and second-creation screens (layout_title_bar,
 * or layout_title_bar_work, which adds the optional work_list_button): a status-bar spacer over a
 * bar with back button m_back_iv and title m_title_tv.
 */
public final class LayoutTitleBarBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final LinearLayout titleBarRoot;

   @NonNull
   public final View statusBar;

   @NonNull
   public final RelativeLayout titleBar;

   @NonNull
   public final TextView titleView;

   @Nullable
   public final TextView workListButton;

   private LayoutTitleBarBinding(@NonNull LinearLayout rootView, @NonNull View statusBar,
         @NonNull RelativeLayout titleBar, @NonNull TextView titleView,
         @Nullable TextView workListButton) {
      this.rootView = rootView;
      this.titleBarRoot = rootView;
      this.statusBar = statusBar;
      this.titleBar = titleBar;
      this.titleView = titleView;
      this.workListButton = workListButton;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static LayoutTitleBarBinding bind(@NonNull View view) {
      int id;
      missingId: {
         id = R.id.status_bar;
         View statusBar = view.findViewById(id);
         if (statusBar == null) {
            break missingId;
         }
         id = R.id.title_bar;
         RelativeLayout titleBar = view.findViewById(id);
         if (titleBar == null) {
            break missingId;
         }
         id = R.id.m_title_tv;
         TextView titleView = view.findViewById(id);
         if (titleView == null) {
            break missingId;
         }
         // Only the second-creation screen's variant of the bar has the works button.
         TextView workListButton = view.findViewById(R.id.work_list_button);
         return new LayoutTitleBarBinding((LinearLayout) view, statusBar, titleBar, titleView, workListButton);
      }
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
