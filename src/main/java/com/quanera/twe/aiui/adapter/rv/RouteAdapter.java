/*
 * Shows each route numbered from one, as "线路N：route", and keeps one chosen route, redrawing only
 * the old and the new row when the choice changes.
 */
package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.RouteStatusesBean;

/**
 * Subtitle-removal routes as a single-choice list; the first route starts selected.
 */
public class RouteAdapter extends BaseQuickAdapter<RouteStatusesBean.RouteStatus, BaseViewHolder> {

    private int selectedPosition = 0;

    public RouteAdapter() {
        super(R.layout.item_route);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RouteStatusesBean.RouteStatus item) {
        // getItemPosition searches the data for this item, so the second route always shows 线路2,
        // whatever header rows the list has.
        holder.setText(R.id.tv_route, "线路" + (getItemPosition(item) + 1) + "：" + item.getRoute());
        holder.getView(R.id.tv_route).setSelected(getItemPosition(item) == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both positions are checked against getItemCount, so a choice made before the data
        // arrives, or an old one now past the end, is not redrawn.
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /** The chosen route, or null while the list is empty. */
    public RouteStatusesBean.RouteStatus getSelectedItem() {
        // Also returns null when the selection was set to -1 or lies past the end of the data.
        if (selectedPosition < 0 || selectedPosition >= getData().size()) {
            return null;
        }
        return getData().get(selectedPosition);
    }
}
