/*
 * Binds subtitle-removal task rows: the name (empty when null), a label from stateText for the
 * status code, and the selected state from isGenerating.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.WorkVideoRemoveSubtitlesBean;

/**
 * Rows of the subtitle-removal task list: name, state and a "more" button (child click on
 * iv_more).
 */
public class WorkVideoRemoveSubtitlesAdapter extends BaseQuickAdapter<WorkVideoRemoveSubtitlesBean, BaseViewHolder> {

    public WorkVideoRemoveSubtitlesAdapter() {
        super(R.layout.item_work_task);
        addChildClickViewIds(R.id.iv_more);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WorkVideoRemoveSubtitlesBean item) {
        holder.setText(R.id.tv_title, item.getTaskName() == null ? "" : item.getTaskName());
        TextView stateTv = holder.getView(R.id.tv_status);
        stateTv.setText(stateText(item.getStatus()));
        stateTv.setSelected(item.isGenerating());
    }

    /** Status 0 queued, 1 running, 2 failed, 3 done. */
    static String stateText(int status) {
        switch (status) {
            case 0:
                return "排队中";
            case 1:
                return "生成中";
            case 2:
                return "生成失败";
            // Any code other than 0 to 2 reads 已完成. That covers 3, and also negative or unknown
            // codes.
            default:
                return "已完成";
        }
    }
}
