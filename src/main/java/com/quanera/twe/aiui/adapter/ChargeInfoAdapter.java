package com.quanera.twe.aiui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanera.twe.R;
import com.quanera.twe.manager.bean.ChargeInfo;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP plan grid (VipPayFragment, VipCenterActivity): title, price to pay and, when it differs,
 * the struck-through list price. The card at selectedPosition is drawn chosen; the hosts set it
 * and refresh the adapter.
 */
public class ChargeInfoAdapter extends BaseAdapter {

    private final Context context;
    private List<ChargeInfo> data = new ArrayList<>();
    /** The chosen plan; the first one until the user picks another. */
    public int selectedPosition = 0;

    public ChargeInfoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ChargeInfo> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ChargeInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChargeInfo info = data.get(position);
        // Activated rather than selected: the grid resets the selected state of its rows itself.
        convertView.setActivated(position == selectedPosition);
        holder.titleTv.setText(info.getTitle());
        holder.priceTv.setText("￥" + Utils.setFormat("#.##", info.getPromotionPrice()));
        // The list price is shown struck through only when the plan is sold below it.
        if (StringUtil.isNotEmpty(info.getPrice()) && !Utils.setFormat("#.##", info.getPrice())
                .equals(Utils.setFormat("#.##", info.getPromotionPrice()))) {
            holder.originTv.setVisibility(View.VISIBLE);
            holder.originTv.setText("￥" + Utils.setFormat("#.##", info.getPrice()));
            holder.originTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.originTv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        final TextView titleTv;
        final TextView priceTv;
        final TextView originTv;

        ViewHolder(View view) {
            titleTv = view.findViewById(R.id.charge_title_tv);
            priceTv = view.findViewById(R.id.charge_price_tv);
            originTv = view.findViewById(R.id.charge_origin_tv);
        }
    }
}
