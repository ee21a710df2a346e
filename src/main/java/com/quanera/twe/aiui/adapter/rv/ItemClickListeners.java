package com.quanera.twe.aiui.adapter.rv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click listeners of the plain RecyclerView adapters (those not built on BaseQuickAdapter).
 */
public final class ItemClickListeners {

    private ItemClickListeners() {
    }

    /** A tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /** A long press on a row; true when it was used up. */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }

    /** A tap on a view inside a row. */
    public interface OnItemChildClickListener {
        void onItemChildClick(RecyclerView parent, View view, int position);
    }
}
