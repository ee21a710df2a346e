package com.quanera.twe.utils;

import com.cyranor.camera.utils.PreferenceHelper;

/**
 * The app's key-value settings: the main store is PreferenceHelper's "write_data" file, links go
 * to its "link_data" file. Values are typed by what is stored (String, Integer, Boolean, Float,
 * Long); get returns the stored value, or the default when the key is absent.
 */
public final class SPUtils {

    private SPUtils() {
    }

    public static void put(String key, Object value) {
        PreferenceHelper.setValue(key, value);
    }

    /** The stored value; the default's type picks how it is read, e.g. get("active", false). */
    public static Object get(String key, Object defaultValue) {
        return PreferenceHelper.getValue(key, defaultValue);
    }

    public static void remove(String key) {
        PreferenceHelper.removeValue(key);
    }

    public static void putLink(String key, Object value) {
        PreferenceHelper.setLinkValue(key, value);
    }
}
