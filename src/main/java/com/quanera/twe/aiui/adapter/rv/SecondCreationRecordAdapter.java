/*
 * Shows each second-creation task with its name and a state label, and registers iv_more so that
 * taps on it reach the host's child-click listener.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.RecordsVideoSecondCreationBean;

/**
 * Rows of the video second-creation records: name, state and a "more" button (child click on
 * iv_more).
 */
public class SecondCreationRecordAdapter extends BaseQuickAdapter<RecordsVideoSecondCreationBean, BaseViewHolder> {

    public SecondCreationRecordAdapter() {
        super(R.layout.item_work_task);
        addChildClickViewIds(R.id.iv_more);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecordsVideoSecondCreationBean item) {
        // A null task name shows as empty text.
        holder.setText(R.id.tv_title, item.getTaskName() == null ? "" : item.getTaskName());
        TextView stateTv = holder.getView(R.id.tv_status);
        // The error check comes first, so a task flagged both failed and generating reads 生成失败;
        // any task that is neither reads 已完成.
        if (item.isError()) {
            stateTv.setText("生成失败");
        } else if (item.isGenerating()) {
            stateTv.setText("生成中");
        } else {
            stateTv.setText("已完成");
        }
        // Only generating tasks get the selected state, which the label's styling can use.
        stateTv.setSelected(item.isGenerating());
    }
}
