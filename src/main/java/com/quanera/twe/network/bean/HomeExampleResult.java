/*
 * Groups example videos under one category id and name; getList returns null when the reply has no
 * list key.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * An example category with its example videos.
 */
public class HomeExampleResult {

    private String cat_id;
    private String cat_name;
    private List<HomeExampleBean> list;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public List<HomeExampleBean> getList() {
        return list;
    }
}
