/*
 * WeChat channel for PayHelper, kept as one lazily created instance; it supplies the name used in
 * failure reasons and the channel code "1" sent with each order.
 */
package com.quanera.twe.data.pay;

import android.content.Context;

/**
 * Pays through WeChat; see {@link PayHelper} (ends unpaid in this build).
 */
public class WechatPayHelper extends PayHelper {

    /**
     * Volatile, so the unlocked first check in getInstance never sees a helper whose constructor
     * has not finished.
     */
    private static volatile WechatPayHelper instance;

    private WechatPayHelper(Context context) {
        super(context);
    }

    public static WechatPayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WechatPayHelper.class) {
                if (instance == null) {
                    instance = new WechatPayHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    String channelName() {
        return "微信支付";
    }

    @Override
    String channelCode() {
        return "1";
    }
}
