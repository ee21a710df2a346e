package com.quanera.twe.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the app's server is. The base URL comes from, in order: the system property
 * {@code twe.server}, the preference {@code base_url} in {@code server_config}, and
 * otherwise the server stand-in on this machine, {@value #DEFAULT_BASE_URL}.
 */
public final class ServerConfig {

    public static final String PROPERTY = "twe.server";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765";
    public static final String PREFS = "server_config";
    public static final String KEY_BASE_URL = "base_url";

    private static final ServerConfig INSTANCE = new ServerConfig();

    private volatile Context appContext;

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getBaseUrl()}, and remembers the application so its preference is read. */
    public String getBaseUrl(Context context) {
        if (context != null && appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        return getBaseUrl();
    }

    /** The server's base URL without a trailing slash, e.g. http://127.0.0.1:8765. */
    public String getBaseUrl() {
        String url = System.getProperty(PROPERTY);
        if (isEmpty(url) && appContext != null) {
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            url = prefs.getString(KEY_BASE_URL, null);
        }
        if (isEmpty(url)) {
            url = DEFAULT_BASE_URL;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** What the PC screen shows for linking a computer: the address of the app's server. */
    public String getApiSecret() {
        return getBaseUrl();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
