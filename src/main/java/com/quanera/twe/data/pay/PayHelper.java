package com.quanera.twe.data.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanera.twe.data.ActivationManager;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.utils.Utils;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;

import common.util.log.LogUtil;

/**
 * A payment through a payment app: the order is created on the app's server (1127, as the
 * xiaomi2 path does), then handed to the payment app. No payment app can be reached from this
 * build (its SDK is not part of it), so every payment ends unpaid: the listener gets
 * {@link #PAY_FAILURE} with the reason, and the VIP state stays as it is.
 */
abstract class PayHelper {

    /** finishPayProcess code for a payment that did not go through. */
    public static final int PAY_FAILURE = -4000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    PayHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The payment app's name, for the reason given when it cannot be reached. */
    abstract String channelName();

    /** The channel code sent with the order: "1" WeChat, "2" Alipay. */
    abstract String channelCode();

    /**
     * Pays for one product. type is the product kind ("1"/"2" membership, "7" refuel pack), fee
     * what is charged and originPrice the list price, count how many.
     */
    public void pay(String productId, String type, double fee, double originPrice, int count,
                    OnPayProcessListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("fee", Utils.setFormat("#.##", fee));
        body.addProperty("originPrice", Utils.setFormat("#.##", originPrice));
        body.addProperty("neednotifyadd", "1");
        body.addProperty("productName", productId);
        body.addProperty("count", count);
        body.addProperty("payChannel", channelCode());
        HttpClient.post(context, "1127", body.toString(), new NetCallback() {
            @Override
            public void onSuccess(String result) {
                String outTradeNo = null;
                try {
                    JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                    if (reply.has("out_trade_no")) {
                        outTradeNo = reply.get("out_trade_no").getAsString();
                    }
                } catch (RuntimeException e) {
                    LogUtil.e("pay order: " + e.getMessage());
                }
                if (outTradeNo == null) {
                    finish(listener, "创建订单失败");
                    return;
                }
                ActivationManager.getInstance().reportOrder(context, Utils.setFormat("#.##", fee), outTradeNo, productId);
                finish(listener, channelName() + "不可用，订单 " + outTradeNo + " 未支付");
            }

            @Override
            public void onFailed(String message) {
                finish(listener, message);
            }
        });
    }

    private void finish(OnPayProcessListener listener, String reason) {
        LogUtil.e(channelName() + ": " + reason);
        if (listener != null) {
            main.post(() -> listener.finishPayProcess(PAY_FAILURE, reason));
        }
    }
}
