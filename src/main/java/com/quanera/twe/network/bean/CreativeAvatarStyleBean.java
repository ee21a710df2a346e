package com.quanera.twe.network.bean;

/**
 * A creative avatar style, named by its dictionary key.
 */
public class CreativeAvatarStyleBean {

    private String dictName;

    public String getDictName() {
        return dictName;
    }
}
