/*
 * Read-only name and cove_url pair, Serializable so it can be put in an Intent or Bundle.
 */
package com.quanera.twe.network.bean;

import java.io.Serializable;

/**
 * A portrait or ID photo example.
 */
public class PortraitAndIDCardsBean implements Serializable {

    private String name;
    private String cove_url;

    public String getName() {
        return name;
    }

    public String getCove_url() {
        return cove_url;
    }
}
