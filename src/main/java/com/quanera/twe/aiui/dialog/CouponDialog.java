/*
 * Shows a coupon against a membership plan. setCoupon and setChargeInfo may come in either order,
 * and each re-runs refresh. refresh does nothing until a coupon is set, and fills the description
 * only once a plan is set too. All prices are strings parsed as BigDecimal.
 */
package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.quanera.twe.R;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.manager.bean.ChargeInfo;
import com.quanera.twe.network.bean.CouponInfos;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Offers the user's coupon on a membership plan: coupon value, price after the coupon and expiry.
 * "立即使用" closes the dialog and reports item 0 (the plan shown) to the pay listener.
 */
public class CouponDialog extends BaseDialog {

    protected final TextView titleTv;
    private final TextView priceTv;
    private final TextView descTv;
    private final TextView expireTv;
    private CouponInfos coupon;
    private ChargeInfo chargeInfo;
    private FloxboxItemListener payListener;

    public CouponDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_coupon);
        titleTv = findViewById(R.id.coupon_title_tv);
        priceTv = findViewById(R.id.coupon_price_tv);
        descTv = findViewById(R.id.coupon_desc_tv);
        expireTv = findViewById(R.id.coupon_expire_tv);
        // Tapping outside does not close it; only the close button, the use button or back do.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.coupon_close_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.coupon_use_tv).setOnClickListener(v -> {
            dismiss();
            if (payListener != null) {
                payListener.onItemsClick(0);
            }
        });
    }

    public void setCoupon(CouponInfos coupon) {
        this.coupon = coupon;
        refresh();
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
        refresh();
    }

    public void setOnPayListener(FloxboxItemListener listener) {
        this.payListener = listener;
    }

    private void refresh() {
        if (coupon == null) {
            return;
        }
        // plain drops trailing zeros, so "30.00" shows as ¥30. A non-numeric price is shown as
        // given, and null shows as 0.
        priceTv.setText("¥" + plain(coupon.price));
        // end_time is taken as seconds since the epoch and multiplied by 1000. Only an all-digit
        // value other than "0" gives a date; anything else reads 限时有效.
        if (coupon.end_time != null && coupon.end_time.matches("\\d+") && !"0".equals(coupon.end_time)) {
            long endMillis = Long.parseLong(coupon.end_time) * 1000L;
            expireTv.setText("有效期至 " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(endMillis)));
        } else {
            expireTv.setText("限时有效");
        }
        if (chargeInfo != null) {
            String desc = "开通" + (chargeInfo.getTitle() == null ? "会员" : chargeInfo.getTitle())
                    + "立减" + plain(coupon.price) + "元";
            try {
                // Plan price minus coupon is floored at zero. Promotion "68.00" with coupon "20"
                // gives 48; a coupon of 100 gives 0.
                BigDecimal after = new BigDecimal(chargeInfo.getPromotionPrice()).subtract(new BigDecimal(coupon.price));
                desc += "，券后仅需¥" + after.max(BigDecimal.ZERO).stripTrailingZeros().toPlainString();
            } catch (RuntimeException ignored) {
                // A price that is not a number only leaves out the "after coupon" part.
            }
            descTv.setText(desc);
        }
    }

    /**
     * A null number throws inside BigDecimal and is caught, which is how null becomes "0".
     */
    private static String plain(String number) {
        try {
            return new BigDecimal(number).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return number == null ? "0" : number;
        }
    }
}
