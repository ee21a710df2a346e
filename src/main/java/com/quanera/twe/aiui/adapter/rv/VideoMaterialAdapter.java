package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.VideoMaterialBean;
import com.quanera.twe.utils.StringUtil;

/**
 * Opening or ending videos of a video remix. Style 0: server materials, one selected (the first
 * at start). Style 1: the "ask to follow" ending, whose add label and picture (add_tv,
 * bg_select_iv) are child clicks. Style 2: album picks with a delete label (tv); the item with
 * id -99 is the "pick a video" entry.
 */
public class VideoMaterialAdapter extends BaseQuickAdapter<VideoMaterialBean, BaseViewHolder> {

    private int selectedPosition = 0;
    private int styleType = 0;

    public VideoMaterialAdapter() {
        this(R.layout.item_video_material);
    }

    /**
     * @param layoutResId an item layout with bg_select_iv, material_frame, add_tv, tv and name_tv
     */
    public VideoMaterialAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.tv, R.id.add_tv, R.id.bg_select_iv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoMaterialBean item) {
        boolean entry = item.getId() == -99;
        holder.setText(R.id.name_tv, item.getVideoName());
        ImageView cover = holder.getView(R.id.bg_select_iv);
        String video = StringUtil.isNotEmpty(item.getLocalUrl()) ? item.getLocalUrl() : item.getVideoUrl();
        if (entry || StringUtil.isEmpty(video)) {
            Glide.with(cover).clear(cover);
        } else {
            // A video file or URL gives its first frame.
            Glide.with(cover).load(video).into(cover);
        }
        holder.setGone(R.id.add_tv, !(entry || styleType == 1));
        holder.setGone(R.id.tv, entry || styleType != 2);
        holder.getView(R.id.material_frame).setSelected(!entry && holder.getLayoutPosition() == selectedPosition);
    }

    /**
     * @param styleType 0 server materials, 1 "ask to follow" ending, 2 album picks
     */
    public void setStyleType(int styleType) {
        this.styleType = styleType;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The selected material, or null while nothing is selected.
     */
    public VideoMaterialBean getSelectedItem() {
        return getItemOrNull(selectedPosition);
    }
}
