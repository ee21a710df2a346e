/*
 * All six fields are read-only strings with no setters. The same shape is reused for marketing
 * tweet types, where callers key on id.
 */
package com.quanera.twe.network.bean;

/**
 * A money-making strategy (also a marketing tweet type, by id).
 */
public class MakeMoneyStrategyBean {

    private String id;
    private String name;
    private String desc;
    private String icon;
    private String tips_text;
    private String qrcode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getTips_text() {
        return tips_text;
    }

    public String getQrcode() {
        return qrcode;
    }
}
