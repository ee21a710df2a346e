/*
 * Each field gets its value from outside, because there are no setters or constructor arguments,
 * so any getter can return null when the data lacks that key. Being Serializable, a whole bean can
 * be put into an Intent or Bundle.
 */
package com.quanera.twe.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A tweet-making tutorial: a document ("1") or pdf ("2") at resource_url, with preview images.
 */
public class TutorialOnTweetBean implements Serializable {

    private String title;
    private String size;
    private String belong_type;
    private String resource_url;
    /**
     * Addresses of the preview images. The list stays null, not empty, when it was never filled.
     */
    private List<String> content_imgs;

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public String getBelong_type() {
        return belong_type;
    }

    public String getResource_url() {
        return resource_url;
    }

    public List<String> getContent_imgs() {
        return content_imgs;
    }
}
