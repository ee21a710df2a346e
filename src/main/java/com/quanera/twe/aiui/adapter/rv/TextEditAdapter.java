package com.quanera.twe.aiui.adapter.rv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.util.log.LogUtil;

/**
 * The pages of a picture tweet, side by side: each page (setSize) shows one piece of the text
 * (TextBean.title of the list given to setTextBeans, which is held, not copied) over the shared
 * style given to updateItem: background resource, picture or colour with its opacity, font, size,
 * colour, spacing and padding (the same settings Utils.splitTextForTextViews2 measures with), and
 * the style's second text (mTextBean) at the bottom. getBitmap draws one page into a bitmap of
 * the page size, whether or not the page is on screen.
 */
public class TextEditAdapter extends RecyclerView.Adapter<TextEditAdapter.ViewHolder> {

    private final Context context;
    private List<TextBean> textBeans = new ArrayList<>();
    private TextBean style = new TextBean();
    private int width;
    private int height;

    public TextEditAdapter(Context context) {
        this.context = context;
    }

    public void setTextBeans(List<TextBean> textBeans) {
        this.textBeans = textBeans == null ? new ArrayList<>() : textBeans;
        notifyDataSetChanged();
    }

    /** The size of every page in pixels. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The style every page is drawn with. */
    public void updateItem(TextBean style) {
        this.style = style == null ? new TextBean() : style;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_graphic_picture_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.pageLayout.getLayoutParams();
        if (width > 0 && height > 0) {
            params.width = width;
            params.height = height;
            holder.pageLayout.setLayoutParams(params);
        }
        bindBackground(holder.bgIv);
        holder.bgIv.setAlpha(style.alpha);
        applyText(holder.textTv, style);
        holder.textTv.setText(textBeans.get(position).title);
        TextBean second = style.mTextBean;
        if (second != null && StringUtil.isNotEmpty(second.text)) {
            holder.subTextTv.setVisibility(View.VISIBLE);
            holder.subTextTv.setText(second.text);
            if (second.fontSize > 0) {
                holder.subTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(second.fontSize));
            }
            if (second.fontInterval != -1) {
                holder.subTextTv.setLetterSpacing(second.fontInterval / 50F);
            }
            if (second.lineInterval != -1) {
                holder.subTextTv.setLineSpacing(second.lineInterval, 1);
            }
            if (StringUtil.isNotEmpty(style.fontColorStr)) {
                holder.subTextTv.setTextColor(Color.parseColor(style.fontColorStr));
            }
            holder.subTextTv.setTypeface(typeface(style.fontPath));
        } else {
            holder.subTextTv.setVisibility(View.GONE);
        }
    }

    /** A preset resource first, then a picture (file or URL), then a plain colour. */
    private void bindBackground(ImageView bgIv) {
        bgIv.setBackgroundColor(Color.TRANSPARENT);
        if (style.imgId != -1 && style.imgId != 0) {
            bgIv.setImageResource(style.imgId);
        } else if (StringUtil.isNotBlank(style.imgUrl)) {
            if (new File(style.imgUrl).isFile()) {
                bgIv.setImageBitmap(BitmapFactory.decodeFile(style.imgUrl));
            } else {
                Glide.with(context).load(style.imgUrl).into(bgIv);
            }
        } else {
            bgIv.setImageDrawable(null);
            if (StringUtil.isNotBlank(style.colorStr)) {
                bgIv.setBackgroundColor(Color.parseColor(style.colorStr));
            }
        }
    }

    /** The same settings Utils.splitTextForTextViews2 measures a page with. */
    private void applyText(TextView view, TextBean style) {
        if (style.fontSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(style.fontSize));
        }
        if (style.fontInterval != -1) {
            view.setLetterSpacing(style.fontInterval / 50F);
        }
        if (style.lineInterval != -1) {
            view.setLineSpacing(style.lineInterval, 1);
        }
        view.setPadding(Utils.dip2px(style.left), Utils.dip2px(style.top), Utils.dip2px(style.right), 0);
        if (StringUtil.isNotEmpty(style.fontColorStr)) {
            view.setTextColor(Color.parseColor(style.fontColorStr));
        }
        view.setTypeface(typeface(style.fontPath));
    }

    private static Typeface typeface(String fontPath) {
        if (fontPath != null && new File(fontPath).isFile()) {
            try {
                return Typeface.createFromFile(fontPath);
            } catch (RuntimeException e) {
                LogUtil.e("font " + fontPath + ": " + e.getMessage());
            }
        }
        return Typeface.DEFAULT;
    }

    /** Page {@code position} drawn at the page size; null before setSize or for a bad position. */
    public Bitmap getBitmap(RecyclerView recyclerView, int position) {
        if (width <= 0 || height <= 0 || position < 0 || position >= getItemCount()) {
            return null;
        }
        ViewHolder holder = createViewHolder(recyclerView, getItemViewType(position));
        bindViewHolder(holder, position);
        View page = holder.pageLayout;
        page.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return textBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View pageLayout;
        final ImageView bgIv;
        final TextView textTv;
        final TextView subTextTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            pageLayout = itemView.findViewById(R.id.page_layout);
            bgIv = itemView.findViewById(R.id.bg_iv);
            textTv = itemView.findViewById(R.id.text_tv);
            subTextTv = itemView.findViewById(R.id.sub_text_tv);
        }
    }
}
