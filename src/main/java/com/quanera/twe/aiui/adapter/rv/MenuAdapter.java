package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.manager.bean.ChargeInfo;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.utils.StringUtil;

/**
 * What VIP brings (DataManager.getVipMenu) on the VIP screens, in the row layout the host passes.
 * Video generation (id 1) and picture generation (id 2) show what the chosen plan includes once
 * {@link #setChargeInfo(ChargeInfo)} has been called; the host refreshes those rows.
 */
public class MenuAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    private ChargeInfo chargeInfo;

    public MenuAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        holder.setImageResource(R.id.menu_iv, item.imgId);
        holder.setText(R.id.menu_title_tv, item.title);
        String text = item.text;
        if (chargeInfo != null) {
            if (item.id == 1 && included(chargeInfo.getOilVideoDuration())) {
                text = "含" + chargeInfo.getOilVideoDuration() + "视频时长";
            } else if (item.id == 2 && included(chargeInfo.oil_aiimg_num)) {
                text = "含" + chargeInfo.oil_aiimg_num + "张绘画";
            }
        }
        holder.setText(R.id.menu_text_tv, text);
    }

    /** A plan that includes none ("" or "0") keeps the item's own description. */
    private static boolean included(String amount) {
        return StringUtil.isNotEmpty(amount) && !"0".equals(amount.trim());
    }
}
