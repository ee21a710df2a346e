package com.quanera.twe.aiui.adapter.rv;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

import java.util.Locale;

/**
 * Single-choice list of text options (output formats on the converter screens, tabs elsewhere):
 * each row shows the item's title in content_tv, and the chosen row is drawn selected.
 */
public class FormatListAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    /**
     * Starts at the first row, so a format is chosen before any tap.
     */
    private int selectedIndex = 0;

    public FormatListAdapter() {
        super(R.layout.item_format_list);
    }

    public FormatListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Redraws the old and the new row.
     */
    public void setSelectedIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(old);
        notifyItemChanged(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The chosen format as a file extension with its dot, e.g. "MP4" gives ".mp4".
     */
    public String getSelectedFormat() {
        return "." + getItem(selectedIndex).title.toLowerCase(Locale.ROOT);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        TextView contentTv = holder.getView(R.id.content_tv);
        contentTv.setText(item.title);
        // Set on every bind, because rows are recycled.
        contentTv.setSelected(getItemPosition(item) == selectedIndex);
    }
}
