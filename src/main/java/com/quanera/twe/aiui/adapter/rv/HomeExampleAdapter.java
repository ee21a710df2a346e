/*
 * Binds each example video to a row showing its name and its cover image, which is loaded from the
 * item's cover URL through the shared image loading helper.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.baseutils.image.ImageLoadHelper;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.HomeExampleBean;

/**
 * Example videos of one category: cover and name of each.
 */
public class HomeExampleAdapter extends BaseQuickAdapter<HomeExampleBean, BaseViewHolder> {

    public HomeExampleAdapter() {
        super(R.layout.item_home_example);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeExampleBean item) {
        holder.setText(R.id.tv_name, item.getName());
        ImageView cover = holder.getView(R.id.iv_cover);
        // The loader is bound to the adapter's context from getContext rather than to the cover
        // view itself.
        ImageLoadHelper.with(getContext()).load(item.getCover_url()).apply().into(cover);
    }
}
