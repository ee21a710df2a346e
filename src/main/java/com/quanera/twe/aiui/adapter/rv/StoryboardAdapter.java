/*
 * Binds each StoryboardBean to a thumbnail cell: Glide loads its picture, its screen words fill
 * the label, and the frame is marked selected when the holder's layout position equals
 * selectedPosition. setSelectedPosition redraws every row, so the old and new frames both update
 * in one call.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.StoryboardBean;

/**
 * Storyboards of a cloud work: picture and screen words, with one selected storyboard; nothing
 * is selected at first.
 */
public class StoryboardAdapter extends BaseQuickAdapter<StoryboardBean, BaseViewHolder> {

    /**
     * -1 matches no position, so no frame is drawn selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public StoryboardAdapter() {
        super(R.layout.item_storyboard_thumb);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StoryboardBean item) {
        ImageView image = holder.getView(R.id.thumb_iv);
        Glide.with(image).load(item.getPicUrl()).into(image);
        holder.setText(R.id.thumb_tv, item.getScreenWords());
        // Compares the layout position, not the bean, so the mark stays on the same index even if
        // the list contents change.
        holder.getView(R.id.thumb_frame).setSelected(holder.getLayoutPosition() == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
