package com.quanera.twe.network.bean;

import java.util.List;

/**
 * A category of portrait or ID photo examples.
 */
public class PortraitAndIDCardsResult {

    private String name;
    private List<PortraitAndIDCardsBean> list;

    public String getName() {
        return name;
    }

    public List<PortraitAndIDCardsBean> getList() {
        return list;
    }
}
