package com.quanera.twe.aiui.adapter.rv;

/**
 * Tap on a category tab of the tools page (SortListRVAdapter).
 */
public interface OnSortItemClickListener extends OnItemClickListener {
}
