/*
 * Inflates or wraps the VIP center layout and exposes its title bar, banner, indicator and pager
 * as typed final fields. Both inflate overloads lead to bind, which finds each id in order and
 * builds the binding only when all four are present; otherwise it throws a NullPointerException
 * with the first missing resource name.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quanera.twe.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for vip_center (VipCenterActivity2): banner, tab indicator and the pager of the VIP and
 * refuel-pack pages.
 */
public final class VipCenterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleVipCenterBinding titleBar;

    @NonNull
    public final ConvenientBanner banner;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Reached only from bind, with four verified views and the root cast to LinearLayout.
     */
    private VipCenterBinding(@NonNull LinearLayout rootView, @NonNull TitleVipCenterBinding titleBar, @NonNull ConvenientBanner banner, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.banner = banner;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, a non-null parent is required, since addView is called on it
     * unchecked; with false, parent only shapes the root's layout params.
     */
    @NonNull
    public static VipCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.vip_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipCenterBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.title_bar;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // The title bar's own binding is created from its view here, before the banner,
            // indicator and pager are looked up.
            TitleVipCenterBinding titleBar = TitleVipCenterBinding.bind(titleBarView);

            id = R.id.banner;
            ConvenientBanner banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed to bind is not a LinearLayout, even
            // though all four ids were found.
            return new VipCenterBinding((LinearLayout) rootView, titleBar, banner, magicIndicator, viewPager);
        }
        // id still holds the id being searched when the break happened, so the message names the
        // earliest missing view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
