package com.quanera.twe.db.entity;

/**
 * A saved text result as the favourites list ("收藏记录") names it; a {@link HistoryRecord}.
 */
public class RecordEntity extends HistoryRecord {
}
