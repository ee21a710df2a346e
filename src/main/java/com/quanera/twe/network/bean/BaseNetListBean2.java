package com.quanera.twe.network.bean;

import java.util.ArrayList;

/**
 * List reply whose data is the list itself: {"data":[T]}.
 */
public class BaseNetListBean2<T> {

    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
