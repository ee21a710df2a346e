/*
 * Shows each item as a plain swatch whose background is the colour parsed from the item's title.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

/**
 * Colour swatches; each item's title is a colour string such as "#RRGGBB".
 */
public class ColorAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on a string it cannot parse, so every title must hold a valid
        // colour.
        holder.getView(R.id.color_view).setBackgroundColor(Color.parseColor(item.title));
    }
}
