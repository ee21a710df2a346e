/*
 * Splits a flat list of hot tools into pages of PAGE_SIZE slots, one RecyclerView item per page.
 * onCreateViewHolder builds a page of equal-width slots inflated from the menu item layout, and
 * onBindViewHolder fills slot i of page p with tool p * PAGE_SIZE + i, hiding the slots past the
 * end of the list. A tap on a slot hands that flat index to the listener, which can pass it back
 * to getItem.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

import java.util.List;

/**
 * The home page's hot tools as swipeable pages of {@link #PAGE_SIZE} tools each. A tap reports the
 * tool's index in the list given to the constructor, so {@link #getItem(int)} finds it again.
 */
public class HotMenuAdapter extends RecyclerView.Adapter<HotMenuAdapter.PageHolder> {

    public static final int PAGE_SIZE = 4;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<TextBean> tools;
    private OnItemClickListener onItemClickListener;

    public HotMenuAdapter(List<TextBean> tools) {
        this.tools = tools;
    }

    public TextBean getItem(int position) {
        return tools.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Ceiling division: 9 tools give (9 + 3) / 4 = 3 pages, 8 tools give 2, and an empty list
        // gives 0.
        return (tools.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(parent.getContext());
        page.setOrientation(LinearLayout.HORIZONTAL);
        // The page is the item view itself, so it needs RecyclerView layout params: full width,
        // and as tall as its slots.
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        for (int i = 0; i < PAGE_SIZE; i++) {
            View slot = inflater.inflate(R.layout.item_home_hot_menu, page, false);
            // Width 0 with weight 1 splits the page into PAGE_SIZE equal columns, whatever the
            // tool names are.
            page.addView(slot, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int page) {
        for (int i = 0; i < PAGE_SIZE; i++) {
            View slot = holder.page.getChildAt(i);
            // Flat index of the tool in this slot; on page 2, slot 1 gives 2 * 4 + 1 = 9.
            final int index = page * PAGE_SIZE + i;
            // The last page may be short; its empty slots keep their width so the tools line up.
            if (index >= tools.size()) {
                slot.setVisibility(View.INVISIBLE);
                // Drops the listener left from this slot's last bind, together with the index it
                // captured.
                slot.setOnClickListener(null);
                continue;
            }
            TextBean tool = tools.get(index);
            slot.setVisibility(View.VISIBLE);
            ((TextView) slot.findViewById(R.id.tv)).setText(tool.title);
            ((ImageView) slot.findViewById(R.id.iv)).setImageResource(tool.imgId);
            // The listener field is read at tap time, so a listener set after binding still takes
            // effect.
            slot.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
            });
        }
    }

    /**
     * Holds the page layout; slots are found by child index, so their order must match the loop in
     * onBindViewHolder.
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        final LinearLayout page;

        PageHolder(@NonNull LinearLayout page) {
            super(page);
            this.page = page;
        }
    }
}
