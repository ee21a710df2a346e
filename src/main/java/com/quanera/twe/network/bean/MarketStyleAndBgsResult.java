/*
 * Parsed reply holding both lists: getData().getStyles() gives the styles and getBgs() gives the
 * backgrounds, each null when its key is missing.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * Marketing tweet styles and backgrounds: {"data":{"styles":[...],"bgs":[...]}}.
 */
public class MarketStyleAndBgsResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MarketStyleAndBgsBean> styles;
        private List<MarketStyleAndBgsBean> bgs;

        public List<MarketStyleAndBgsBean> getStyles() {
            return styles;
        }

        public List<MarketStyleAndBgsBean> getBgs() {
            return bgs;
        }
    }
}
