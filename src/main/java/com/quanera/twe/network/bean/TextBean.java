/*
 * A wide, mutable set of public fields shared by menus, tabs and text-style settings. Each
 * constructor fills only the fields a given list needs and leaves the rest at their defaults.
 * Style fields start at alpha 1, fontSize 16 and -1 for both spacings. mTextBean and list let one
 * item hold a nested item or a sub-list.
 */
package com.quanera.twe.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * General list item (menus, tabs, options) that also carries the text style of a tweet preview.
 */
public class TextBean implements Serializable {

    public int id;
    public String title;
    public String text;
    public String content;
    public int imgId;
    public int imgId2;
    public String imgUrl;
    public float radio;
    public String resolution;
    public boolean selected;
    public float time;
    public String colorStr;
    public float alpha = 1f;
    public int fontSize = 16;
    public String fontColorStr;
    /**
     * Starts at -1 rather than 0, so an unset spacing can be told apart from a spacing set to 0;
     * lineInterval follows the same rule.
     */
    public int fontInterval = -1;
    public int lineInterval = -1;
    public int top;
    public int left;
    public int right;
    public int ttfId;
    public String fontPath;
    public int frameRate;
    public TextBean mTextBean;
    public List<TextBean> list;

    public TextBean() {
    }

    public TextBean(int id, int imgId) {
        this.id = id;
        this.imgId = imgId;
    }

    public TextBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public TextBean(String title) {
        this.title = title;
    }

    public TextBean(String title, int id, boolean selected) {
        this.title = title;
        this.id = id;
        this.selected = selected;
    }

    public TextBean(int id, String title, int imgId) {
        this.id = id;
        this.title = title;
        this.imgId = imgId;
    }

    public TextBean(int id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public TextBean(int id, String title, int imgId, int imgId2) {
        this.id = id;
        this.title = title;
        this.imgId = imgId;
        this.imgId2 = imgId2;
    }

    public TextBean(int id, String title, String text, int imgId) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.imgId = imgId;
    }

    /**
     * Takes the same four fields as the constructor above in a different order. The two signatures
     * differ only by parameter order, so giving them the same order would no longer compile.
     */
    public TextBean(String title, String text, int id, int imgId) {
        this.title = title;
        this.text = text;
        this.id = id;
        this.imgId = imgId;
    }

    public TextBean(int id, String title, int imgId, float radio, String resolution) {
        this.id = id;
        this.title = title;
        this.imgId = imgId;
        this.radio = radio;
        this.resolution = resolution;
    }

    public TextBean(int id, String title, String text, String content, List<TextBean> list) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.content = content;
        this.list = list;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
