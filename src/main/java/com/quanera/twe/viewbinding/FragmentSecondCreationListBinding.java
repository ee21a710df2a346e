/*
 * Binds the fragment_second_creation_list layout: inflate inflates it and delegates to bind, which
 * finds the title, the list and the refresh layout by id and wraps them with the LinearLayout
 * root. A missing view stops bind with a NullPointerException naming that view's resource, so a
 * binding that is returned has all three references set.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_second_creation_list: a title over the second-creation records in a refresh layout.
 */
public final class FragmentSecondCreationListBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final TextView tvTitle;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final SmartRefreshLayout refreshLayout;

   private FragmentSecondCreationListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
      this.rootView = rootView;
      this.tvTitle = tvTitle;
      this.recyclerView = recyclerView;
      this.refreshLayout = refreshLayout;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentSecondCreationListBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentSecondCreationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated detached and then added only if asked, so a true attachToParent with a null
      // parent fails at addView.
      View view = inflater.inflate(R.layout.fragment_second_creation_list, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      return bind(view);
   }

   @NonNull
   public static FragmentSecondCreationListBinding bind(@NonNull View view) {
      int id;
      // The labeled block lets each failed lookup jump straight to the throw with id still naming
      // that lookup; reaching the return means all three were found.
      missingId: {
         id = R.id.tv_title;
         TextView tvTitle = view.findViewById(id);
         if (tvTitle == null) {
            break missingId;
         }
         id = R.id.recycler_view;
         RecyclerView recyclerView = view.findViewById(id);
         if (recyclerView == null) {
            break missingId;
         }
         id = R.id.refresh_layout;
         SmartRefreshLayout refreshLayout = view.findViewById(id);
         if (refreshLayout == null) {
            break missingId;
         }
         // refreshLayout and recyclerView are each looked up from the root, so how they are nested
         // in the layout is not checked here.
         return new FragmentSecondCreationListBinding((LinearLayout) view, tvTitle, recyclerView, refreshLayout);
      }
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
