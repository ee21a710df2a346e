/*
 * One shape covers two lists: a style entry fills styles, style_name and prompt_words, a
 * background fills id and bg_url, and the other shape's fields stay null. Only id and bg_url have
 * setters, so background entries can also be built in code.
 */
package com.quanera.twe.network.bean;

/**
 * A marketing tweet style (styles, style_name, prompt_words) or background (id, bg_url).
 */
public class MarketStyleAndBgsBean {

    private String id;
    private String bg_url;
    private String styles;
    private String style_name;
    private String prompt_words;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getStyles() {
        return styles;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getPrompt_words() {
        return prompt_words;
    }
}
