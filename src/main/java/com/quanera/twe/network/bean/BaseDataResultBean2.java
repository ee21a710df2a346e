package com.quanera.twe.network.bean;

import java.util.List;

/**
 * One page of records: {"records":[T]}.
 */
public class BaseDataResultBean2<T> {

    private List<T> records;

    public List<T> getRecords() {
        return records;
    }
}
