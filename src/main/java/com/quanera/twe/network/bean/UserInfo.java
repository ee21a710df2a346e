/*
 * All fields are filled from outside, since none has a setter, so a missing key leaves a String
 * null and an int 0. isVip is the only derived value. It puts the constant "1" on the left, so a
 * null status, or any other value such as "0" or "2", reads as not VIP instead of throwing.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * The signed-in user as the server answers a login ("login") or a refresh (1180): profile, the
 * session token, the VIP state ("1" is VIP), the coin balance and the paid items bought.
 */
public class UserInfo {

    private String user_id;
    private String token;
    private String refresh_token;
    private String nickname;
    private String avatar;
    private String phone;
    private String email;
    private String gender;
    private String birthday;
    private String city;
    private String bio;
    private String vip_status;
    /**
     * A primitive int, so an absent level reads as 0 and cannot be told apart from a real level 0.
     */
    private int vip_level;
    private String vip_end_time;
    private String vip_message;
    private String vip_source;
    /**
     * An absent balance also reads as 0.
     */
    private int coin;
    /**
     * Bought items as strings. The list is null when the answer has none, so check it before you
     * iterate.
     */
    private List<String> purchased;
    private List<String> voice_list;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getBio() {
        return bio;
    }

    /**
     * The raw status. Prefer isVip for the check, because comparing this value directly needs a
     * null guard.
     */
    public String getVip_status() {
        return vip_status;
    }

    public boolean isVip() {
        return "1".equals(vip_status);
    }

    public int getVip_level() {
        return vip_level;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public String getVip_message() {
        return vip_message;
    }

    public String getVip_source() {
        return vip_source;
    }

    public int getCoin() {
        return coin;
    }

    public List<String> getPurchased() {
        return purchased;
    }

    public List<String> getVoice_list() {
        return voice_list;
    }
}
