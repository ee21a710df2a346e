/*
 * Banner page holder: finds the image view once in initView, then sets each page's drawable from
 * data.imgId.
 */
package com.quanera.twe.aiui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

/**
 * One page of the home banner: shows the banner's picture (TextBean.imgId).
 */
public class BannerViewHolder extends Holder<TextBean> {
    private ImageView bannerImage;

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        bannerImage = itemView.findViewById(R.id.iv_banner);
        // FIT_XY stretches the picture to fill the view, ignoring its aspect ratio.
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void updateUI(TextBean data) {
        // imgId is used as a drawable resource id.
        bannerImage.setImageResource(data.imgId);
    }
}
