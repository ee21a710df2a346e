/*
 * Holds one painting style. The two-argument constructor builds local entries such as the "more
 * styles" one, while parsed entries also carry styleId, icon and resolution.
 */
package com.quanera.twe.network.bean;

/**
 * An AI painting style. id -999 marks the "more styles" entry.
 */
public class PaintingStyleBean {

    /**
     * A primitive int, so it defaults to 0 when the reply omits it.
     */
    private int id;
    private String styleId;
    private String styleName;
    private String icon;
    private String resolution;

    public PaintingStyleBean() {
    }

    public PaintingStyleBean(int id, String styleName) {
        this.id = id;
        this.styleName = styleName;
    }

    public int getId() {
        return id;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
