package com.quanera.twe.data;

import android.content.Context;

import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import common.util.log.LogUtil;

/**
 * Tells the app's server about the steps its channel counts: the install's first start
 * ("activate"), a created order ("orderReport"), and a login, the next-day return and a paid
 * order ("report"). Each report carries the event, the build's channel and the install's access
 * token; a failed report is only logged.
 */
public class ActivationManager {

    public static final String API_REPORT = "report";
    public static final String API_ACTIVATE = "activate";
    public static final String API_ORDER_REPORT = "orderReport";

    /** The last order created, kept so it is known after the pay screen: "out_trade_no|fee|product". */
    public static final String KEY_LAST_ORDER = "last_order";
    private static final String KEY_RETENTION_DONE = "retention_reported";

    private static final ActivationManager INSTANCE = new ActivationManager();

    private ActivationManager() {
    }

    public static ActivationManager getInstance() {
        return INSTANCE;
    }

    /** The install's first start. */
    public void activate(Context context) {
        report(context, API_ACTIVATE, "activate", new HashMap<>());
    }

    /** A user signed in. */
    public void login(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.userId);
        report(context, API_REPORT, "login", params);
    }

    /**
     * Called on the starts after the first day: the first start on the day after the first
     * launch is reported as the next-day return; later days report nothing.
     */
    public void checkRetention(Context context, String today) {
        if (Boolean.TRUE.equals(SPUtils.get(KEY_RETENTION_DONE, false))) {
            return;
        }
        String firstDay = CommonSetting.instance().getIsRetainFirst();
        long days = daysBetween(firstDay, today);
        if (days < 1) {
            return;
        }
        SPUtils.put(KEY_RETENTION_DONE, true);
        if (days == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("first_day", firstDay);
            params.put("day", today);
            report(context, API_REPORT, "retention", params);
        }
    }

    /** An order was created on the server (before the payment is made). */
    public void reportOrder(Context context, String fee, String outTradeNo, String productId) {
        SPUtils.put(KEY_LAST_ORDER, outTradeNo + "|" + fee + "|" + productId);
        Map<String, Object> params = new HashMap<>();
        params.put("fee", fee);
        params.put("out_trade_no", outTradeNo);
        params.put("product", productId);
        report(context, API_ORDER_REPORT, "order", params);
    }

    /** A payment went through. */
    public void reportPaySuccess(Context context, String fee) {
        Map<String, Object> params = new HashMap<>();
        params.put("fee", fee);
        params.put("user_id", UserManager.userId);
        report(context, API_REPORT, "pay_success", params);
    }

    private void report(Context context, String api, String event, Map<String, Object> params) {
        if (AppConfig.appChannel == null || AppConfig.appChannel.isEmpty()) {
            AppConfig.appChannel = Utils.getAppChannel();
        }
        params.put("event", event);
        params.put("channel", AppConfig.appChannel);
        params.put("access_token", SPUtils.get(Utils.KEY_ACCESS_TOKEN, ""));
        HttpClient.post(context, api, params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("report " + event + ": " + result);
            }

            @Override
            public void onFailed(String message) {
                LogUtil.e("report " + event + " failed: " + message);
            }
        });
    }

    /** Whole days from one "yyyy-MM-dd" to another; -1 when either cannot be read. */
    static long daysBetween(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        try {
            Date start = format.parse(from);
            Date end = format.parse(to);
            if (start == null || end == null) {
                return -1;
            }
            return TimeUnit.MILLISECONDS.toDays(end.getTime() - start.getTime());
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
