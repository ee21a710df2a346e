/*
 * Thin wrapper around one named SharedPreferences file, opened through APP.getInstance() when the
 * helper is created. openDefault opens "twd_sp", the file RecordTranslateManager reads its
 * recognizer settings from. Every write uses apply, so each put method returns true whatever
 * happens on disk. Missing keys read as "" for getString, 0 for getInt and null for getBytes.
 */
package com.cyranor.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class SharedPrefsHelper {
    private final SharedPreferences prefs;

    private SharedPrefsHelper(String name) {
        prefs = APP.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);

    }

    public static SharedPrefsHelper open(String name) {
        return new SharedPrefsHelper(name);
    }
    public static SharedPrefsHelper openDefault() {
        return open("twd_sp");
    }

    public boolean putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();;
        return true;
    }

    public boolean putLong2(String key,  long value) {
        prefs.edit().putLong(key, value).apply();;
        return true;
    }

    public boolean putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();;
        return true;
    }

    public boolean putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();;
        return true;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public boolean putBytes(String key,  byte[] value) {
        // The byte array is stored as a Base64 string with DEFAULT flags, and getBytes decodes
        // with the same flags.
        String b64 = Base64.encodeToString(value, Base64.DEFAULT);
        prefs.edit().putString(key, b64).apply();;
        return true;
    }

    public byte[] getBytes(String key) {
        String b64 = prefs.getString(key, null);
        // A missing key returns null, not an empty array.
        return b64 != null ? Base64.decode(b64, Base64.DEFAULT) : null;
    }

    public void clear2() {
        prefs.edit().clear().apply();;
    }

    public void remove2(String key) {
        prefs.edit().remove(key).apply();;
    }

    public int getIntOr(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key,  0);
    }

    public long getLongOr(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        return  prefs.getBoolean(key, defaultValue);
    }

    public String getStringOr(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

}
