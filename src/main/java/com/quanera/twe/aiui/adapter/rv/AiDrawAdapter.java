/*
 * Keeps its own list of cards. setData replaces the whole list, while addData appends a page with
 * a range insert so cards already shown are not rebound. Each bind loads the picture with Glide,
 * using the same default image as both placeholder and error image. Each bind also sets a click
 * handler that reports the tapped position together with the RecyclerView saved when the adapter
 * was attached.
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

import com.bumptech.glide.Glide;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.AiDrawInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the AI-drawing gallery for a staggered grid: the picture at its own aspect ratio over
 * its prompt.
 */
public class AiDrawAdapter extends RecyclerView.Adapter<AiDrawAdapter.ViewHolder> {

    private final Context context;
    /**
     * The list is final and filled by copying. getData hands out this same list, so a caller that
     * changes it must also call a notify method or the grid will not match the data.
     */
    private final List<AiDrawInfo2> data = new ArrayList<>();
    private ItemClickListeners.OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    public AiDrawAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the whole list; null clears it. */
    public void setData(List<AiDrawInfo2> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // A full refresh is used because every position may have changed.
        notifyDataSetChanged();
    }

    /** Appends a page below the cards already shown. */
    public void addData(List<AiDrawInfo2> list) {
        // A null or empty page returns early, so no notify call is made.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The first new row takes the old size as its position. For example, with 20 cards shown
        // and a page of 10, rows 20 to 29 are reported as inserted.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<AiDrawInfo2> getData() {
        return data;
    }

    public void setOnItemClickListener(ItemClickListeners.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView is stored only to pass to the click listener. It stays null until the
        // adapter is attached.
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_draw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AiDrawInfo2 info = data.get(position);
        // A null prompt is shown as empty text instead of the previous card's prompt, because rows
        // are reused.
        holder.promptTv.setText(info.getPrompt() == null ? "" : info.getPrompt());
        Glide.with(context).load(info.getPic_url()).placeholder(R.mipmap.icon_defult_pic)
                .error(R.mipmap.icon_defult_pic).into(holder.imageView);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the row was bound, because rows
            // can move after binding. NO_POSITION means the row is no longer in the data, and such
            // a tap is dropped.
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(recyclerView, v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView promptTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            promptTv = itemView.findViewById(R.id.tv_prompt);
        }
    }
}
