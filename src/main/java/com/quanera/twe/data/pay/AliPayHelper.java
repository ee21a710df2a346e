/*
 * Alipay channel for PayHelper, kept as one lazily created instance; it supplies the name used in
 * failure reasons and the channel code "2" sent with each order.
 */
package com.quanera.twe.data.pay;

import android.content.Context;

/**
 * Pays through Alipay; see {@link PayHelper} (ends unpaid in this build).
 */
public class AliPayHelper extends PayHelper {

    private static volatile AliPayHelper instance;

    private AliPayHelper(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is used; context arguments on later calls are ignored.
     */
    public static AliPayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AliPayHelper.class) {
                if (instance == null) {
                    instance = new AliPayHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    String channelName() {
        return "支付宝支付";
    }

    @Override
    String channelCode() {
        return "2";
    }
}
