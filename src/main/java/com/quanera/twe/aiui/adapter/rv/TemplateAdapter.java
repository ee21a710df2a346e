package com.quanera.twe.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

/**
 * Aspect-ratio choices of the crop screens: an icon (imgId) over the ratio's title, with the
 * chosen one drawn selected. Its radio is the width / height the crop box takes (-1 = free).
 */
public class TemplateAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    /**
     * Starts at the first row, so getSelectedItem has an answer before any tap.
     */
    private int selectedPosition = 0;

    public TemplateAdapter() {
        super(R.layout.item_template);
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public TextBean getSelectedItem() {
        return getItem(selectedPosition);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        View root = holder.itemView;
        ImageView iconIv = holder.getView(R.id.icon_iv);
        TextView titleTv = holder.getView(R.id.title_tv);
        if (item.imgId != 0) {
            iconIv.setImageResource(item.imgId);
        }
        titleTv.setText(item.title);
        // Set on every bind, because rows are recycled.
        root.setSelected(getItemPosition(item) == selectedPosition);
    }
}
