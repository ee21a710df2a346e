/*
 * Lets the user pick one video, choose a time range on a cut view above a thumbnail strip, and
 * trim that range with FFmpeg. The picker opens as soon as the view is built, and its result loads
 * the clip into the inherited GSY detail player, reads its length and fills the strip to fit the
 * screen width. Dragging the cut view calls onRangeChanged, which rewrites startTime, endTime,
 * duration and the three time labels. The four nudge buttons move either end by 300 and push the
 * new value back into the cut view. Cutting is gated by Utils.userTools and sends the range in
 * seconds to CommandFactory.createVideoVolume, then copies the output into the media store.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.arouter.TimeUtil;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.aiui.adapter.rv.VideoThumbRVAdapter;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.viewbinding.VideoTailorBinding;
import com.quanera.twe.widget.WaveCutView2;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoTailorActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, VideoTailorBinding> implements WaveCutView2.DragListener {
    private final String title = "视频剪辑";
    OrientationUtils orientationUtils;
    public String cutText;
    private List<TextBean> thumbItems = new ArrayList<>();
    private ImageView thumbView;
    /**
     * Length of the selected range, in the cut view's units; onCutClick divides it by 1000 to get
     * seconds.
     */
    public float duration = 0;
    /**
     * Full clip length from FileUtil.getMp4Duration; buildThumbnails spreads thumbnail times
     * across it.
     */
    public float totalDuration = 0;
    public float startTime = 0;
    public float endTime;
    /**
     * Null until a pick succeeds; onCutClick checks for null, and getVideoBuilder dereferences it.
     */
    private Media selectedMedia;
    private ActivityResultLauncher<Intent> pickerLauncher;
    private int cutMode;
    public int cutIndex;
    public int cutFlag;
    public int cutStart;
    public int cutEnd;
    VideoThumbRVAdapter thumbAdapter;
    RecyclerView thumbList;
    LinearLayoutManager thumbLayoutManager;
    SampleCoverVideo videoPlayer;
    WaveCutView2 waveCutView;

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getViewBinding().titleBar.root);
        setTitleText(title);
        RxBus.get().register(this);

        // 初始化播放器
        videoPlayer = getViewBinding().videoPlayer;
        // The cover view is created once and reused by getVideoBuilder, which loads the picked
        // file into it.
        thumbView = new ImageView(this);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(thumbView);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // 注册选择结果接收器
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    onPickResult(result);
                }
        );

        // The picker opens right away, before the thumbnail list and cut view below are set up;
        // its result arrives later through pickerLauncher.
        startPicker();

        getViewBinding().cutButton.setOnClickListener(view -> onCutClick(view));

        thumbAdapter = new VideoThumbRVAdapter(thumbItems);
        thumbLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbList = getViewBinding().thumbRecyclerView;
        thumbList.setLayoutManager(thumbLayoutManager);
        thumbList.setAdapter(thumbAdapter);

        waveCutView = getViewBinding().waveCutView;
        // This activity receives range drags through onRangeChanged.
        waveCutView.setDragListener(this);

        getViewBinding().startBackwardButton.setOnClickListener(view -> onStartBackward(view));
        getViewBinding().startForwardButton.setOnClickListener(view -> onStartForward(view));
        getViewBinding().endBackwardButton.setOnClickListener(view -> onEndBackward(view));
        getViewBinding().endForwardButton.setOnClickListener(view -> onEndForward(view));
    }

    @Override
    public void onRangeChanged(int start, int end) {
        // For example, start 2000 and end 7500 give a duration of 5500, and a cut at 2.0 s lasting
        // 5.5 s.
        startTime = start;
        endTime = end;

        duration = end - start;
        getViewBinding().startTimeText.setText(TimeUtil.formatTime(start));
        getViewBinding().endTimeText.setText(TimeUtil.formatTime(end));
        getViewBinding().totalDurationText.setText(TimeUtil.formatTime((long) duration));
    }

    private void buildThumbnails() {
        // Old entries are cleared so picking a new video replaces the strip instead of appending
        // to it.
        thumbItems.clear();
        // 单侧边距（dp）
        int paddingHorizontal = 13;
        // 计算实际可用宽度
        int availableWidth = BaseApplication.screenWidth - com.dmcbig.mediapicker.utils.ScreenUtils.dp2px(this, paddingHorizontal * 2f);
        // Integer division: at density 3 on a 1080 px screen, 1080 − 78 = 1002 and 1002 / 114 = 8
        // thumbnails.
        final int size = availableWidth / com.dmcbig.mediapicker.utils.ScreenUtils.dp2px(this, 38f);
        LogUtil.log("size: " + size);
        // With a 16000 length and 8 thumbnails each step is 2000; if size were 0, this float
        // division gives no error and the loop below adds nothing.
        final float duration = totalDuration / size;
        LogUtil.log("duration: " + duration);

        for (int i = 0; i < size; i++) {
            TextBean item = new TextBean();
            item.id = i;
            // Thumbnail i stands at i × step, so with the numbers above the times are 0, 2000, …,
            // 14000 and the clip's end gets no thumbnail.
            item.time = i * duration;
            thumbItems.add(item);
        }
        thumbAdapter.notifyDataSetChanged();
    }

    /**
     * 选择结果回调
     */
    private void onPickResult(ActivityResult result) {
        // Only this fixed result code is handled; any other code leaves the screen as it is.
        if (result.getResultCode() == 19901026) {
            ArrayList<Media> media = result.getData().getParcelableArrayListExtra("select_result");
            if (media != null) {
                if (!media.isEmpty()) {
                    // Releases the previous clip before the player is set up for the new one.
                    videoPlayer.release();

                    // Assigned before the player is configured, because getVideoBuilder reads its
                    // path and name.
                    selectedMedia = media.get(0);
                    initVideoBuilderMode();

                    // The picked length resets both the full length and the range length, so the
                    // range starts out as the whole clip.
                    float videoDuration = FileUtil.getMp4Duration(selectedMedia.path);
                    totalDuration = videoDuration;
                    duration = videoDuration;
                    waveCutView.setTotalDur((long) duration);

                    // The cast drops any fraction, so a length of 12345.6 gives an end of 12345.
                    endTime = (int) duration;
                    String timeText = TimeUtil.formatTime((long) endTime);

                    getViewBinding().startTimeText.setText(TimeUtil.formatTime((long) 0));
                    getViewBinding().endTimeText.setText(timeText);
                    getViewBinding().totalDurationText.setText(timeText);

                    // The strip gets the new path first so the thumbnails built next can be drawn
                    // from this file.
                    if (thumbAdapter != null) {
                        thumbAdapter.setVideoPath(selectedMedia.path);
                        buildThumbnails();
                    }
                } else {
                    // An empty selection closes the screen, since this tool has nothing to work on
                    // without a video.
                    finish();
                }
            }
        }
    }

    // 启动选择视频
    private void startPicker() {
        // Without the permission the user is sent to the permission flow and no picker opens.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> permissionDesc = new ArrayList<>();
            permissionDesc.add("存储权限用于选择视频素材");
            ArrayList<String> permission = new ArrayList<>();
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, permissionDesc, permission);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        // This tool trims one clip, so the picker allows a single selection.
        intent.putExtra("max_select_count", 1);
        pickerLauncher.launch(intent);
    }

    private void onStartBackward(View view) {
        // Moves the start by 300 (0.3 s, given the /1000 scaling in onCutClick); duration and the
        // labels change only when onRangeChanged runs.
        startTime -= 300;
        waveCutView.setStartDur((int) startTime);
    }

    private void onStartForward(View view) {
        startTime += 300;
        waveCutView.setStartDur((int) startTime);
    }

    private void onEndForward(View view) {
        endTime += 300;
        waveCutView.setEndDur((int) endTime);
    }

    private void onEndBackward(View view) {
        endTime -= 300;
        waveCutView.setEndDur((int) endTime);
    }

    private void onCutClick(View view) {
        // Nothing is picked yet, so the tool gate and FFmpeg are never reached.
        if (selectedMedia == null) {
            showToast("请选择视频");
            return;
        }
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onToolUse() {
                showLoading("正在裁剪中...");
                // The output keeps the source's extension and is named by the current time in
                // milliseconds.
                final String extension = FileUtil.getExtensionName(selectedMedia.path);
                String outputPath = CommonConfig.getWorksPath() + System.currentTimeMillis() + "." + extension;
                // Converts to seconds: startTime 2000 becomes the string "2.0" and duration 5500
                // becomes 5.5.
                ffmpegTask = CommandFactory.createVideoVolume(selectedMedia.path, String.valueOf(startTime / 1000), duration / 1000, outputPath, new ConvertCallback() {
                    @Override
                    public void onError(int code, String message) {
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, message, title);
                        dismissLoading();
                        showToast("裁剪失败");
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", title);
                        dismissLoading();
                        FileUtil.saveToMediaStore(VideoTailorActivity.this, outputPath, "video/mp4");
                        Utils.toolUsedSuccessfully();
                        showToast("裁剪成功（已保存到相册）");
                    }
                });
            }
        });
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // The local file path is used directly as the player URL.
        String proxyUrl = selectedMedia.path;
        LogUtil.log("proxyUrl = " + proxyUrl);
        Glide.with(this).load(selectedMedia.path).placeholder(android.R.color.darker_gray).into(thumbView);
        // Sets up looping playback with caching while playing, touch gestures on, full screen
        // sized by the video, and orientation utilities off.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(thumbView)
                .setUrl(proxyUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(selectedMedia.name)
                .setIsTouchWiget(true)
                .setAutoFullWithSize(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setNeedOrientationUtils(false)
                .setLooping(true)
                .setSeekRatio(1);
    }

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        // Returns the player from the view binding that initView stored.
        return videoPlayer;
    }

    @Override
    public void onFullscreenClick() {
    }
}
