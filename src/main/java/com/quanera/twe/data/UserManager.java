package com.quanera.twe.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanera.twe.BaseApplication;
import com.quanera.twe.network.bean.UserInfo;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The signed-in user: profile, session token, the third-party account it signed in with, and
 * what the server last said about its VIP state, coins and purchases. The profile is kept in the
 * "user_info" preferences: {@link #save()} writes the fields as they are now, {@link #clearUserInfo()}
 * signs out. The login state follows the token: a profile saved without a token is signed out.
 * The VIP flag itself is the app's one flag, "VipStatus", read through {@link VipManager2}.
 */
public class UserManager {

    private static final String PREFS = "user_info";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_VIP_LEVEL = "vip_level";
    private static final String KEY_AUTH_TYPE = "auth_type";
    private static final String KEY_AUTH_NAME = "auth_name";
    private static final String KEY_AUTH_PASSWORD = "auth_password";
    private static final String KEY_AUTH_UNION_ID = "auth_union_id";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_CITY = "city";
    private static final String KEY_BIO = "bio";
    private static final String KEY_SESSION_KEY = "session_key";
    private static final String KEY_SESSION_SECRET = "session_secret";
    private static final String KEY_VOICE_LIST = "voice_list";
    private static final String KEY_VIP_MESSAGE = "vip_message";
    private static final String KEY_VIP_SOURCE = "vip_source";
    private static final String KEY_COIN = "coin";
    private static final String KEY_PURCHASED = "purchased";

    /** "1" when the user is signed out and back in with a third-party account; 2 when signed out. */
    public static final int LOGIN_TYPE_THIRD_PARTY = 1;
    public static final int LOGIN_TYPE_NONE = 2;

    /** The signed-in user's id, "" when signed out. */
    public static String userId = "";

    private static final UserManager INSTANCE = new UserManager();

    /** Same state as {@link #isLoggedIn()} and {@link #isLogin()}. */
    public boolean isLoggedIn;
    public String token = "";
    public String refreshToken = "";
    public int loginType = LOGIN_TYPE_NONE;
    public String avatar = "";
    public String nickname = "";
    public String phone = "";
    public String email = "";
    public int vipLevel;
    public String authType = "";
    public String authName = "";
    public String authPassword = "";
    public String authUnionId = "";
    public String birthday = "";
    public String gender = "";
    public String city = "";
    public String bio = "";
    public String sessionKey = "";
    public String sessionSecret = "";
    public List<String> voiceList = new ArrayList<>();
    /** The server's words for the VIP offer, shown when a free use is refused. */
    public String vipMessage = "";
    public String vipSource = "";
    /** The coin balance, read through {@link CoinBalance}. */
    int coin;
    private final Set<String> purchased = new HashSet<>();

    private UserManager() {
        load();
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public boolean isLogin() {
        return isLoggedIn;
    }

    /** Whether the signed-in user has bought the paid item (e.g. a music track) with this id. */
    public boolean isPurchased(String id) {
        return isLoggedIn && id != null && purchased.contains(id);
    }

    /**
     * Whether the VIP centre may offer its coupon on leaving: only to a user who is not VIP, and
     * once a day ("ShowCoupou" is set when the offer is shown and cleared on the first start of a
     * day).
     */
    public boolean shouldShowCoupon() {
        return !VipManager2.getInstance().isVip() && !Boolean.TRUE.equals(SPUtils.get("ShowCoupou", false));
    }

    /**
     * Takes the server's view of the user (after a login or a refresh), sets the app's VIP flag
     * from it and saves. Fields the answer leaves out keep their value.
     */
    synchronized void update(UserInfo info) {
        if (info == null) {
            return;
        }
        if (info.getUser_id() != null) {
            userId = info.getUser_id();
        }
        token = keep(token, info.getToken());
        refreshToken = keep(refreshToken, info.getRefresh_token());
        nickname = keep(nickname, info.getNickname());
        avatar = keep(avatar, info.getAvatar());
        phone = keep(phone, info.getPhone());
        email = keep(email, info.getEmail());
        gender = keep(gender, info.getGender());
        birthday = keep(birthday, info.getBirthday());
        city = keep(city, info.getCity());
        bio = keep(bio, info.getBio());
        vipLevel = info.getVip_level();
        vipMessage = keep(vipMessage, info.getVip_message());
        vipSource = keep(vipSource, info.getVip_source());
        coin = info.getCoin();
        if (info.getPurchased() != null) {
            purchased.clear();
            purchased.addAll(info.getPurchased());
        }
        if (info.getVoice_list() != null) {
            voiceList = new ArrayList<>(info.getVoice_list());
        }
        CommonSetting.instance().setVipStatus(info.isVip() ? "1" : "0");
        CommonSetting.instance().setVipEndTime(info.getVip_end_time());
        save();
    }

    /** Writes the profile as it is now; without a token the user counts as signed out. */
    public synchronized void save() {
        isLoggedIn = !TextUtils.isEmpty(token);
        if (!isLoggedIn) {
            userId = "";
            loginType = LOGIN_TYPE_NONE;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        prefs.edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_TOKEN, token)
                .putString(KEY_REFRESH_TOKEN, refreshToken)
                .putInt(KEY_LOGIN_TYPE, loginType)
                .putString(KEY_AVATAR, avatar)
                .putString(KEY_NICKNAME, nickname)
                .putString(KEY_PHONE, phone)
                .putString(KEY_EMAIL, email)
                .putInt(KEY_VIP_LEVEL, vipLevel)
                .putString(KEY_AUTH_TYPE, authType)
                .putString(KEY_AUTH_NAME, authName)
                .putString(KEY_AUTH_PASSWORD, authPassword)
                .putString(KEY_AUTH_UNION_ID, authUnionId)
                .putString(KEY_BIRTHDAY, birthday)
                .putString(KEY_GENDER, gender)
                .putString(KEY_CITY, city)
                .putString(KEY_BIO, bio)
                .putString(KEY_SESSION_KEY, sessionKey)
                .putString(KEY_SESSION_SECRET, sessionSecret)
                .putStringSet(KEY_VOICE_LIST, voiceList == null ? new HashSet<>() : new HashSet<>(voiceList))
                .putString(KEY_VIP_MESSAGE, vipMessage)
                .putString(KEY_VIP_SOURCE, vipSource)
                .putInt(KEY_COIN, coin)
                .putStringSet(KEY_PURCHASED, new HashSet<>(purchased))
                .apply();
    }

    /** Signs out: forgets the profile and the session, and the app is no longer VIP. */
    public synchronized void clearUserInfo() {
        userId = "";
        isLoggedIn = false;
        token = "";
        refreshToken = "";
        loginType = LOGIN_TYPE_NONE;
        avatar = "";
        nickname = "";
        phone = "";
        email = "";
        vipLevel = 0;
        authType = "";
        authName = "";
        authPassword = "";
        authUnionId = "";
        birthday = "";
        gender = "";
        city = "";
        bio = "";
        sessionKey = "";
        sessionSecret = "";
        voiceList = new ArrayList<>();
        vipMessage = "";
        vipSource = "";
        coin = 0;
        purchased.clear();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
        CommonSetting.instance().setVipStatus("0");
        CommonSetting.instance().setVipEndTime("");
    }

    private void load() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        userId = prefs.getString(KEY_USER_ID, "");
        token = prefs.getString(KEY_TOKEN, "");
        refreshToken = prefs.getString(KEY_REFRESH_TOKEN, "");
        loginType = prefs.getInt(KEY_LOGIN_TYPE, LOGIN_TYPE_NONE);
        avatar = prefs.getString(KEY_AVATAR, "");
        nickname = prefs.getString(KEY_NICKNAME, "");
        phone = prefs.getString(KEY_PHONE, "");
        email = prefs.getString(KEY_EMAIL, "");
        vipLevel = prefs.getInt(KEY_VIP_LEVEL, 0);
        authType = prefs.getString(KEY_AUTH_TYPE, "");
        authName = prefs.getString(KEY_AUTH_NAME, "");
        authPassword = prefs.getString(KEY_AUTH_PASSWORD, "");
        authUnionId = prefs.getString(KEY_AUTH_UNION_ID, "");
        birthday = prefs.getString(KEY_BIRTHDAY, "");
        gender = prefs.getString(KEY_GENDER, "");
        city = prefs.getString(KEY_CITY, "");
        bio = prefs.getString(KEY_BIO, "");
        sessionKey = prefs.getString(KEY_SESSION_KEY, "");
        sessionSecret = prefs.getString(KEY_SESSION_SECRET, "");
        voiceList = new ArrayList<>(prefs.getStringSet(KEY_VOICE_LIST, new HashSet<>()));
        vipMessage = prefs.getString(KEY_VIP_MESSAGE, "");
        vipSource = prefs.getString(KEY_VIP_SOURCE, "");
        coin = prefs.getInt(KEY_COIN, 0);
        purchased.clear();
        purchased.addAll(prefs.getStringSet(KEY_PURCHASED, new HashSet<>()));
        isLoggedIn = !TextUtils.isEmpty(token);
        if (!isLoggedIn) {
            userId = "";
        }
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getInstance2();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String keep(String old, String value) {
        return value == null ? old : value;
    }
}
