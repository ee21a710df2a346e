/*
 * Binds one works-tab row from either a WorkTaskBean3 or a DBWorkInfo into the same four locals
 * (title, cover, state, generating), then the shared tail draws the row from them. Both branches
 * check error before generating before done. Any row that is generating gets the selected status
 * label and the default cover.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.WorkTaskBean3;

/**
 * Rows of the works tab: cover, name, state and a "more" button (child click on iv_more). The
 * server list holds WorkTaskBean3, the older local list DBWorkInfo; each row is drawn from
 * whichever it holds.
 */
public class WorkAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public WorkAdapter() {
        super(R.layout.item_work);
        addChildClickViewIds(R.id.iv_more);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        String title;
        String cover;
        String state;
        boolean generating;
        // Any item that is not a WorkTaskBean3 is cast to DBWorkInfo, so the list may hold only
        // these two types.
        if (item instanceof WorkTaskBean3) {
            WorkTaskBean3 task = (WorkTaskBean3) item;
            title = task.getTaskName();
            cover = task.getCoverUrl();
            generating = task.isGenerating();
            // Error is tested first, so a failed task reads 生成失败 even while isGenerating is true;
            // generating still selects the label and hides the cover below.
            if (task.isError()) {
                state = "生成失败";
            } else if (generating) {
                // While generating, status 0 reads 排队中 and any other status reads 生成中.
                state = task.getStatus() == 0 ? "排队中" : "生成中";
            } else {
                state = "已完成";
            }
        } else {
            DBWorkInfo work = (DBWorkInfo) item;
            title = work.getTitle();
            cover = work.getCoverUrl();
            generating = work.isGenerating();
            if (work.isError()) {
                state = "生成失败";
            } else if (generating) {
                state = "生成中";
            } else {
                // A finished local work whose status string is "9" reads 已导出; any other status
                // reads 已完成.
                state = "9".equals(work.status) ? "已导出" : "已完成";
            }
        }
        holder.setText(R.id.tv_title, title == null ? "" : title);
        TextView stateTv = holder.getView(R.id.tv_status);
        stateTv.setText(state);
        stateTv.setSelected(generating);
        ImageView coverIv = holder.getView(R.id.iv_cover);
        // A generating row never loads its cover URL. The placeholder and error images match the
        // default, so a slow or failed load looks like a missing cover.
        if (generating || cover == null || cover.isEmpty()) {
            coverIv.setImageResource(R.mipmap.icon_defult_pic);
        } else {
            Glide.with(getContext()).load(cover).placeholder(R.mipmap.icon_defult_pic)
                    .error(R.mipmap.icon_defult_pic).into(coverIv);
        }
        // Set on every bind because holders are recycled between rows.
        holder.getView(R.id.iv_more).setVisibility(View.VISIBLE);
    }
}
