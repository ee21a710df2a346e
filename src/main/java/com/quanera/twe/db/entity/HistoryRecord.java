package com.quanera.twe.db.entity;

/**
 * A saved AI text result: its row id, the text and when it was saved (epoch milliseconds).
 */
public class HistoryRecord {
    public long id;
    public String content;
    public long time;
}
