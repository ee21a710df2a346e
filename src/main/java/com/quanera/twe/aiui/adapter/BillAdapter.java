/*
 * A ListView adapter for bills, using the view-holder pattern. Bills of type "12" to "14" are
 * labelled 会员充值 and show an invoice status; all other bills show 消费 with a blank status.
 */
package com.quanera.twe.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.Bills;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the bill history (BillsActivity): what was bought, the order number, the amount and,
 * for invoiceable bills (type "12"-"14"), where the invoice stands.
 */
public class BillAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null; setData replaces a null list with an empty one.
     */
    private List<Bills.HistoryBean> data = new ArrayList<>();

    public BillAdapter(Context context) {
        this.context = context;
    }

    /** Takes the list as it is; the caller refreshes the adapter. */
    public void setData(List<Bills.HistoryBean> data) {
        // Does not call notifyDataSetChanged, so the caller must refresh the list.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Bills.HistoryBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and tags a holder only for new rows; recycled rows reuse their tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bills.HistoryBean bill = data.get(position);
        boolean invoiceable = isInvoiceable(bill.getType());
        holder.nameTv.setText(invoiceable ? "会员充值" : "消费");
        // A null trade number shows as an empty suffix instead of "null".
        holder.noTv.setText("订单号：" + (bill.getTradeno() == null ? "" : bill.getTradeno()));
        // A null fee is formatted as "0"; otherwise the fee is formatted with the pattern "#.##".
        holder.feeTv.setText("￥" + Utils.setFormat("#.##", bill.getFee() == null ? "0" : bill.getFee()));
        // Rows that cannot be invoiced clear the status text, so a recycled row keeps no old
        // status.
        holder.stateTv.setText(invoiceable ? invoiceState(bill.getState()) : "");
        return convertView;
    }

    private static boolean isInvoiceable(String type) {
        return "12".equals(type) || "13".equals(type) || "14".equals(type);
    }

    /** State "0" not applied yet, "1" under review, "2" rejected, "3" issued. */
    private static String invoiceState(String state) {
        // Any state other than "1" to "3", including "0" and null, falls through to 申请发票.
        if ("1".equals(state)) {
            return "开票审核中";
        } else if ("2".equals(state)) {
            return "已驳回，可重新申请";
        } else if ("3".equals(state)) {
            return "已开票";
        }
        return "申请发票";
    }

    static class ViewHolder {
        final TextView nameTv;
        final TextView noTv;
        final TextView feeTv;
        final TextView stateTv;

        ViewHolder(View view) {
            nameTv = view.findViewById(R.id.bill_name_tv);
            noTv = view.findViewById(R.id.bill_no_tv);
            feeTv = view.findViewById(R.id.bill_fee_tv);
            stateTv = view.findViewById(R.id.bill_state_tv);
        }
    }
}
