package com.quanera.twe.network.bean;

/**
 * A picked audio file.
 */
public class Mp3Info {

    private String url;

    public String getUrl() {
        return url;
    }
}
