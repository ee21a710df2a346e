package com.quanera.twe.aiui.adapter.rv;

/**
 * Row tap of the {@link BaseRVAdapter} lists: the tapped view's id and the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int id, int position);
}
