package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.VideoBackdropBean;

/**
 * Horizontal list of backdrop images for the video-backdrop screens; the chosen one is framed.
 */
public class VideoBackdropRVAdapter extends BaseQuickAdapter<VideoBackdropBean, BaseViewHolder> {

    /**
     * -1 until the screen selects a row.
     */
    private int selectedIndex = -1;

    public VideoBackdropRVAdapter() {
        super(R.layout.item_video_backdrop);
    }

    public void setSelectedPosition(int position) {
        int old = selectedIndex;
        selectedIndex = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Null while nothing is selected.
     */
    public VideoBackdropBean getSelectedItem() {
        if (selectedIndex < 0 || selectedIndex >= getData().size()) {
            return null;
        }
        return getItem(selectedIndex);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoBackdropBean item) {
        ImageView backdropIv = holder.getView(R.id.backdrop_iv);
        Glide.with(getContext()).load(item.getUrl()).placeholder(android.R.color.darker_gray).into(backdropIv);
        // Set on every bind, because rows are recycled.
        holder.itemView.setSelected(getItemPosition(item) == selectedIndex);
    }
}
