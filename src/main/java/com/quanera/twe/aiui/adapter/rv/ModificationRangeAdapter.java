/*
 * Keeps its own copy of the range items and draws them as a single-choice strip, swapping each
 * icon between imgId and imgId2 by whether its position equals selectedIndex. Taps are reported
 * through ItemClickListeners.OnItemClickListener, together with the RecyclerView the adapter was
 * attached to. A tap alone never changes the selection; the host calls setSelectedIndex for that,
 * which redraws the whole strip.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice row of rewrite ranges; each item shows imgId when unselected and imgId2 when
 * selected, with its title below.
 */
public class ModificationRangeAdapter extends RecyclerView.Adapter<ModificationRangeAdapter.Holder> {

    private final Context context;
    private final List<TextBean> data = new ArrayList<>();
    /**
     * Starts at 0, so the first item is drawn selected before any tap; an index outside the list
     * leaves every item unselected.
     */
    private int selectedIndex = 0;
    private ItemClickListeners.OnItemClickListener listener;
    private RecyclerView recyclerView;

    public ModificationRangeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TextBean> list) {
        // The items are copied into data, so later changes to the caller's list do not show until
        // setData is called again; null leaves the strip empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemClickListener(ItemClickListeners.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept only to be passed to the click listener; it stays null until the adapter is
        // attached.
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_modification_range, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextBean bean = data.get(position);
        boolean selected = position == selectedIndex;
        holder.icon.setImageResource(selected ? bean.imgId2 : bean.imgId);
        holder.title.setText(bean.title);
        holder.title.setSelected(selected);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, so it stays right after items move;
                // it is NO_POSITION (-1) while a layout is pending.
                listener.onItemClick(recyclerView, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.tv);
        }
    }
}
