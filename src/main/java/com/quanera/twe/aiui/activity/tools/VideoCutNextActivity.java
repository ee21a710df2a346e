/*
 * Lets the user pick one video, plays it looping inside a 9:16 frame, and crops it with a crop
 * rectangle locked to a chosen aspect ratio. initView wires the ratio list, the picker launcher
 * and the buttons, then opens the picker at once. A picked video goes through onPickResult to
 * initVideoBuilderMode, and the getVideoBuilder call that follows also sizes the player via
 * adjustLayoutSize. That sizing stores the source dimensions and the player layout params, which
 * cutVideo later reads to map the on-screen crop rectangle to source pixels. A successful FFmpeg
 * crop hands the new file and the geometry to VideoBackdropAddActivity and closes this screen.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.aiui.adapter.rv.TemplateAdapter;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.databinding.ActivityVideoCutNextBinding;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.TransparentSampleCoverVideo;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频裁剪 Next
 */

public class VideoCutNextActivity extends GSYBaseBVActivityDetail<TransparentSampleCoverVideo, ActivityVideoCutNextBinding> {
    TransparentSampleCoverVideo videoPlayer;
    /**
     * Currently selected video; null until the picker returns, and cutVideo refuses to run while
     * it is null.
     */
    Media media;

    /**
     * Replaced in initView by the ratio options from DataManager; the adapter shows this list, and
     * the selected entry's radio value sets the crop aspect.
     */
    private List<TextBean> ratioItems = new ArrayList<>();

