/*
 * Shows the chosen media clips as a reorderable list in which every row holds an inline video
 * player with a cover frame. Each row registers move-up, move-down and delete buttons as
 * child-click views. moveUp and moveDown swap a clip with its neighbour in the data list and tell
 * RecyclerView that the row moved. Binding reconfigures the player each time because holders are
 * recycled between clips.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.R;
import com.quanera.twe.video.SampleCoverVideo;
import common.util.log.LogUtil;

import java.util.List;

public class VideoStitchingRVAdapter extends BaseQuickAdapter<Media, VideoStitchingRVAdapter.ViewHolder> {

    private static final String TAG = "VideoStitchingRVAdapter";

    public VideoStitchingRVAdapter(@Nullable List<Media> data) {
        super(R.layout.item_video_stitching, data);
        addChildClickViewIds(R.id.move_up_tv, R.id.move_down_tv, R.id.delete_tv);
    }

    @Override
    protected void convert(@NonNull final ViewHolder holder, Media media) {
        LogUtil.d(media.path);
        // This clip's index in the data list, which is stored on the player further down.
        int position = getItemPosition(media);
        holder.player.loadCoverImage(media.path, android.R.color.darker_gray);
        // Hands the clip path and name to the player; the cover above is loaded from the same path
        // as the clip itself.
        holder.player.setUpLazy(media.path, true, null, null, media.name);
        //隐藏标题和返回键
        holder.player.getTitleTextView().setVisibility(View.GONE);
        holder.player.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        holder.player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.player.startWindowFullscreen(getContext(), false, true);
            }
        });
        // The tag and row index are reset on every bind because a recycled player may still carry
        // another row's values.
        holder.player.setPlayTag(TAG);
        holder.player.setPlayPosition(position);
        //是否根据视频尺寸自动选择竖屏全屏或者横屏全屏
        holder.player.setAutoFullWithSize(false);
        //音频焦点冲突时是否释放
        holder.player.setReleaseWhenLossAudio(false);
        //全屏动画
        holder.player.setShowFullAnimation(false);
        //小屏时不触摸滑动
        holder.player.setIsTouchWiget(false);
        //不需要屏幕旋转
        holder.player.setNeedOrientationUtils(false);

    }

    /**
     * 下移
     */
    public void moveDown(int position) {
        // Acts only when a next clip exists: with four clips, position 2 swaps with 3, while
        // position 3 does nothing. The two set calls swap the entries in place, and
        // notifyItemMoved then reports the one-step move down.
        if (position < getData().size() - 1) {
            Media media = getData().get(position);
            Media nextMedia = getData().get(position + 1);
            getData().set(position, nextMedia);
            getData().set(position + 1, media);
            notifyItemMoved(position, position +1);
        }
    }

    /**
     * 上移
     */
    public void moveUp(int position) {
        // Position 0 has no previous clip and is ignored; position 1 swaps with 0, and the row is
        // reported as moving up one place.
        if (position >= 1) {
            Media media = getData().get(position);
            Media prevMedia = getData().get(position - 1);
            getData().set(position, prevMedia);
            getData().set(position - 1, media);
            notifyItemMoved(position, position -1);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public SampleCoverVideo player;
        public final FrameLayout playerContainer;
        public final TextView moveUpTv;
        public final TextView moveDownTv;
        public final TextView deleteTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            player = findView(R.id.video_item_player);
            playerContainer = findView(R.id.player_container);
            moveUpTv = findView(R.id.move_up_tv);
            moveDownTv = findView(R.id.move_down_tv);
            deleteTv = findView(R.id.delete_tv);
            // Stores the holder on its item view so code that has only the view can get back the
            // holder and its player.
            itemView.setTag(this);
        }
    }
}
