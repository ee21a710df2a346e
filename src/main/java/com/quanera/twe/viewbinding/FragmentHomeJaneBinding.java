/*
 * Binds the fragment_home_jane layout, whose FrameLayout root contains a toolbar, a banner with
 * circle indicator, two menu lists, an example tab indicator and pager, and five images. inflate
 * produces the tree, and bind resolves all seventeen child IDs one after another into the public
 * final fields. The holder exists only when every lookup succeeds, so callers can read views from
 * it without searching the tree again. The first missing ID ends bind with a NullPointerException
 * that names it.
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
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quanera.twe.R;

import me.relex.circleindicator.CircleIndicator2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentHomeJaneBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the given view to FrameLayout, so binding a root of
   * another type fails with ClassCastException, and only after all lookups have succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConvenientBanner banner;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView cartoonTweetImage;

  @NonNull
  public final CircleIndicator2 circleIndicator;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final ImageView declarationDialogImage;

  @NonNull
  public final MagicIndicator exampleIndicator;

  @NonNull
  public final TextView exampleText;

  @NonNull
  public final ViewPager examplePager;

  @NonNull
  public final LinearLayout homeMenuLayout;

  @NonNull
  public final ImageView homeTitleImage;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final LinearLayout hotMenuLayout;

  @NonNull
  public final RecyclerView hotMenuRecycler;

  @NonNull
  public final RecyclerView menuRecycler;

  @NonNull
  public final ImageView secondCreationImage;

  /**
   * Held as a plain View, so any view type carrying title_view is accepted.
   */
  @NonNull
  public final View titleView;

  /**
   * Private; instances come only from bind, which has already checked every argument against null.
   */
  private FragmentHomeJaneBinding(@NonNull FrameLayout rootView,
      @NonNull ConvenientBanner banner, @NonNull ImageView bgImage,
      @NonNull ImageView cartoonTweetImage, @NonNull CircleIndicator2 circleIndicator,
      @NonNull CoordinatorLayout contentLayout, @NonNull ImageView declarationDialogImage,
      @NonNull MagicIndicator exampleIndicator, @NonNull TextView exampleText,
      @NonNull ViewPager examplePager, @NonNull LinearLayout homeMenuLayout,
      @NonNull ImageView homeTitleImage, @NonNull Toolbar homeToolbar,
      @NonNull LinearLayout hotMenuLayout, @NonNull RecyclerView hotMenuRecycler,
      @NonNull RecyclerView menuRecycler, @NonNull ImageView secondCreationImage,
      @NonNull View titleView) {
    this.rootView = rootView;
    this.banner = banner;
    this.bgImage = bgImage;
    this.cartoonTweetImage = cartoonTweetImage;
    this.circleIndicator = circleIndicator;
    this.contentLayout = contentLayout;
    this.declarationDialogImage = declarationDialogImage;
    this.exampleIndicator = exampleIndicator;
    this.exampleText = exampleText;
    this.examplePager = examplePager;
    this.homeMenuLayout = homeMenuLayout;
    this.homeTitleImage = homeTitleImage;
    this.homeToolbar = homeToolbar;
    this.hotMenuLayout = hotMenuLayout;
    this.hotMenuRecycler = hotMenuRecycler;
    this.menuRecycler = menuRecycler;
    this.secondCreationImage = secondCreationImage;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeJaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeJaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below, so the returned View
    // is the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_home_jane, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeJaneBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so the error path after the block knows which ID failed.
    int id;
    missingId: {
      id = R.id.banner_view;
      // Lookups run in the order below. Only the first missing ID is reported, even if later ones
      // are missing too.
      ConvenientBanner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bg_iv;
      ImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.cartoon_tweet_iv;
      ImageView cartoonTweetImage = rootView.findViewById(id);
      if (cartoonTweetImage == null) {
        break missingId;
      }

      id = R.id.circle_indicator;
      CircleIndicator2 circleIndicator = rootView.findViewById(id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.content_cl;
      CoordinatorLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // Worked case: with banner_view through content_cl found but declaration_dialog_iv absent,
      // the break leaves id at R.id.declaration_dialog_iv and the five views already found are
      // discarded.
      id = R.id.declaration_dialog_iv;
      ImageView declarationDialogImage = rootView.findViewById(id);
      if (declarationDialogImage == null) {
        break missingId;
      }

      id = R.id.example_mi;
      MagicIndicator exampleIndicator = rootView.findViewById(id);
      if (exampleIndicator == null) {
        break missingId;
      }

      id = R.id.example_tv;
      TextView exampleText = rootView.findViewById(id);
      if (exampleText == null) {
        break missingId;
      }

      id = R.id.example_vp;
      // A view carrying this ID but of another class fails with ClassCastException at this
      // assignment, not with the missing-view error.
      ViewPager examplePager = rootView.findViewById(id);
      if (examplePager == null) {
        break missingId;
      }

      id = R.id.home_menu_ll;
      LinearLayout homeMenuLayout = rootView.findViewById(id);
      if (homeMenuLayout == null) {
        break missingId;
      }

      id = R.id.home_title_iv;
      ImageView homeTitleImage = rootView.findViewById(id);
      if (homeTitleImage == null) {
        break missingId;
      }

      id = R.id.home_tool_bar;
      Toolbar homeToolbar = rootView.findViewById(id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.hot_menu_ll;
      LinearLayout hotMenuLayout = rootView.findViewById(id);
      if (hotMenuLayout == null) {
        break missingId;
      }

      id = R.id.hot_menu_rv;
      RecyclerView hotMenuRecycler = rootView.findViewById(id);
      if (hotMenuRecycler == null) {
        break missingId;
      }

      id = R.id.menu_rv;
      RecyclerView menuRecycler = rootView.findViewById(id);
      if (menuRecycler == null) {
        break missingId;
      }

      id = R.id.second_creation_iv;
      ImageView secondCreationImage = rootView.findViewById(id);
      if (secondCreationImage == null) {
        break missingId;
      }

      id = R.id.title_view;
      // Last check; reaching the constructor below means all seventeen lookups returned views.
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, since several arguments share
      // a type and a swap would still compile.
      return new FragmentHomeJaneBinding((FrameLayout) rootView, banner, bgImage,
          cartoonTweetImage, circleIndicator, contentLayout, declarationDialogImage,
          exampleIndicator, exampleText, examplePager, homeMenuLayout, homeTitleImage,
          homeToolbar, hotMenuLayout, hotMenuRecycler, menuRecycler, secondCreationImage,
          titleView);
    }
    // getResourceName yields the full package:id/entry name, and an ID unknown to these resources
    // would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes the failure surface at bind time instead of at the first use of a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
