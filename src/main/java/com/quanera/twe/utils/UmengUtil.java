package com.quanera.twe.utils;

import android.content.Context;

import com.quanera.twe.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics events, sent through Umeng's MobclickAgent. Each event names the page or
 * tool it comes from; "use" events also carry who used it and the outcome ("成功" or the error).
 */
public final class UmengUtil {

    public static final String EVENT_ENTER = "enter_event";
    public static final String EVENT_EXPORT = "export_event";
    public static final String EVENT_SAVE = "save_event";
    public static final String EVENT_USE = "use_event";
    public static final String EVENT_USER_USE = "user_use_event";

    private UmengUtil() {
    }

    /** A plain event by id, e.g. event(ctx, "UseCameraRead"). */
    public static void event(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** Entering a feature from a page, e.g. enterEvent("首页", "推文赚钱特训营"). */
    public static void enterEvent(String page, String feature) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("feature", feature);
        send(EVENT_ENTER, map);
    }

    /** Making or exporting something in a feature, e.g. exportEvent("新年专题", title). */
    public static void exportEvent(String feature, String item) {
        Map<String, Object> map = new HashMap<>();
        map.put("feature", feature);
        map.put("item", item);
        send(EVENT_EXPORT, map);
    }

    /** Saving, copying or exporting a result, e.g. saveEvent(from + ",保存结果"). */
    public static void saveEvent(String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        send(EVENT_SAVE, map);
    }

    /** Using a tool, e.g. useEvent("", "文案提取,短视频链接-提取文案"). */
    public static void useEvent(String code, String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("action", action);
        send(EVENT_USE, map);
    }

    /** A use of a tool and its outcome, e.g. (UserManager.userId, "成功", "视频变速"). */
    public static void useEventMapUserUse(Object user, String result, String tool) {
        Map<String, Object> map = new HashMap<>();
        map.put("user", String.valueOf(user));
        map.put("result", result);
        map.put("tool", tool);
        send(EVENT_USER_USE, map);
    }

    /** A failed use with its code, e.g. ("-1", UserManager.userId, "敏感词…", title). */
    public static void useEventMapUserUse(String code, Object user, String message, String tool) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("user", String.valueOf(user));
        map.put("result", message);
        map.put("tool", tool);
        send(EVENT_USER_USE, map);
    }

    private static void send(String eventId, Map<String, Object> map) {
        Context context = BaseApplication.getInstance2();
        if (context != null) {
            MobclickAgent.onEventObject(context, eventId, map);
        }
    }
}
