/*
 * Binds stored history records into rows showing their content and a formatted time, registers the
 * delete button for child-click callbacks, and takes part in the library's load-more paging
 * through LoadMoreModule. One formatter and one Date are created in the constructor and shared by
 * every bind.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.quanera.twe.R;
import com.quanera.twe.db.entity.HistoryRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 历史记录
 */
public class HistoryRecordsRVAdapter extends BaseQuickAdapter<HistoryRecord, HistoryRecordsRVAdapter.ViewHolder> implements LoadMoreModule {

    private SimpleDateFormat timeFormat;
    /**
     * Reused for every row and reset from the record's time before formatting, so it holds no
     * row's state between binds.
     */
    private Date date;

    public HistoryRecordsRVAdapter() {
        super(R.layout.item_history_records);
        timeFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
        date = new Date();
        addChildClickViewIds(R.id.item_history_delete);
    }

    @Override
    protected void convert(@NonNull HistoryRecordsRVAdapter.ViewHolder holder, HistoryRecord record) {
        TextView contentTv = holder.getView(R.id.item_history_content);
        TextView timeTv = holder.getView(R.id.item_history_time);
        contentTv.setText(record.content);
        // The record's time is read as milliseconds since the epoch, which Date.setTime expects;
        // the pattern prints the date and a 24-hour time separated by three spaces.
        date.setTime(record.time);
        timeTv.setText(timeFormat.format(date));
    }

    static class ViewHolder extends BaseViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }


}
