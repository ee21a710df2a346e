/*
 * Drives a sectioned tool list from one flat list of RightBean, where isTitle splits the rows into
 * two view types. getItemViewType picks the type for each position, getItemLayoutId maps that type
 * to a layout, and createViewHolder builds the matching holder, so all three must agree on the
 * same two constants. Title holders get a null listener. Tool holders get the adapter's listener
 * and look up their icon by resource name each time they are bound.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.RightBean;

import java.util.List;

/**
 * The tools list of the tools page: a full-width title row per category followed by its tools
 * (icon, name, description). Only tool rows report taps.
 */
public class SortAdapter extends BaseRVAdapter<RightBean> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_TOOL = 1;

    public SortAdapter(Context context, List<RightBean> data, OnItemClickListener listener) {
        super(context, data, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided per row, so one list can mix sections; for example, [title, tool,
        // tool] gives types 0, 1, 1.
        return data.get(position).isTitle() ? TYPE_TITLE : TYPE_TOOL;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Any type other than TYPE_TITLE gets the detail layout.
        return viewType == TYPE_TITLE ? R.layout.item_sort_title : R.layout.item_sort_detail;
    }

    @Override
    protected BaseRVViewHolder createViewHolder(View view, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(view, viewType);
        }
        // The click listener is handed over only here, so only tool rows are wired for taps.
        return new ToolHolder(view, viewType, onItemClickListener);
    }

    private static class TitleHolder extends BaseRVViewHolder<RightBean> {
        private final TextView titleTv;

        TitleHolder(View view, int viewType) {
            // A null listener keeps title rows from reporting taps.
            super(view, viewType, null);
            titleTv = view.findViewById(R.id.tv_title);
        }

        @Override
        public void bind(RightBean item, int position) {
            titleTv.setText(item.getName());
        }
    }

    private class ToolHolder extends BaseRVViewHolder<RightBean> {
        private final ImageView iconIv;
        private final TextView nameTv;
        private final TextView desTv;

        ToolHolder(View view, int viewType, OnItemClickListener listener) {
            super(view, viewType, listener);
            iconIv = view.findViewById(R.id.iv_icon);
            nameTv = view.findViewById(R.id.tv_name);
            desTv = view.findViewById(R.id.tv_des);
        }

        @Override
        public void bind(RightBean item, int position) {
            nameTv.setText(item.getName());
            desTv.setText(item.des);
            // imgsrc names a mipmap of the app; an unknown name shows the default tool icon.
            int icon = 0;
            // A null name skips the lookup and keeps icon at 0, so it also ends on the default
            // icon.
            if (item.getImgsrc() != null) {
                // getIdentifier searches the mipmap type in the app's own package and returns 0
                // when nothing matches.
                icon = context.getResources().getIdentifier(item.getImgsrc(), "mipmap", context.getPackageName());
            }
            iconIv.setImageResource(icon != 0 ? icon : R.mipmap.ic_tool_default);
        }
    }
}
