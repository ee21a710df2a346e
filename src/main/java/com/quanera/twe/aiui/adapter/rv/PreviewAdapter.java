package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

import java.util.List;

/**
 * The strip of page numbers under the picture-tweet pages; the page in the middle of the page list
 * (setCenterPosition) is outlined. The list given to the constructor is held, not copied.
 */
public class PreviewAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    private int centerPosition = 0;

    public PreviewAdapter(List<TextBean> data) {
        super(R.layout.item_graphic_picture_preview, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        holder.setText(R.id.page_tv, String.valueOf(position + 1));
        holder.getView(R.id.page_tv).setSelected(position == centerPosition);
    }

    public void setCenterPosition(int position) {
        if (position == centerPosition) {
            return;
        }
        centerPosition = position;
        notifyDataSetChanged();
    }
}
