/*
 * Holds a copy of TextBean items and one selection made of an item index and a half.
 * onBindViewHolder marks the first or second text as selected by comparing both values, hides the
 * second cell when the item has no paired bean, and wires clicks on both cells. Clicks are routed
 * through childListeners by the clicked view's id, so a cell reports taps only once a listener is
 * registered for its id. A tap does not move the selection; selectItem must be called for that.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice row where each item holds two choices: the item's own title (child ll) and the
 * title of its paired mTextBean (child ll2, hidden when there is none). The selection is an item
 * position plus 1 (first half) or 2 (second half).
 */
public class TextChoiceAdapter extends RecyclerView.Adapter<TextChoiceAdapter.Holder> {

    private final Context context;
    private final List<TextBean> data = new ArrayList<>();
    /**
     * Keyed by view id; a second put for the same id replaces the earlier listener.
     */
    private final SparseArray<ItemClickListeners.OnItemChildClickListener> childListeners = new SparseArray<>();
    /**
     * -1 means nothing is selected, and every text is drawn unselected.
     */
    private int selectedPosition = -1;
    /**
     * Only takes effect while selectedPosition is in range; 1 picks the item's own title.
     */
    private int selectedHalf = 1;
    private RecyclerView recyclerView;

    public TextChoiceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TextBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the first half of the item at position.
     */
    public void setSelectedPosition(int position) {
        selectItem(position, 1);
    }

    /**
     * @param half 1 for the item's title, 2 for its paired title
     */
    public void selectItem(int position, int half) {
        selectedPosition = position;
        selectedHalf = half;
        // Full redraw, because the previously selected row is not tracked and must also be
        // cleared.
        notifyDataSetChanged();
    }

    /**
     * The selected title, or "" while nothing is selected.
     */
    public String getSelectedValue() {
        if (selectedPosition < 0 || selectedPosition >= data.size()) {
            return "";
        }
        TextBean bean = data.get(selectedPosition);
        // Half 2 on an item without a paired bean falls back to the item's own title; for example,
        // selectItem(0, 2) on an item whose mTextBean is null returns that item's title.
        if (selectedHalf == 2 && bean.mTextBean != null) {
            return bean.mTextBean.title;
        }
        return bean.title;
    }

    /**
     * @param viewId R.id.ll or R.id.ll2
     */
    public void setOnChildClickListener(int viewId, ItemClickListeners.OnItemChildClickListener listener) {
        childListeners.put(viewId, listener);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_text_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextBean bean = data.get(position);
        holder.first.setText(bean.title);
        holder.first.setSelected(position == selectedPosition && selectedHalf == 1);
        // The second text is only written while its cell is visible, so a hidden cell's leftover
        // text from a recycled row is never seen.
        holder.ll2.setVisibility(bean.mTextBean == null ? View.GONE : View.VISIBLE);
        if (bean.mTextBean != null) {
            holder.second.setText(bean.mTextBean.title);
            holder.second.setSelected(position == selectedPosition && selectedHalf == 2);
        }
        // Click listeners are set again on every bind, replacing those left from the row's
        // previous item.
        bindChild(holder, holder.ll);
        bindChild(holder, holder.ll2);
    }

    private void bindChild(Holder holder, View child) {
        child.setOnClickListener(v -> {
            // The listener is looked up at click time by the clicked view's id, so listeners
            // registered after binding still take effect.
            ItemClickListeners.OnItemChildClickListener listener = childListeners.get(v.getId());
            if (listener != null) {
                // The position is read at tap time, so it matches the current data even after rows
                // move.
                listener.onItemChildClick(recyclerView, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final View ll;
        final View ll2;
        final TextView first;
        final TextView second;

        Holder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            ll2 = itemView.findViewById(R.id.ll2);
            first = itemView.findViewById(R.id.tv);
            second = itemView.findViewById(R.id.tv2);
        }
    }
}
