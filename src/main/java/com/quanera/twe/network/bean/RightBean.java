/*
 * One row type for a list that mixes headers and tools, which isTitle tells apart. name is set
 * only by the constructor; the other fields are assigned afterwards.
 */
package com.quanera.twe.network.bean;

/**
 * A row of the tool category list: a category title or one tool of that category.
 */
public class RightBean {

    public String des;
    public String activityClass;
    public String cacode;
    private String name;
    /**
     * Defaults to false, so a row is a tool row until setTitle(true) is called.
     */
    private boolean title;
    private String titleName;
    private String tag;
    private String imgsrc;

    public RightBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }
}
