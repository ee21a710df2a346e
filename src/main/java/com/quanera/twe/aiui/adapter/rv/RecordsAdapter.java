/*
 * Shows each saved favourite record as a row holding its content text; implementing LoadMoreModule
 * turns on the library's load-more support, so the host can append further pages.
 */
package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.db.entity.RecordEntity;

/**
 * Favourite records, paged through the load-more module; a row shows the saved text.
 */
public class RecordsAdapter extends BaseQuickAdapter<RecordEntity, BaseViewHolder> implements LoadMoreModule {

    public RecordsAdapter() {
        super(R.layout.item_records);
    }

    public RecordEntity getRecord(int position) {
        // Uses getItem, which indexes the data list directly and fails outside its range, unlike
        // getItemOrNull.
        return getItem(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecordEntity item) {
        holder.setText(R.id.content_tv, item.content);
    }
}
