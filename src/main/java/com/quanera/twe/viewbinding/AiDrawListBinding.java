/*
 * Binds fragment_ai_draw_list by finding a RecyclerView and a SmartRefreshLayout under the root
 * and keeping them in final fields. The inflate overloads inflate detached, optionally attach, and
 * call bind. bind throws NullPointerException naming the first id it cannot find.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_ai_draw_list: the AI-drawing gallery grid inside its refresh layout (the root).
 */
public final class AiDrawListBinding implements ViewBinding {
   @NonNull
   private final SmartRefreshLayout rootView;

   @NonNull
   public final RecyclerView recyclerView;

   /**
    * Assigned from the lookup of smart_refresh_layout, which is a separate reference from rootView
    * even when both point to the same view.
    */
   @NonNull
   public final SmartRefreshLayout smartRefreshLayout;

   private AiDrawListBinding(@NonNull SmartRefreshLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.smartRefreshLayout = smartRefreshLayout;
   }

   @NonNull
   @Override
   public SmartRefreshLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static AiDrawListBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AiDrawListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout params here. With attachToParent true it must be non-null,
      // or addView throws NullPointerException.
      View view = inflater.inflate(R.layout.fragment_ai_draw_list, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      return bind(view);
   }

   @NonNull
   public static AiDrawListBinding bind(@NonNull View view) {
      int id;
      // recycler_view is checked before smart_refresh_layout, so if both are missing,
      // recycler_view is the one reported.
      missingId: {
         id = R.id.recycler_view;
         RecyclerView recyclerView = view.findViewById(id);
         if (recyclerView == null) {
            break missingId;
         }
         // findViewById also checks the view it is called on, so this lookup succeeds when the
         // root itself carries smart_refresh_layout.
         id = R.id.smart_refresh_layout;
         SmartRefreshLayout smartRefreshLayout = view.findViewById(id);
         if (smartRefreshLayout == null) {
            break missingId;
         }
         // The root is cast to SmartRefreshLayout, so a layout with another root type throws
         // ClassCastException here.
         return new AiDrawListBinding((SmartRefreshLayout) view, recyclerView, smartRefreshLayout);
      }
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
