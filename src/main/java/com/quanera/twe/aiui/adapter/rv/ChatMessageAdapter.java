/*
 * Binds each StreamInfo to one shared row layout. On each bind it sets the message text and moves
 * the bubble to the left or right by changing its LinearLayout gravity for that item.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.StreamInfo;

/**
 * The lines of an AI chat: the user's on the right, the assistant's on the left.
 */
public class ChatMessageAdapter extends BaseQuickAdapter<StreamInfo, BaseViewHolder> {

    public ChatMessageAdapter() {
        super(R.layout.item_chat_message);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StreamInfo item) {
        TextView contentTv = holder.getView(R.id.content_tv);
        // Null content is shown as empty text, so a reused row does not keep an old message.
        contentTv.setText(item.getContent() == null ? "" : item.getContent());
        // The selected state is true only for user messages, which lets the bubble look different
        // depending on the sender.
        contentTv.setSelected(!item.isAssistant());
        // The cast requires content_tv to sit inside a LinearLayout. The params are set again on
        // every bind because a recycled row may still carry the other side's gravity.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentTv.getLayoutParams();
        params.gravity = item.isAssistant() ? Gravity.START : Gravity.END;
        contentTv.setLayoutParams(params);
    }
}
