/*
 * Collects sixteen typed view references from the fragment_home_new layout, whose root is a
 * FrameLayout. Among them are two RecyclerViews, a CircleIndicator2 from the circleindicator
 * library, a Toolbar and a CoordinatorLayout. inflate builds the view tree and hands its root to
 * bind, which walks the ids in a fixed order and constructs the instance only after every lookup
 * has succeeded. Fields are final and assigned once in the private constructor. On the first
 * absent id, bind throws a NullPointerException whose message carries that id's resource name,
 * pointing to the exact view the layout lacks.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

import me.relex.circleindicator.CircleIndicator2;

public final class HomeNewFragmentBinding implements ViewBinding {
   /**
    * The layout's root, passed to bind as its view argument and cast to FrameLayout; exposed
    * through getRoot.
    */
   @NonNull
   private final FrameLayout rootLayout;

   @NonNull
   public final ImageView bgIv;

   @NonNull
   public final TextView cartoonTweetTv;

   @NonNull
   public final CircleIndicator2 circleIndicator;

   @NonNull
   public final CoordinatorLayout contentCl;

   @NonNull
   public final LinearLayout homeMenuLl;

   /**
    * A view distinct from homeMenuLl, found under its own id home_menu_ll1.
    */
   @NonNull
   public final LinearLayout homeMenuLl1;

   @NonNull
   public final Toolbar homeToolBar;

   @NonNull
   public final LinearLayout hotMenuLl;

   @NonNull
   public final RecyclerView hotMenuRv;

   @NonNull
   public final TextView mixedCuttingTweetTv;

   @NonNull
   public final TextView picTextTweetTv;

   @NonNull
   public final RecyclerView recyclerViewAll;

   /**
    * bind casts the view under second_creation_iv to TextView, so that id must belong to a
    * TextView or a subclass of it.
    */
   @NonNull
   public final TextView secondCreationIv;

   /**
    * Kept as a plain View, so the view under title_view needs no cast and may be of any class.
    */
   @NonNull
   public final View titleView;

   @NonNull
   public final TextView tvMore;

   @NonNull
   public final TextView tvTry;

   /**
    * Private, so instances come only from bind after every reference has been checked for null;
    * each argument is stored unchanged in the matching field.
    */
   private HomeNewFragmentBinding(
      @NonNull FrameLayout rootLayout,
      @NonNull ImageView bgIv,
      @NonNull TextView cartoonTweetTv,
      @NonNull CircleIndicator2 circleIndicator,
      @NonNull CoordinatorLayout contentCl,
      @NonNull LinearLayout homeMenuLl,
      @NonNull LinearLayout homeMenuLl1,
      @NonNull Toolbar homeToolBar,
      @NonNull LinearLayout hotMenuLl,
      @NonNull RecyclerView hotMenuRv,
      @NonNull TextView mixedCuttingTweetTv,
      @NonNull TextView picTextTweetTv,
      @NonNull RecyclerView recyclerViewAll,
      @NonNull TextView secondCreationIv,
      @NonNull View titleView,
      @NonNull TextView tvMore,
      @NonNull TextView tvTry
   ) {
      this.rootLayout = rootLayout;
      this.bgIv = bgIv;
      this.cartoonTweetTv = cartoonTweetTv;
      this.circleIndicator = circleIndicator;
      this.contentCl = contentCl;
      this.homeMenuLl = homeMenuLl;
      this.homeMenuLl1 = homeMenuLl1;
      this.homeToolBar = homeToolBar;
      this.hotMenuLl = hotMenuLl;
      this.hotMenuRv = hotMenuRv;
      this.mixedCuttingTweetTv = mixedCuttingTweetTv;
      this.picTextTweetTv = picTextTweetTv;
      this.recyclerViewAll = recyclerViewAll;
      this.secondCreationIv = secondCreationIv;
      this.titleView = titleView;
      this.tvMore = tvMore;
      this.tvTry = tvTry;
   }

   /**
    * Each lookup sits inside the null check of the one before, so views are searched strictly in
    * declaration order and the first failure ends the search. missingId always names the lookup in
    * progress. For example, if tv_more is absent, missingId holds R.id.tv_more when findViewById
    * returns null, tv_try is never searched for, and control drops to the throw with tv_more's
    * name.
    */
   @NonNull
   public static HomeNewFragmentBinding bind(@NonNull View view) {
      // id of the view currently looked up, reported if it is missing
      int missingId = R.id.bg_iv;
      ImageView bgIv = (ImageView)view.findViewById(R.id.bg_iv);
      if (bgIv != null) {
         missingId = R.id.cartoon_tweet_tv;
         TextView cartoonTweetTv = (TextView)view.findViewById(R.id.cartoon_tweet_tv);
         if (cartoonTweetTv != null) {
            missingId = R.id.circle_indicator;
            // Cast to the library's CircleIndicator2 type; a view of another class under
            // circle_indicator throws ClassCastException here rather than being reported as
            // missing.
            CircleIndicator2 circleIndicator = (CircleIndicator2)view.findViewById(R.id.circle_indicator);
            if (circleIndicator != null) {
               missingId = R.id.content_cl;
               CoordinatorLayout contentCl = (CoordinatorLayout)view.findViewById(R.id.content_cl);
               if (contentCl != null) {
                  missingId = R.id.home_menu_ll;
                  LinearLayout homeMenuLl = (LinearLayout)view.findViewById(R.id.home_menu_ll);
                  if (homeMenuLl != null) {
                     missingId = R.id.home_menu_ll1;
                     LinearLayout homeMenuLl1 = (LinearLayout)view.findViewById(R.id.home_menu_ll1);
                     if (homeMenuLl1 != null) {
                        missingId = R.id.home_tool_bar;
                        Toolbar homeToolBar = (Toolbar)view.findViewById(R.id.home_tool_bar);
                        if (homeToolBar != null) {
                           missingId = R.id.hot_menu_ll;
                           LinearLayout hotMenuLl = (LinearLayout)view.findViewById(R.id.hot_menu_ll);
                           if (hotMenuLl != null) {
                              missingId = R.id.hot_menu_rv;
                              RecyclerView hotMenuRv = (RecyclerView)view.findViewById(R.id.hot_menu_rv);
                              if (hotMenuRv != null) {
                                 missingId = R.id.mixed_cutting_tweet_tv;
                                 TextView mixedCuttingTweetTv = (TextView)view.findViewById(R.id.mixed_cutting_tweet_tv);
                                 if (mixedCuttingTweetTv != null) {
                                    missingId = R.id.pic_text_tweet_tv;
                                    TextView picTextTweetTv = (TextView)view.findViewById(R.id.pic_text_tweet_tv);
                                    if (picTextTweetTv != null) {
                                       missingId = R.id.recycler_view_all;
                                       RecyclerView recyclerViewAll = (RecyclerView)view.findViewById(R.id.recycler_view_all);
                                       if (recyclerViewAll != null) {
                                          missingId = R.id.second_creation_iv;
                                          TextView secondCreationIv = (TextView)view.findViewById(R.id.second_creation_iv);
                                          if (secondCreationIv != null) {
                                             missingId = R.id.title_view;
                                             // Unlike the other lookups, this result is used
                                             // without a cast.
                                             View titleView = view.findViewById(R.id.title_view);
                                             if (titleView != null) {
                                                missingId = R.id.tv_more;
                                                TextView tvMore = (TextView)view.findViewById(R.id.tv_more);
                                                if (tvMore != null) {
                                                   missingId = R.id.tv_try;
                                                   TextView tvTry = (TextView)view.findViewById(R.id.tv_try);
                                                   if (tvTry != null) {
                                                      // Reached only after all sixteen lookups found a
                                                      // view; casting view to FrameLayout throws
                                                      // ClassCastException if the root is of another
                                                      // class.
                                                      return new HomeNewFragmentBinding(
                                                         (FrameLayout)view,
                                                         bgIv,
                                                         cartoonTweetTv,
                                                         circleIndicator,
                                                         contentCl,
                                                         homeMenuLl,
                                                         homeMenuLl1,
                                                         homeToolBar,
                                                         hotMenuLl,
                                                         hotMenuRv,
                                                         mixedCuttingTweetTv,
                                                         picTextTweetTv,
                                                         recyclerViewAll,
                                                         secondCreationIv,
                                                         titleView,
                                                         tvMore,
                                                         tvTry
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
         }
      }

      // Runs only when some lookup returned null; getResourceName turns the stored id into
      // package:type/entry form and throws Resources.NotFoundException if the id is not in these
      // resources.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Inflates without a parent, so the root gets no layout parameters from a container and is left
    * unattached for the caller to add.
    */
   @NonNull
   public static HomeNewFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
      return inflate(layoutInflater, null, false);
   }

   @NonNull
   @Override
   public FrameLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * The parent is given to the inflater only for layout parameters while attaching stays false;
    * addView then attaches the root when attachToParent is true, which requires a non-null parent.
    * bind always receives the new root, not parent.
    */
   @NonNull
   public static HomeNewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.fragment_home_new, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
