/*
 * Binds the views of the VIP pay layout so the fragment can read them as public final fields. Both
 * inflate methods lead into bind, which looks up ten child views by id in a fixed order. It then
 * builds the binding with the inflated root cast to LinearLayout. The first id that cannot be
 * found stops the lookups and throws a NullPointerException naming that resource. getRoot hands
 * back the root to be returned as the fragment's view.
 */
package com.quanera.twe.aiui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.iwgang.countdownview.CountdownView;
import com.quanera.baseutils.widget.GradientView;
import com.quanera.baseutils.widget.GridViewForScrollView;
import com.quanera.twe.R;

/**
 * Binding for fragment_vip_pay (VipPayFragment): the plan grid, the coupon row with its countdown,
 * the menu of what VIP brings, the notes, the agreement tick and the confirm button.
 */
public final class FragmentVipPayBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is typed LinearLayout because bind casts
     * the root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GridViewForScrollView gvCharge;

    @NonNull
    public final LinearLayout llCoupon;

    @NonNull
    public final TextView tvCouponPrice;

    @NonNull
    public final CountdownView cvCountdown;

    @NonNull
    public final TextView btnEquity;

    @NonNull
    public final RecyclerView rvMenu;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final ImageView ivAgree;

    @NonNull
    public final TextView tvAgreementHint;

    @NonNull
    public final GradientView btnConfirm;

    /**
     * Private, so bind is the only way in, and it passes a view for every field only after all ten
     * lookups succeeded.
     */
    private FragmentVipPayBinding(@NonNull LinearLayout rootView, @NonNull GridViewForScrollView gvCharge, @NonNull LinearLayout llCoupon, @NonNull TextView tvCouponPrice, @NonNull CountdownView cvCountdown, @NonNull TextView btnEquity, @NonNull RecyclerView rvMenu, @NonNull TextView tvAgreement, @NonNull ImageView ivAgree, @NonNull TextView tvAgreementHint, @NonNull GradientView btnConfirm) {
        this.rootView = rootView;
        this.gvCharge = gvCharge;
        this.llCoupon = llCoupon;
        this.tvCouponPrice = tvCouponPrice;
        this.cvCountdown = cvCountdown;
        this.btnEquity = btnEquity;
        this.rvMenu = rvMenu;
        this.tvAgreement = tvAgreement;
        this.ivAgree = ivAgree;
        this.tvAgreementHint = tvAgreementHint;
        this.btnConfirm = btnConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVipPayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVipPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; the parent, when given, still supplies the root's
        // LayoutParams, and attaching is done below by hand.
        View root = inflater.inflate(R.layout.fragment_vip_pay, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVipPayBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // id is set before each lookup, so after a break it still holds the id of the first
        // missing view, and the views after it are never looked up.
        missingId: {
            id = R.id.gv_charge;
            GridViewForScrollView gvCharge = rootView.findViewById(id);
            if (gvCharge == null) {
                break missingId;
            }

            id = R.id.ll_coupon;
            LinearLayout llCoupon = rootView.findViewById(id);
            if (llCoupon == null) {
                break missingId;
            }

            id = R.id.tv_coupon_price;
            TextView tvCouponPrice = rootView.findViewById(id);
            if (tvCouponPrice == null) {
                break missingId;
            }

            id = R.id.cv_countdown;
            CountdownView cvCountdown = rootView.findViewById(id);
            if (cvCountdown == null) {
                break missingId;
            }

            id = R.id.btn_equity;
            TextView btnEquity = rootView.findViewById(id);
            if (btnEquity == null) {
                break missingId;
            }

            id = R.id.rv_menu;
            RecyclerView rvMenu = rootView.findViewById(id);
            if (rvMenu == null) {
                break missingId;
            }

            id = R.id.tv_agreement;
            TextView tvAgreement = rootView.findViewById(id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.iv_agree;
            ImageView ivAgree = rootView.findViewById(id);
            if (ivAgree == null) {
                break missingId;
            }

            id = R.id.tv_agreement_hint;
            TextView tvAgreementHint = rootView.findViewById(id);
            if (tvAgreementHint == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            GradientView btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, otherwise this cast throws
            // ClassCastException even though every child was found.
            return new FragmentVipPayBinding((LinearLayout) rootView, gvCharge, llCoupon, tvCouponPrice, cvCountdown, btnEquity, rvMenu, tvAgreement, ivAgree, tvAgreementHint, btnConfirm);
        }
        // getResourceName gives the full name in the form package:id/entry, so a missing
        // tv_coupon_price ends the message with id/tv_coupon_price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
