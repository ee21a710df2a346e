package com.quanera.twe.network.bean;

/**
 * A downloadable font; fontUrl and previewUrl are relative to the list's prefixUrl.
 */
public class FontBean {

    private String code;
    private String name;
    private String fontName;
    private String fontUrl;
    private String previewUrl;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
