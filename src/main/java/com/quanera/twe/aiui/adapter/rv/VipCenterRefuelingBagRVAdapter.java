/*
 * Lists top-up packages as cards showing a title, a video duration and drawing count, a
 * struck-through original price and a promotion price. One card is selected at a time, starting
 * with the first. The selected card's background view is put in the selected state and its price
 * turns blue, while the other cards show white prices. setSelectedPosition moves the selection and
 * rebinds only the two cards involved.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.manager.bean.ChargeInfo;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

public class VipCenterRefuelingBagRVAdapter extends BaseQuickAdapter<ChargeInfo, VipCenterRefuelingBagRVAdapter.ViewHolder> {

    private int selectedPosition = 0;

    public VipCenterRefuelingBagRVAdapter() {
        super(R.layout.item_vip_center_refueling_bag);
    }


    @Override
    protected void convert(@NonNull VipCenterRefuelingBagRVAdapter.ViewHolder holder, ChargeInfo chargeInfo) {
        int position = getItemPosition(chargeInfo);
        holder.titleTv.setText(chargeInfo.getTitle());
        holder.bgIv.setSelected(position == selectedPosition );
        holder.tipTv.setText(String.format("%s视频时长   %s张绘画张数", chargeInfo.getOilVideoDuration(), chargeInfo.oil_aiimg_num));

        // The list price goes through the "#.##" pattern, while the promotion price below is
        // inserted as-is after the currency sign.
        holder.originalPriceTv.setText(String.format("原价%s", Utils.setFormat("#.##", chargeInfo.getPrice())));

        // setFlags replaces the paint's whole flag set, so anti-aliasing is switched back on right
        // after.
        holder.originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.originalPriceTv.getPaint().setAntiAlias(true);// 抗锯齿
        holder.priceTv.setText(String.format("￥%s", chargeInfo.promotionPrice));
        // Both branches set the color because a recycled holder would otherwise keep the previous
        // card's color.
        if (position == selectedPosition) {
            holder.priceTv.setTextColor(getContext().getResources().getColor(R.color.txt_blue));
        } else {
            holder.priceTv.setTextColor(getContext().getResources().getColor(R.color.white));
        }

        // The badge shows only for product ids ending in ".oil.senior"; ids that StringUtil treats
        // as empty hide it.
        if (!StringUtil.isEmpty(chargeInfo.productId) && chargeInfo.productId.endsWith(".oil.senior")) {
            holder.hotTv.setVisibility(View.VISIBLE);
        } else {
            holder.hotTv.setVisibility(View.GONE);
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Ignores negative positions, positions above getItemCount and the current selection, so
     * tapping the selected card again does nothing. Otherwise the new card is notified first, and
     * the old one only if it is still inside the list; moving from 0 to 2 rebinds cards 2 and 0.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position > getItemCount() || position == selectedPosition)
            return;
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(position);
        if (oldPosition >= 0 && oldPosition < getItemCount()) {
            notifyItemChanged(oldPosition);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        final TextView titleTv;
        final TextView tipTv;
        final TextView priceTv;
        final TextView originalPriceTv;
        ImageView bgIv;
        final TextView hotTv;

        public ViewHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            tipTv = (TextView) view.findViewById(R.id.tip_tv);
            priceTv = (TextView) view.findViewById(R.id.price_tv);
            originalPriceTv = (TextView) view.findViewById(R.id.original_price_tv);
            bgIv = (ImageView) view.findViewById(R.id.bg_iv);
            hotTv = (TextView) view.findViewById(R.id.hot_tv);
        }
    }
}
