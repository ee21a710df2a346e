package com.quanera.twe.aiui.adapter.rv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a {@link BaseRVAdapter} row: a tap on the row reports its id and adapter position.
 */
public abstract class BaseRVViewHolder<T> extends RecyclerView.ViewHolder {

    protected final OnItemClickListener listener;

    public BaseRVViewHolder(View itemView, int viewType, OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(v -> {
            if (this.listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                this.listener.onItemClick(v.getId(), getAdapterPosition());
            }
        });
    }

    public abstract void bind(T item, int position);
}
