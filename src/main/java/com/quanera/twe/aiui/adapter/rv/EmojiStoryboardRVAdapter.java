package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.StoryboardBean;
import com.quanera.twe.utils.StringUtil;

import java.util.Collections;

/**
 * Rows of an emoji tweet: number, screen words and picture (a local file or an uploaded URL; GIFs
 * play). Taps on the number (iv), the picture (image_iv) and its clear button (del_iv) go to the
 * child-click listener. One row can be selected; moveUp, moveDown and deleteItem act on the data
 * list itself and keep the selection on the moved row.
 */
public class EmojiStoryboardRVAdapter extends BaseQuickAdapter<StoryboardBean, BaseViewHolder> {

    /** -1 while no row is selected. */
    private int selectedPosition = -1;

    public EmojiStoryboardRVAdapter() {
        super(R.layout.item_emoji_storyboard);
        addChildClickViewIds(R.id.iv, R.id.image_iv, R.id.del_iv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StoryboardBean item) {
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        holder.setText(R.id.iv, String.valueOf(position + 1));
        holder.setText(R.id.words_tv, item.getScreenWords());
        holder.itemView.setSelected(position == selectedPosition);
        ImageView image = holder.getView(R.id.image_iv);
        boolean hasPicture = StringUtil.isNotEmpty(item.getPicUrl());
        if (hasPicture) {
            Glide.with(image).load(item.getPicUrl()).into(image);
        } else {
            Glide.with(image).clear(image);
            image.setImageDrawable(null);
        }
        holder.setGone(R.id.add_tv, hasPicture);
        holder.setGone(R.id.del_iv, !hasPicture);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Swaps the row with the one above it; the first row stays. */
    public void moveUp(int position) {
        if (position <= 0 || position >= getData().size()) {
            return;
        }
        Collections.swap(getData(), position, position - 1);
        selectedPosition = position - 1;
        notifyDataSetChanged();
    }

    /** Swaps the row with the one below it; the last row stays. */
    public void moveDown(int position) {
        if (position < 0 || position >= getData().size() - 1) {
            return;
        }
        Collections.swap(getData(), position, position + 1);
        selectedPosition = position + 1;
        notifyDataSetChanged();
    }

    /** Removes the row; nothing is selected afterwards. */
    public void deleteItem(int position) {
        if (position < 0 || position >= getData().size()) {
            return;
        }
        selectedPosition = -1;
        removeAt(position);
        notifyDataSetChanged();
    }
}
