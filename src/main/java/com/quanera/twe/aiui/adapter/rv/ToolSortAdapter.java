/*
 * Keeps two lists: allTools, the full copy made in setData, and shown, the subset on screen.
 * setData fills both. filter rebuilds shown from allTools by substring match and redraws. getItem,
 * getItemCount and binding all read shown, so a position from a listener must be resolved through
 * getItem rather than through the caller's own list. Click and long-click callbacks pass along the
 * RecyclerView stored when the adapter was attached.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.ToolsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The private-assistant tools as rows (name and description). filter keeps the tools whose title,
 * name or description contains the text; positions passed to the listeners index the rows shown.
 */
public class ToolSortAdapter extends RecyclerView.Adapter<ToolSortAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Changed only by setData; filter never touches it, so an empty filter brings every tool back.
     */
    private final List<ToolsBean> allTools = new ArrayList<>();
    /**
     * Always a subset of allTools, kept in the same order.
     */
    private final List<ToolsBean> shown = new ArrayList<>();
    private ItemClickListeners.OnItemClickListener onItemClickListener;
    private ItemClickListeners.OnItemLongClickListener onItemLongClickListener;
    private RecyclerView recyclerView;

    public ToolSortAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<ToolsBean> tools) {
        allTools.clear();
        // Both lists are cleared first, so a null argument leaves the adapter empty.
        shown.clear();
        if (tools != null) {
            allTools.addAll(tools);
            shown.addAll(tools);
        }
        notifyDataSetChanged();
    }

    public ToolsBean getItem(int position) {
        return shown.get(position);
    }

    /** Shows only the tools matching the text; empty text shows them all. */
    public void filter(String text) {
        shown.clear();
        for (ToolsBean tool : allTools) {
            // String.contains is case-sensitive, so "Pic" matches a title "Picture" but "pic" does
            // not; null text keeps every tool, the same as empty text.
            if (text == null || text.isEmpty() || contains(tool.title, text) || contains(tool.name, text)
                    || contains(tool.desc, text)) {
                shown.add(tool);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String value, String text) {
        // A null field never matches.
        return value != null && value.contains(text);
    }

    public void setOnItemClickListener(ItemClickListeners.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemClickListeners.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_tool_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ToolsBean tool = shown.get(position);
        // Falls back to the name when the title is null; a null description becomes empty text.
        holder.titleTv.setText(tool.title != null ? tool.title : tool.name);
        holder.descTv.setText(tool.desc == null ? "" : tool.desc);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The NO_POSITION check drops taps on a row that is being removed or is not yet laid
            // out.
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(recyclerView, v, pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Returns false, leaving the long press unconsumed, when there is no listener or no
            // position; otherwise the listener's own result decides.
            return onItemLongClickListener != null && pos != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClick(recyclerView, v, pos);
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView descTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            descTv = itemView.findViewById(R.id.tv_desc);
        }
    }
}
