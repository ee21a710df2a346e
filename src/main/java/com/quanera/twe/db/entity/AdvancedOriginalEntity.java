package com.quanera.twe.db.entity;

/**
 * A saved text result as the history list ("历史记录") names it; a {@link HistoryRecord}.
 */
public class AdvancedOriginalEntity extends HistoryRecord {
}
