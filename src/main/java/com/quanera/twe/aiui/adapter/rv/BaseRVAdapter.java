package com.quanera.twe.aiui.adapter.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A plain list adapter: subclasses name the row layout per view type and make the holder, which
 * binds one item and reports taps to {@link #onItemClickListener}. The list is held, not copied.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseRVViewHolder> {

    protected Context context;
    protected List<T> data;
    protected OnItemClickListener onItemClickListener;

    public BaseRVAdapter(Context context, List<T> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.onItemClickListener = listener;
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract BaseRVViewHolder createViewHolder(View view, int viewType);

    @NonNull
    @Override
    public BaseRVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseRVViewHolder holder, int position) {
        holder.bind(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
