package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.PaintingStyleBean;

/**
 * Grid or row of AI painting styles (icon and name) with one selected style. Nothing is
 * selected until a caller selects a position.
 */
public class CartoonTweetStyleAdapter extends BaseQuickAdapter<PaintingStyleBean, BaseViewHolder> {

    private int selectedPosition = -1;

    public CartoonTweetStyleAdapter() {
        this(R.layout.item_cartoom_tweet_style);
    }

    /**
     * @param layoutResId an item layout with style_iv, style_frame and style_tv
     */
    public CartoonTweetStyleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PaintingStyleBean item) {
        holder.setText(R.id.style_tv, item.getStyleName());
        ImageView icon = holder.getView(R.id.style_iv);
        Glide.with(icon).load(item.getIcon()).into(icon);
        boolean selected = holder.getLayoutPosition() == selectedPosition;
        holder.getView(R.id.style_frame).setSelected(selected);
        holder.getView(R.id.style_tv).setSelected(selected);
    }

    public void setSelected(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * The selected style, or null while nothing is selected.
     */
    public PaintingStyleBean getSelectedItem() {
        return getItemOrNull(selectedPosition);
    }

    /**
     * The style id of the selected style, as the server's "style" field takes it; empty while
     * nothing is selected.
     */
    public String getSelectedStyle() {
        PaintingStyleBean bean = getSelectedItem();
        return bean == null ? "" : bean.getStyleId();
    }

    /**
     * Position of the style with this style id, or -1.
     */
    public int getPositionByStyleId(String styleId) {
        for (int i = 0; i < getData().size(); i++) {
            if (styleId != null && styleId.equals(getData().get(i).getStyleId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the style with this style id and returns it. When the list has no such style the
     * selection is cleared without a redraw and null comes back, so the caller redraws.
     */
    public PaintingStyleBean findByStyleId(String styleId) {
        int position = getPositionByStyleId(styleId);
        if (position == -1) {
            selectedPosition = -1;
            return null;
        }
        setSelected(position);
        return getItem(position);
    }
}
