/*
 * Displays font choices as preview images and tracks one selected entry, whose data callers read
 * back through the getSelected accessors. Previews are loaded from fontDir joined to each item's
 * preview URL, so setFontDir is expected before items bind; a null directory would be joined in as
 * the text "null". The selected row gets a blue border and every other row a gray one. Each
 * selection accessor indexes the data list with selectedPosition, so a valid index must be set
 * first, because the initial -1 is not one.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.baseutils.image.ImageLoadHelper;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.FontBean;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.StringUtil;
import common.util.log.LogUtil;

/**
 * @Description 字体列表适配器
 */
public class FontListRVAdapter extends BaseQuickAdapter<FontBean, FontListRVAdapter.ViewHolder> {

    public int selectedPosition = -1;//选中项
    private String fontDir;//字体文件目录

    /**
     * Rebinds both the previous and the new row so the old one drops its blue border and the new
     * one gains it; moving from 2 to 5 redraws rows 2 and 5. The caller supplies an index inside
     * the data list.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getFontDir() {
        return fontDir;
    }

    /**
     * An entry whose font URL is empty yields an empty string instead of its name;
     * getSelectedFontName below follows the same rule.
     */
    public String getSelectedName() {
        if (StringUtil.isEmpty(getData().get(selectedPosition).getFontUrl())) {
            return "";
        } else {
            return getData().get(selectedPosition).getName();
        }
    }

    /**
     * Joins the item's code and the extension taken from its font URL with a dot, so the file is
     * named by code rather than by the URL's own file name.
     */
    public String getSelectedFileName() {
        FontBean fontBean = getData().get(selectedPosition);
        return fontBean.getCode() + "." + FileUtil.getExtensionNameFromUrl(fontBean.getFontUrl());
    }

    public void setFontDir(String fontDir) {
        this.fontDir = fontDir;
    }

    /**
     * Plain concatenation with no separator added, so fontDir must end with whatever separator the
     * stored font URL needs.
     */
    public String getSelectedFontPath() {
        return getFontDir() + getData().get(selectedPosition).getFontUrl();
    }

    public String getSelectedCode() {
        return getData().get(selectedPosition).getCode();
    }

    public String getSelectedFontName() {
        if (StringUtil.isEmpty(getData().get(selectedPosition).getFontUrl())) {
            return "";
        } else {
            return getData().get(selectedPosition).getFontName();
        }
    }

    public FontListRVAdapter() {
        super(R.layout.item_font_list);
    }

    public FontListRVAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull FontListRVAdapter.ViewHolder holder, FontBean bean) {
        LogUtil.d(getFontDir() + bean.getPreviewUrl());
        ImageLoadHelper.with(getContext()).placeholder(R.mipmap.icon_font1).load(getFontDir() + bean.getPreviewUrl()).into(holder.previewIv);
        // The border is picked by comparing the stored selection with this bean's index in the
        // data list, which is why setSelectedPosition notifies both rows.
        holder.selectedBorderRl.setBackgroundResource(selectedPosition == getItemPosition(bean) ? R.drawable.rect_white_5_stroke_blue : R.drawable.rect_white_5_stroke_gray);
    }

    static class ViewHolder extends BaseViewHolder {
        private final ImageView previewIv;
        private final RelativeLayout selectedBorderRl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            previewIv = findView(R.id.iv);
            selectedBorderRl = findView(R.id.rl);
        }
    }
}
