/*
 * Keeps its own copy of the strings and a selected index, and draws the row at that index as
 * selected. setData and replaceData refill the list and redraw; replaceData sets the index first
 * so that the same redraw already shows it. Taps do not change the selection here. They go to the
 * listener together with the RecyclerView captured in onAttachedToRecyclerView, so a tap only
 * selects if the caller then calls setSelectedPosition.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice row of plain strings (the article subtypes of the advanced settings).
 */
public class StringChoiceAdapter extends RecyclerView.Adapter<StringChoiceAdapter.Holder> {

    private final Context context;
    /**
     * Filled by copying the caller's list, so later changes to that list do not reach the adapter;
     * getData returns this inner list itself.
     */
    private final List<String> data = new ArrayList<>();
    /**
     * Starts at 0, so the first string shows as selected as soon as data arrives.
     */
    private int selectedPosition = 0;
    private ItemClickListeners.OnItemClickListener listener;
    private RecyclerView recyclerView;

    public StringChoiceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the strings and selects the given position.
     */
    public void replaceData(List<String> list, int selected) {
        // Set before setData so that its single notifyDataSetChanged also draws the new selection.
        selectedPosition = selected;
        setData(list);
    }

    public List<String> getData() {
        return data;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The selected string, or "" when the list is empty.
     */
    public String getSelectedText() {
        // Any out-of-range index yields "" instead of throwing, including a value past the end
        // after a shorter setData.
        return selectedPosition >= 0 && selectedPosition < data.size() ? data.get(selectedPosition) : "";
    }

    public void setOnItemClickListener(ItemClickListeners.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept so click callbacks can pass the RecyclerView; it is null until the adapter is
        // attached.
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video_duration_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.textView.setText(data.get(position));
        holder.textView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time rather than captured at bind time, so it
                // follows later inserts or moves; it can be RecyclerView.NO_POSITION while the row
                // is being removed.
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
