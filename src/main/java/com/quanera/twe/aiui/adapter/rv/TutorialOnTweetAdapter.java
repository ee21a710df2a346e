/*
 * Fills one card per TutorialOnTweetBean: the title and size as text, a type icon chosen from
 * belong_type, and a preview loaded from the first content image. Any belong_type other than "2",
 * including null, gets the Word icon.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.baseutils.image.ImageLoadHelper;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TutorialOnTweetBean;

/**
 * Tweet tutorials: document type, title, size and the first page as a preview.
 */
public class TutorialOnTweetAdapter extends BaseQuickAdapter<TutorialOnTweetBean, BaseViewHolder> {

    public TutorialOnTweetAdapter() {
        super(R.layout.item_tutorial_on_tweet);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TutorialOnTweetBean item) {
        holder.setText(R.id.title_tv, item.getTitle());
        holder.setText(R.id.size_tv, item.getSize());
        // belong_type "1" is a Word document, "2" a PDF (as on the details screen).
        holder.setImageResource(R.id.type_iv, "2".equals(item.getBelong_type()) ? R.mipmap.ic_pdf : R.mipmap.ic_word);
        // Only the first entry of content_imgs is loaded, through ImageLoadHelper.
        ImageView preview = holder.getView(R.id.preview_iv);
        if (item.getContent_imgs() != null && !item.getContent_imgs().isEmpty()) {
            ImageLoadHelper.with(getContext()).load(item.getContent_imgs().get(0)).apply().into(preview);
        } else {
            // Cleared when there are no images, so a recycled card does not keep the previous
            // tutorial's preview.
            preview.setImageDrawable(null);
        }
    }
}
