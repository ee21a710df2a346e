/*
 * Wraps one audio path or url; the no-argument constructor leaves url null.
 */
package com.quanera.twe.network.bean;

/**
 * A picked audio file.
 */
public class Mp3Info {

    private String url;

    public Mp3Info() {
    }

    public Mp3Info(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
