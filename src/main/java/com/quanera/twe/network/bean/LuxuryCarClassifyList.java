/*
 * Wraps the category list; getRecord returns null when the record key is missing.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * The luxury car categories: {"record":[LuxuryCarClassify]}.
 */
public class LuxuryCarClassifyList {

    private List<LuxuryCarClassify> record;

    public List<LuxuryCarClassify> getRecord() {
        return record;
    }
}
