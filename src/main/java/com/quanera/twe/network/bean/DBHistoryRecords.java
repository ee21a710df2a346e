package com.quanera.twe.network.bean;

/**
 * One saved AI text result.
 */
public class DBHistoryRecords {

    public String record;
}
