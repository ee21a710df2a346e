/*
 * Copies the article types into its own list, marks the row at checkedPosition and passes taps to
 * the listener. A tap does not change checkedPosition, so the caller must call setCheckedPosition
 * after a tap for the mark to move. The RecyclerView captured on attach goes to the listener with
 * each tap.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.ArticleTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice row of article types (the advanced settings' first row).
 */
public class ArticleTypeAdapter extends RecyclerView.Adapter<ArticleTypeAdapter.Holder> {

    private final Context context;
    private final List<ArticleTypeBean> data = new ArrayList<>();
    /**
     * Starts at 0, so the first type is marked until a caller chooses another. A position outside
     * the list marks no row.
     */
    private int checkedPosition = 0;
    private ItemClickListeners.OnItemClickListener listener;
    private RecyclerView recyclerView;

    public ArticleTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ArticleTypeBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<ArticleTypeBean> getData() {
        return data;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        // Refreshes every row, which redraws both the row that loses the mark and the row that
        // gets it.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListeners.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The RecyclerView is kept only to pass to the listener. It stays null until the adapter
        // is attached.
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video_duration_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.textView.setText(data.get(position).getName());
        // This is set on every bind because rows are reused; otherwise a recycled row could keep
        // the mark from another position.
        holder.textView.setSelected(position == checkedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens and is passed on unchecked, so the
                // listener can receive NO_POSITION (-1) for a row that is being removed.
                listener.onItemClick(recyclerView, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.option_tv);
        }
    }
}
