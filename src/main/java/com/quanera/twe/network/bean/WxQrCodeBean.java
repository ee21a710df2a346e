package com.quanera.twe.network.bean;

/**
 * The customer service WeChat QR code, valid for expires_in seconds from when it was fetched.
 */
public class WxQrCodeBean {

    private String qr_code;
    private long expires_in;
    private long expire_time;

    public String getQr_code() {
        return qr_code;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /** Sets expire_time (epoch ms) from expires_in, counting from now. */
    public void initExpireTime() {
        expire_time = System.currentTimeMillis() + expires_in * 1000L;
    }
}
