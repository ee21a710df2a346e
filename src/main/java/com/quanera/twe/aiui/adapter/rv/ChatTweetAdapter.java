package com.quanera.twe.aiui.adapter.rv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.StreamInfo;
import com.quanera.twe.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat tweet: assistant messages on the left, user messages on the right, each
 * with its side's avatar (the default picture until setLeftHeadPath / setRightHeadPath names a
 * file). The list given to setData is held, not copied. Avatars are read from their files while
 * binding, so a row bound off screen (a long screenshot) shows them too.
 */
public class ChatTweetAdapter extends RecyclerView.Adapter<ChatTweetAdapter.ViewHolder> {

    private static final int TYPE_ASSISTANT = 0;
    private static final int TYPE_USER = 1;

    private final Context context;
    private List<StreamInfo> data = new ArrayList<>();
    private String leftHeadPath;
    private String rightHeadPath;
    private final SparseArray<ItemClickListeners.OnItemChildClickListener> childClickListeners = new SparseArray<>();
    private ItemClickListeners.OnItemLongClickListener onItemLongClickListener;
    private RecyclerView recyclerView;

    public ChatTweetAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StreamInfo> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<StreamInfo> getData() {
        return data;
    }

    /** Appends a message at the end of the list. */
    public void addItem(StreamInfo info) {
        data.add(info);
        notifyItemInserted(data.size() - 1);
    }

    /** The avatar file of every assistant message. */
    public void setLeftHeadPath(String path) {
        leftHeadPath = path;
        notifyDataSetChanged();
    }

    /** The avatar file of every user message. */
    public void setRightHeadPath(String path) {
        rightHeadPath = path;
        notifyDataSetChanged();
    }

    /** Taps on the row's view with this id (head_iv, del_tv, content_tv) go to the listener. */
    public void setOnItemChildClickListener(int viewId, ItemClickListeners.OnItemChildClickListener listener) {
        childClickListeners.put(viewId, listener);
    }

    public void setOnItemLongClickListener(ItemClickListeners.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).isAssistant() ? TYPE_ASSISTANT : TYPE_USER;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ASSISTANT ? R.layout.item_chat_tweet_left : R.layout.item_chat_tweet_right;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StreamInfo info = data.get(position);
        holder.contentTv.setText(info.getContent());
        String headPath = info.isAssistant() ? leftHeadPath : rightHeadPath;
        Bitmap head = StringUtil.isNotEmpty(headPath) ? BitmapFactory.decodeFile(headPath) : null;
        if (head != null) {
            holder.headIv.setImageBitmap(head);
        } else {
            holder.headIv.setImageResource(R.mipmap.ic_role_def);
        }
        for (int i = 0; i < childClickListeners.size(); i++) {
            int viewId = childClickListeners.keyAt(i);
            ItemClickListeners.OnItemChildClickListener listener = childClickListeners.valueAt(i);
            View child = holder.itemView.findViewById(viewId);
            if (child != null) {
                child.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onItemChildClick(recyclerView, v, pos);
                    }
                });
            }
        }
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            return onItemLongClickListener != null && pos != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClick(recyclerView, v, pos);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView headIv;
        final TextView contentTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.head_iv);
            contentTv = itemView.findViewById(R.id.content_tv);
        }
    }
}
