/*
 * Lists portrait or ID-photo templates with a cover image and, for one display type, a name. The
 * type passed at construction is compared against the constants in AIDrawResultActivity, so one
 * adapter class serves both cases. The selected position starts at 0 and is changed through
 * setSelectedPosition, which notifies only the rows whose selection changes.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.baseutils.widget.RoundImageView;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawResultActivity;
import com.quanera.twe.network.bean.PortraitAndIDCardsBean;

/**
 * @Description 人像与证件照列表适配器
 */
public class PortraitAndIdCardRVAdapter extends BaseQuickAdapter<PortraitAndIDCardsBean, PortraitAndIdCardRVAdapter.ViewHolder> {


    private int selectedPosition = 0;
    private int type;

    public PortraitAndIdCardRVAdapter(int layoutResId,int viewType) {
        super(layoutResId);
        type = viewType;
    }

    @Override
    protected void convert(@NonNull PortraitAndIdCardRVAdapter.ViewHolder holder, PortraitAndIDCardsBean bean) {
        // skipMemoryCache(false) leaves Glide's memory cache in use, and the placeholder shows
        // until the cover arrives.
        Glide.with(getContext()).load(bean.getCove_url()).skipMemoryCache(false).placeholder(R.mipmap.default_portrait_image).into(holder.avatarIv);
        // Only TYPE_FIRST writes the name; for other types the name view is not touched here.
        if (type == AIDrawResultActivity.TYPE_FIRST) {
            holder.nameTv.setText(bean.getName());
        } else if (type == AIDrawResultActivity.TYPE_SECOND) {
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Positions below 0 or above getItemCount are ignored, while a position equal to the count
     * passes this check. The new row is notified first, and the old one only if it still lies
     * inside the list. With five items, moving from 0 to 3 notifies rows 3 and 0.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position > getItemCount()){
            return;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        if (oldPosition < 0 || oldPosition >= getItemCount()){
            return;
        }
        notifyItemChanged(oldPosition);
    }

    static class ViewHolder extends BaseViewHolder {
        private final RoundImageView avatarIv;
        private final TextView nameTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarIv = findView(R.id.iv);
            nameTv = findView(R.id.tv);
        }
    }
}
