package com.quanera.twe.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import common.util.log.LogUtil;

/**
 * JSON to and from beans with one shared Gson (HTML characters are written as they are, so
 * Chinese text and "<" stay readable in requests and logs).
 */
public final class GsonUtils {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtils() {
    }

    public static Gson buildGson() {
        return GSON;
    }

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    /** The bean, or null when the text is empty or not JSON of that shape. */
    public static <T> T jsonToBean(String json, Class<T> type) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            LogUtil.e("jsonToBean " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /** The list of beans; an empty list when the text is empty or not a JSON array of them. */
    public static <T> List<T> jsonToList(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (StringUtil.isEmpty(json)) {
            return list;
        }
        try {
            List<T> parsed = GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (JsonParseException | IllegalStateException e) {
            LogUtil.e("jsonToList " + type.getSimpleName() + ": " + e.getMessage());
        }
        return list;
    }
}
