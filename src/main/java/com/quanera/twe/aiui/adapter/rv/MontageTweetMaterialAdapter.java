package com.quanera.twe.aiui.adapter.rv;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.utils.StringUtil;

/**
 * Row of video or picture materials. Mode 0 (common materials) has one selected material; mode 1
 * (album picks) shows a delete label (child id tv) on every picked item. An item with id -99 is
 * the "add" / "more" entry and shows a plus sign instead of a cover.
 */
public class MontageTweetMaterialAdapter extends BaseQuickAdapter<DBMaterialBean, BaseViewHolder> {

    private int selectedPosition = 0;
    private int mode = 0;

    public MontageTweetMaterialAdapter() {
        super(R.layout.item_montage_tweet_material);
        addChildClickViewIds(R.id.tv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DBMaterialBean item) {
        boolean entry = item.getId() == -99;
        holder.setText(R.id.title_tv, item.getTitle());
        holder.setGone(R.id.add_tv, !entry);
        holder.setGone(R.id.tv, entry || mode != 1);
        ImageView cover = holder.getView(R.id.material_iv);
        String image = StringUtil.isNotEmpty(item.getCorverurl()) ? item.getCorverurl() : item.getLocalPath();
        if (entry || StringUtil.isEmpty(image)) {
            Glide.with(cover).clear(cover);
            cover.setImageDrawable(null);
        } else {
            // A local video path gives its first frame.
            Glide.with(cover).load(image).into(cover);
        }
        View frame = holder.getView(R.id.material_frame);
        frame.setSelected(!entry && holder.getLayoutPosition() == selectedPosition);
    }

    /**
     * @param mode 0 for a selectable list, 1 for album picks that can be deleted
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Selects one material (-1 for none) and redraws the list.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The selected material, or null while nothing is selected.
     */
    public DBMaterialBean getSelectedItem() {
        return getItemOrNull(selectedPosition);
    }

    /**
     * Materials come back from other screens as copies, so a material is found by its id and
     * video url rather than by identity.
     */
    @Override
    public int getItemPosition(DBMaterialBean item) {
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < getData().size(); i++) {
            DBMaterialBean bean = getData().get(i);
            if (bean.getId() == item.getId() && TextUtils.equals(bean.getVideourl(), item.getVideourl())) {
                return i;
            }
        }
        return -1;
    }
}
