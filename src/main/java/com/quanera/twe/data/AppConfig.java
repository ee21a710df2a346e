package com.quanera.twe.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanera.twe.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's limits and switches: input lengths, picker counts, file sizes, which optional
 * features are shown, and the build's channel ({@link #appChannel}, filled from
 * Utils.getAppChannel() on first need). Each value can be set in the "app_config" preferences
 * under the key named beside it; otherwise the default here applies.
 */
public class AppConfig {

    /** The build's channel, e.g. "xiaomi2", "huawei"; empty until read from the manifest. */
    public static String appChannel = "";

    private static final String PREFS = "app_config";

    public static final int DEFAULT_MAX_TEXT_LENGTH = 4500;
    public static final int DEFAULT_MAX_IMAGE_COUNT = 20;
    public static final int DEFAULT_MAX_LINK_CACHE_SIZE = 20;
    public static final long DEFAULT_MAX_FILE_SIZE = 500L * 1024 * 1024;
    public static final long DEFAULT_MAX_UPLOAD_SIZE = 10L * 1024 * 1024;
    /** Longest clip for subtitle removal, in seconds: up to 720p, and above 720p. */
    public static final long DEFAULT_MAX_DURATION_720P = 600;
    public static final long DEFAULT_MAX_DURATION_HD = 300;

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the home menu offers the teleprompter ("teleprompter"). */
    public boolean isTeleprompterEnabled() {
        return getBoolean("teleprompter", true);
    }

    public boolean shouldShowTeleprompter() {
        return isTeleprompterEnabled();
    }

    /** Whether the video tools offer subtitle removal ("subtitle_removal"). */
    public boolean isSubtitleRemovalEnabled() {
        return getBoolean("subtitle_removal", true);
    }

    /** Whether the VIP centre sells refuel packs ("refuel"); read through VipManager2. */
    boolean isRefuelEnabled() {
        return getBoolean("refuel", true);
    }

    /** Whether the old home page shows the year-end banner ("year_end"). */
    public boolean isYearEndShown() {
        return getBoolean("year_end", false);
    }

    /** Whether the old home page shows the make-money banner ("make_money"). */
    public boolean isMakeMoneyShown() {
        return getBoolean("make_money", true);
    }

    /** Most characters a tweet text may have ("max_text_length"). */
    public int getMaxTextLength() {
        return getInt("max_text_length", DEFAULT_MAX_TEXT_LENGTH);
    }

    /** Same limit as {@link #getMaxTextLength()}. */
    public int getMaxLength() {
        return getMaxTextLength();
    }

    /** Most pictures one work may take from the album ("max_image_count"). */
    public int getMaxImageCount() {
        return getInt("max_image_count", DEFAULT_MAX_IMAGE_COUNT);
    }

    public int getMaxPictureCount() {
        return getMaxImageCount();
    }

    public int getMaxSelectCount() {
        return getMaxImageCount();
    }

    /** Most links kept in the copy-extraction cache ("max_link_cache_size"). */
    public int getMaxLinkCacheSize() {
        return getInt("max_link_cache_size", DEFAULT_MAX_LINK_CACHE_SIZE);
    }

    /** Largest video or file, in bytes, that may be uploaded for a work ("max_file_size"). */
    public long getMaxFileSize() {
        return getLong("max_file_size", DEFAULT_MAX_FILE_SIZE);
    }

    public long getMaxVideoSize() {
        return getMaxFileSize();
    }

    /** Largest avatar picture, in bytes ("max_upload_size"). */
    public long getMaxUploadSize() {
        return getLong("max_upload_size", DEFAULT_MAX_UPLOAD_SIZE);
    }

    /**
     * Longest clip, in seconds, for subtitle removal: [0] up to 720p, [1] above
     * ("max_duration_720p", "max_duration_hd").
     */
    public Long[] getMaxDurations() {
        return new Long[]{getLong("max_duration_720p", DEFAULT_MAX_DURATION_720P),
                getLong("max_duration_hd", DEFAULT_MAX_DURATION_HD)};
    }

    /** The make-money poster, served by the app's server as a file. */
    public String getImageUrl() {
        return ServerConfig.getInstance().getBaseUrl() + "/files/poster/make_money.png";
    }

    /**
     * The channels whose builds show the customer-service button ("service_channels", comma
     * separated).
     */
    public List<String> getEnabledChannels() {
        SharedPreferences prefs = prefs();
        String value = prefs == null ? null : prefs.getString("service_channels", null);
        if (value == null) {
            return new ArrayList<>(Arrays.asList("official", "huawei", "xiaomi", "oppo", "vivo", "yingyongbao"));
        }
        List<String> list = new ArrayList<>();
        for (String channel : value.split(",")) {
            if (!channel.trim().isEmpty()) {
                list.add(channel.trim());
            }
        }
        return list;
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    private static int getInt(String key, int defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    private static long getLong(String key, long defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getInstance2();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
