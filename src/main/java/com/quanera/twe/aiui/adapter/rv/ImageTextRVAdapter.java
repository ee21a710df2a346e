/*
 * Binds each TextBean to a row with a title and an image taken from the bean's drawable resource
 * id, so no image loading library is involved.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

/**
 * @Description 图文列表适配器
 */
public class ImageTextRVAdapter extends BaseQuickAdapter<TextBean, ImageTextRVAdapter.ViewHolder> {


    public ImageTextRVAdapter() {
        super(R.layout.item_image_text);
    }

    @Override
    protected void convert(@NonNull ImageTextRVAdapter.ViewHolder holder, TextBean textBean) {
        holder.titleTv.setText(textBean.title);
        // imgId must be a valid drawable resource id, since setImageResource resolves it from the
        // app's resources.
        holder.imageIv.setImageResource(textBean.imgId);

    }

    /**
     * Lets another layout be used as long as it contains the tv and iv ids the holder looks up.
     */
    public ImageTextRVAdapter(int layoutResId) {
        super(layoutResId);
    }

    static class ViewHolder extends BaseViewHolder {
        private final TextView titleTv;
        private final ImageView imageIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = findView(R.id.tv);
            imageIv = findView(R.id.iv);
        }
    }
}
