/*
 * Holds typed references to the views of the fragment_refueling_bag layout, built in one of two
 * ways: inflate creates the layout from the resource and hands its root to bind, or bind is called
 * directly on an already inflated root. bind looks up eight required child views by id in a fixed
 * order. The private constructor runs only once all of them are found, so every public view field
 * is non-null. getRoot returns the root LinearLayout that bind received.
 */
package com.quanera.twe.viewbinding;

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

import com.quanera.baseutils.widget.GradientView;
import com.quanera.twe.R;

/**
 * Binding for fragment_refueling_bag (RefuelingBagFragment): the packs, what is left of earlier packs,
 * the notes, the agreement tick and the pay button.
 */
public final class FragmentRefuelingBagBinding implements ViewBinding {
    /**
     * Root passed to bind, cast to LinearLayout; kept private and exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutRemainOil;

    @NonNull
    public final TextView tvRemainDuration;

    @NonNull
    public final TextView tvRemainImage;

    @NonNull
    public final RecyclerView rvProducts;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final ImageView ivAgree;

    @NonNull
    public final TextView tvVipAgreement;

    @NonNull
    public final GradientView btnPay;

    private FragmentRefuelingBagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRemainOil, @NonNull TextView tvRemainDuration, @NonNull TextView tvRemainImage, @NonNull RecyclerView rvProducts, @NonNull TextView tvTips, @NonNull ImageView ivAgree, @NonNull TextView tvVipAgreement, @NonNull GradientView btnPay) {
        this.rootView = rootView;
        this.layoutRemainOil = layoutRemainOil;
        this.tvRemainDuration = tvRemainDuration;
        this.tvRemainImage = tvRemainImage;
        this.rvProducts = rvProducts;
        this.tvTips = tvTips;
        this.ivAgree = ivAgree;
        this.tvVipAgreement = tvVipAgreement;
        this.btnPay = btnPay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRefuelingBagBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRefuelingBagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater: the root is inflated detached, with
        // parent used only to build its layout params, and is added by hand below. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_refueling_bag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRefuelingBagBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // For example, if iv_agree is absent the block exits with id equal to R.id.iv_agree, and
        // the six views already found are discarded.
        missingId: {
            id = R.id.layout_remain_oil;
            LinearLayout layoutRemainOil = rootView.findViewById(id);
            if (layoutRemainOil == null) {
                break missingId;
            }

            id = R.id.tv_remain_duration;
            TextView tvRemainDuration = rootView.findViewById(id);
            if (tvRemainDuration == null) {
                break missingId;
            }

            id = R.id.tv_remain_image;
            TextView tvRemainImage = rootView.findViewById(id);
            if (tvRemainImage == null) {
                break missingId;
            }

            id = R.id.rv_products;
            RecyclerView rvProducts = rootView.findViewById(id);
            if (rvProducts == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.iv_agree;
            ImageView ivAgree = rootView.findViewById(id);
            if (ivAgree == null) {
                break missingId;
            }

            id = R.id.tv_vip_agreement;
            TextView tvVipAgreement = rootView.findViewById(id);
            if (tvVipAgreement == null) {
                break missingId;
            }

            id = R.id.btn_pay;
            GradientView btnPay = rootView.findViewById(id);
            if (btnPay == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; a different root type would
            // throw ClassCastException here instead of the NullPointerException below.
            return new FragmentRefuelingBagBinding((LinearLayout) rootView, layoutRemainOil, tvRemainDuration, tvRemainImage, rvProducts, tvTips, ivAgree, tvVipAgreement, btnPay);
        }
        // getResourceName turns the numeric id into its full resource name, which is appended to
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