    private TemplateAdapter ratioAdapter;
    private ActivityResultLauncher<Intent> pickLauncher;
    /**
     * Source video size in pixels, read from the media file in adjustLayoutSize; cutVideo scales
     * crop coordinates by these.
     */
    int videoWidth;
    int videoHeight;

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleBar.toolbar);
        setTitleText("视频裁剪");
        RxBus.get().register(this);
        videoPlayer = getBinding2().videoPlayer;
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        // Registered here, before openPicker further down launches it.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPickResult(result));

        ratioItems = DataManager.getInstance().getRatioOptionsFull();
        ratioAdapter = new TemplateAdapter();
        ratioAdapter.setList(ratioItems);
        ratioAdapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
        getBinding2().ratioAdapter.setAdapter(ratioAdapter);
        getBinding2().ratioAdapter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Adds an 8dp gap after each ratio item in the horizontal list.
        getBinding2().ratioAdapter.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, Utils.dip2px(VideoCutNextActivity.this, 8f), 0);
            }
        });
        // Starts the crop view on the aspect of whichever item the adapter reports as selected at
        // first.
        getBinding2().cropView.setAspect(ratioAdapter.getSelectedItem().radio);

        // The picker opens immediately on entry; if storage permission is missing, the permission
        // screen opens instead and the user has to tap the select button afterwards.
        openPicker();

        getBinding2().selectVideoBtn.setOnClickListener(view -> onPickClick(view));
        getBinding2().cutBtn.setOnClickListener(view -> cutVideo(view));
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        ratioAdapter.setSelectedPosition(position);

        getBinding2().cropView.setAspect(ratioAdapter.getSelectedItem().radio);
        // The rectangle is reset after the aspect change so it is rebuilt for the new ratio.
        getBinding2().cropView.resetCutRect();
    }

    private void cutVideo(View view) {
        if (media == null) {
            showToast("请选择视频");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {    // 用户登录
            Utils.goLogin(this);
            return;
        }
        float[] cutArray = getBinding2().cropView.getCutArr();
        LogUtil.log("cutArr:: " + GsonUtils.beanToJson(cutArray));
        LogUtil.log("cutArr:: getRectWidth = " + getBinding2().cropView.getRectWidth() + ";getRectHeight = " + getBinding2().cropView.getRectHeight());
        LogUtil.log("videoPlayer:: getWidth = " + getBinding2().videoPlayer.getWidth() + ";getHeight = " + getBinding2().videoPlayer.getHeight());

        // Crop coordinates are in crop-view space and are scaled to source pixels on each axis.
        // Example: with a 900x506 rect, cutArr [90,0,450,506] and a 1920x1080 video,
        // x=90/900*1920=192, y=0, width=360/900*1920=768 and height=506/506*1080=1080.
        float x = cutArray[0] / (float) getBinding2().cropView.getRectWidth() * videoWidth;
        float y = cutArray[1] / (float) getBinding2().cropView.getRectHeight() * videoHeight;
        float cutWidth = cutArray[2] - cutArray[0];
        float cutHeight = cutArray[3] - cutArray[1];
        float width = cutWidth / (float) getBinding2().cropView.getRectWidth() * videoWidth;
        float height = cutHeight / (float) getBinding2().cropView.getRectHeight() * videoHeight;
        LogUtil.log("转换前cutArr:: cutWidth = " + cutWidth + ";cutHeight = " + cutHeight);
        LogUtil.log("转换后cutArr:: width = " + width + ";height = " + height);

        // The FFmpeg crop runs only when Utils.userTools invokes onToolUse; the callback captures
        // the values computed above.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onToolUse() {
                showLoading("正在裁剪中...");
                String outFilePath = CommonConfig.getCacheTempImageBackgroundVideoCutFilePath();
                ffmpegTask = CommandFactory.createVideoOverlay(media.path, width, height, x, y, outFilePath, new ConvertCallback() {
                    @Override
                    public void onSuccess(int msgwhat, String result) {
                        // The result may arrive after the user has left, so the UI is touched only
                        // while the activity is still alive and bound.
                        if (!isFinishing() && getBinding2() != null) {
                            dismissLoading();
                            showToast("裁剪成功");
                            Intent intent = new Intent(VideoCutNextActivity.this, VideoBackdropAddActivity.class);
                            // A copy of the picked media carries the cropped file path, so the
                            // media field still points at the original file.
                            Media cloneMedia = media.copy();
                            cloneMedia.path = result;
                            intent.putExtra("key", cloneMedia);
                            LogUtil.log("x = " + x + ";y" + y);
                            // crop origin, player size, crop size, source video size
                            float[] value = new float[]{
                                    cutArray[0] + 0.5f,
                                    cutArray[1] + 0.5f,
                                    videoLayoutParams.width,
                                    videoLayoutParams.height,
                                    cutWidth + 0.5f,
                                    cutHeight + 0.5f,
                                    videoWidth,
                                    videoHeight
                            };
                            // The geometry array travels under "key2" next to the media under
                            // "key"; 0.5f is added only to the crop-view values, not to the player
                            // or source sizes.
                            intent.putExtra("key2", value);
                            startActivity(intent);
                            // Closing here means Back from the next screen does not return to this
                            // crop screen.
                            VideoCutNextActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On failure the screen stays open with the same video and crop, so the
                        // user can cut again.
                        dismissLoading();
                        showToast("裁剪失败");
                    }
                });
            }
        });
    }

    private void onPickClick(View view) {
        openPicker();
    }

    /**
     * Layout params of bgIv2, which adjustLayoutSize resizes to 9:16.
     */
    private ConstraintLayout.LayoutParams bgLayoutParams;
    /**
     * Player size set in adjustLayoutSize; cutVideo's success path reads it back as the player
     * width and height in the geometry array.
     */
    ConstraintLayout.LayoutParams videoLayoutParams;

    private void adjustLayoutSize() {
        // The nested posts defer the work until contentLayout, bgIv2 and the player have been laid
        // out, so getHeight returns a measured height.
        getBinding2().contentLayout.post(() -> getBinding2().bgIv2.post(() -> videoPlayer.post(() -> {
            int[] wh = Utils.getVideoWidthHeight(media.path);
            videoWidth = wh[0];
            videoHeight = wh[1];
            bgLayoutParams = (ConstraintLayout.LayoutParams) getBinding2().bgIv2.getLayoutParams();
            // The background frame is forced to 9:16 from its current height; for example, a
            // height of 1600 gives a width of 900.
            bgLayoutParams.width = (int) ((float) getBinding2().bgIv2.getHeight() * 9f / 16f);
            bgLayoutParams.height = getBinding2().bgIv2.getHeight();
            getBinding2().bgIv2.setLayoutParams(bgLayoutParams);
            LogUtil.log("getBinding().bgIv2.getWidth() = " + getBinding2().bgIv2.getWidth() + ";getBinding().bgIv2.getHeight() = " + getBinding2().bgIv2.getHeight());
            LogUtil.log("mVideoWidth = " + videoWidth + ";mVideoHeight = " + videoHeight);
            LogUtil.log("bgIv2LayoutParams.width = " + bgLayoutParams.width + ";bgIv2LayoutParams.height = " + bgLayoutParams.height);

            // Fit-inside scale: the smaller ratio keeps the whole video inside the frame. For a
            // 1920x1080 video in a 900x1600 frame, zoom = min(0.46875, 1.48) = 0.46875, giving a
            // 900x506 player.
            double zoom = Math.min((double) bgLayoutParams.width / (double) videoWidth, (double) bgLayoutParams.height / (double) videoHeight);
            float cutWidth = (int) (videoWidth * zoom);
            float cutHeight = (int) (videoHeight * zoom);
            LogUtil.log("cutWidth = " + cutWidth + ";cutHeight = " + cutHeight);

            videoLayoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            videoLayoutParams.width = (int) cutWidth;
            videoLayoutParams.height = (int)cutHeight;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getBinding2().cropView.getLayoutParams();
            // The crop view's params are reapplied unchanged, which requests a new layout before
            // the cut rectangle is reset.
            getBinding2().cropView.setLayoutParams(layoutParams);
            getBinding2().cropView.resetCutRect();
            videoPlayer.setLayoutParams(videoLayoutParams);
        })));
    }

    private void onPickResult(ActivityResult result) {
        // Only this fixed result code from the picker counts as a selection; any other code leaves
        // the current video in place.
        if (result.getResultCode() == 19901026) {
            Intent data = result.getData();
            ArrayList<Media> mediaList = data.getParcelableArrayListExtra("select_result");
            // A null list is ignored, while an empty list closes the screen.
            if (mediaList != null) {
                if (!mediaList.isEmpty()) {
                    // The old playback is released before the media is swapped, so initVideoBuilderMode
                    // starts on the new file.
                    videoPlayer.release();
                    media = mediaList.get(0);
                    initVideoBuilderMode();
                } else {
                    finish();
                }
            }
        }
    }

    private void openPicker() {
        // When MANAGE_EXTERNAL_STORAGE is missing, the permission screen is shown with an
        // explanation message and the picker is not launched.
        if (!PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ArrayList<String> msgList = new ArrayList<>();
            msgList.add("存储权限用于选择视频素材");
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(this, msgList, permissionList);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        // Asks the picker for a single item and passes 1920 as the maximum width and height.
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("max_width", 1920);
        intent.putExtra("max_height", 1920);
        pickLauncher.launch(intent);
    }

    @Override
    public com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder getVideoBuilder() {
        // media must already be set because this reads its path and name; onPickResult sets it
        // before calling initVideoBuilderMode.
        String url = media.path;
        LogUtil.log("proxyUrl = " + url);

        // Each builder request also resizes the player and crop view for the current file,
        // asynchronously through posts.
        adjustLayoutSize();
        return new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder()
                //设置播放链接
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle(media.name)
                .setIsTouchWiget(true)
                .setAutoFullWithSize(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setNeedOrientationUtils(false)
                .setLooping(true)
                .setSeekRatio(1f);
    }

    @Override
    public TransparentSampleCoverVideo getGSYVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Full-screen clicks do nothing on this screen.
     */
    @Override
    public void onFullscreenClick() {

    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player managed by GSYVideoManager once the screen is destroyed.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming are forwarded to GSYVideoManager so the player follows the
        // activity's lifecycle.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
    }

    @Override
    public void initVideoBuilderMode() {
        super.initVideoBuilderMode();
        // Playback starts right after the superclass applies the builder, so a newly picked video
        // plays at once.
        videoPlayer.startPlayLogic();
    }
}
