package com.quanera.twe.utils;

import com.cyranor.camera.utils.PreferenceHelper;

/**
 * The user's standing choices for making videos (background music, subtitles, picture ratio,
 * painting mode) and a few account marks, kept in the app's settings file. The VIP mark is the
 * app's one VIP flag, "VipStatus" ("1" is VIP), which VipStatusManager reads.
 */
public final class CommonSetting {

    private static final String IS_TODAY_FIRST = "is_today_first";
    private static final String IS_RETAIN_FIRST = "is_retain_first";
    private static final String BACKGROUND_MUSIC_NAME = "background_music_name";
    private static final String BACKGROUND_MUSIC_PATH = "background_music_path";
    private static final String BACKGROUND_MUSIC_PATH2 = "background_music_path2";
    private static final String BACKGROUND_MUSIC_VOLUME = "background_music_volume";
    private static final String IS_BACKGROUND_MUSIC = "is_background_music";
    private static final String IS_SRT = "is_srt";
    private static final String SRT_COLOR = "srt_color";
    private static final String SRT_SIZE = "srt_size";
    private static final String SRT_POSITION = "srt_position";
    private static final String VIDEO_RADIO_POSITION = "video_radio_position";
    private static final String IS_PAINTING_SETTINGS_LOCAL = "is_painting_settings_local";
    private static final String CONSUME_NUMS = "consume_nums";
    private static final String VIP_END_TIME = "vip_end_time";
    /** The one VIP flag, read by VipStatusManager.isVip(). */
    private static final String VIP_STATUS = "VipStatus";

    public static final int DEFAULT_MUSIC_VOLUME = 50;
    public static final String DEFAULT_SRT_COLOR = "#FFFFFF";
    public static final String DEFAULT_SRT_SIZE = "40";

    private static final CommonSetting INSTANCE = new CommonSetting();

    private CommonSetting() {
    }

    public static CommonSetting instance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ days

    /** The day ("yyyy-MM-dd") of the last first start of a day; "" before the first start. */
    public String getIsTodayFirst() {
        return getString(IS_TODAY_FIRST, "");
    }

    public void setIsTodayFirst(String day) {
        PreferenceHelper.setValue(IS_TODAY_FIRST, day);
    }

    /** The day the user first started the app; "0" before that. */
    public String getIsRetainFirst() {
        return getString(IS_RETAIN_FIRST, "0");
    }

    public void setIsRetainFirst(String day) {
        PreferenceHelper.setValue(IS_RETAIN_FIRST, day);
    }

    // ------------------------------------------------------------------ background music

    public String getBackgroundMusicName() {
        return getString(BACKGROUND_MUSIC_NAME, "");
    }

    /** The chosen music's local file. */
    public String getBackgroundMusicPath() {
        return getString(BACKGROUND_MUSIC_PATH, "");
    }

    /** The chosen music as the server knows it (its URL or id), sent as "bgMusic". */
    public String getBackgroundMusicPath2() {
        return getString(BACKGROUND_MUSIC_PATH2, "");
    }

    /** The music volume, 0..100. */
    public int getBackgroundMusicVolume() {
        return getInt(BACKGROUND_MUSIC_VOLUME, DEFAULT_MUSIC_VOLUME);
    }

    public void setBackgroundMusicVolume(int volume) {
        PreferenceHelper.setValue(BACKGROUND_MUSIC_VOLUME, Math.max(0, Math.min(100, volume)));
    }

    /** The music volume as the server's ratio, 0.0..1.0 ("musicVolumeRatio"). */
    public float getBackgroundMusicVolumeBackstage() {
        return getBackgroundMusicVolume() / 100f;
    }

    public boolean getIsBackgroundMusic() {
        return getBoolean(IS_BACKGROUND_MUSIC, false);
    }

    public void setIsBackgroundMusic(boolean on) {
        PreferenceHelper.setValue(IS_BACKGROUND_MUSIC, on);
    }

    /** The chosen music: its name, its local file and its address on the server. */
    public void setBackgroundMusic(String name, String path, String serverPath) {
        PreferenceHelper.setValue(BACKGROUND_MUSIC_NAME, name == null ? "" : name);
        PreferenceHelper.setValue(BACKGROUND_MUSIC_PATH, path == null ? "" : path);
        PreferenceHelper.setValue(BACKGROUND_MUSIC_PATH2, serverPath == null ? "" : serverPath);
    }

    // ------------------------------------------------------------------ subtitles and picture

    public boolean getIsSrt() {
        return getBoolean(IS_SRT, true);
    }

    public void setIsSrt(boolean on) {
        PreferenceHelper.setValue(IS_SRT, on);
    }

    /** The subtitle colour as "#RRGGBB". */
    public String getSrtColor() {
        return getString(SRT_COLOR, DEFAULT_SRT_COLOR);
    }

    public void setSrtColor(String color) {
        PreferenceHelper.setValue(SRT_COLOR, color == null ? DEFAULT_SRT_COLOR : color);
    }

    /** The subtitle font size, as text (the server takes it so). */
    public String getSrtSize() {
        return getString(SRT_SIZE, DEFAULT_SRT_SIZE);
    }

    public void setSrtSize(int size) {
        PreferenceHelper.setValue(SRT_SIZE, String.valueOf(size));
    }

    /** The position of the chosen subtitle font in the font list. */
    public int getSrtPosition() {
        return getInt(SRT_POSITION, 0);
    }

    /** The position of the chosen ratio in DataManager.getRatioOptions(). */
    public int getVideoRadioPosition() {
        return getInt(VIDEO_RADIO_POSITION, 0);
    }

    public void setVideoRadioPosition(int position) {
        PreferenceHelper.setValue(VIDEO_RADIO_POSITION, position);
    }

    public boolean getIsPaintingSettingsLocal() {
        return getBoolean(IS_PAINTING_SETTINGS_LOCAL, false);
    }

    public void setIsPaintingSettingsLocal(boolean local) {
        PreferenceHelper.setValue(IS_PAINTING_SETTINGS_LOCAL, local);
    }

    // ------------------------------------------------------------------ account

    public void setConsumeNums(int nums) {
        PreferenceHelper.setValue(CONSUME_NUMS, nums);
    }

    public void setVipEndTime(String endTime) {
        PreferenceHelper.setValue(VIP_END_TIME, endTime == null ? "" : endTime);
    }

    /** Sets the one VIP flag: "1" is VIP, anything else is not. */
    public void setVipStatus(String status) {
        PreferenceHelper.setValue(VIP_STATUS, status == null ? "" : status);
    }

    // ------------------------------------------------------------------ reading

    private static String getString(String key, String def) {
        try {
            Object value = PreferenceHelper.getValue(key, def);
            return value instanceof String ? (String) value : def;
        } catch (ClassCastException e) {
            return def;
        }
    }

    private static int getInt(String key, int def) {
        try {
            Object value = PreferenceHelper.getValue(key, def);
            return value instanceof Integer ? (Integer) value : def;
        } catch (ClassCastException e) {
            return def;
        }
    }

    private static boolean getBoolean(String key, boolean def) {
        try {
            Object value = PreferenceHelper.getValue(key, def);
            return value instanceof Boolean ? (Boolean) value : def;
        } catch (ClassCastException e) {
            return def;
        }
    }
}
