package com.quanera.twe.network.bean;

/**
 * Result of stylizing an avatar; status 1 means picUrl holds the picture.
 */
public class StylizeResultBean {

    private int status;
    private String picUrl;

    public int getStatus() {
        return status;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
