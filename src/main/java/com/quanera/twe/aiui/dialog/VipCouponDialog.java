package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.graphics.Color;

/**
 * The coupon offer in the members' style: gold title "会员专享券".
 */
public class VipCouponDialog extends CouponDialog {

    public VipCouponDialog(Context context) {
        super(context);
        titleTv.setText("会员专享券");
        titleTv.setTextColor(Color.parseColor("#B8860B"));
    }
}
