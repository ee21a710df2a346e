package com.quanera.twe.data;

import android.content.Context;

import com.quanera.twe.BaseApplication;

/**
 * Presentation choices that may differ per build, kept in the "app_config" preferences like
 * {@link AppConfig}.
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the VIP centre offers its leaving coupon in the VIP-styled dialog rather than the
     * plain one ("vip_coupon_dialog", off by default).
     */
    public boolean useVipCouponDialog() {
        Context context = BaseApplication.getInstance2();
        return context != null && context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getBoolean("vip_coupon_dialog", false);
    }
}
