/*
 * Lets the user pick one video, previews it in a looping player with a cover image, and extracts
 * its audio to an MP3 through an ffmpeg command. initView sets up the player, registers the picker
 * launcher and opens the picker at once. The picker result stores the chosen media in
 * selectedMedia and rebuilds the player, and getVideoBuilder expects that field to be set. The
 * extract button refuses to run until a video is chosen, then reports the outcome by toast,
 * analytics event and a MediaStore entry.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.arouter.TimeUtil;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.viewbinding.VideoExtractionBinding;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.ArrayList;

import common.util.log.LogUtil;

/**
 * 音频提取
 */
public class VideoAudioExtractionActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, VideoExtractionBinding> {

        /**
         * Used as the tool name in both the success and failure analytics events.
         */
        private final String title = "音频提取";
        /**
         * Set only from the picker result, so it stays null until the first video is chosen.
         */
        private Media selectedMedia;
        SampleCoverVideo videoPlayer;
    private ActivityResultLauncher<Intent> pickerLauncher;


    /**
     * Created in initView and handed to the player; getVideoBuilder loads the video's frame into
     * it with Glide.
     */
    private ImageView thumbImageView; // 封面图

    /**
     * Only result code 19901026 is handled. A non-empty list releases the current playback before
     * swapping media; an empty list closes the activity; a null list changes nothing.
     */
    private void onPickerResult(ActivityResult result) {
        if (result.getResultCode() == 19901026) {
            ArrayList<Media> select = result.getData().getParcelableArrayListExtra("select_result");
            if (select != null) {
                if (!select.isEmpty()) {
                    videoPlayer.release();
                    selectedMedia = select.get(0);
                    initVideoBuilderMode();
                } else {
                    finish();
                }
            }
        }
    }

    private void onPickClick(View v) {
        openPicker();
    }

    private void openPicker() {
        // Without the permission the picker is not opened; the reason and permission lists are
        // passed in matching order, and the user must tap again afterwards.
        if (PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                Intent intent = new Intent();
                intent.setClass(this, PickerActivity.class);
                intent.putExtra("select_mode", 102);
                // The count is limited to one, so onPickerResult reads only the first item.
                intent.putExtra("max_select_count", 1);
                pickerLauncher.launch(intent);
            } else {
                ArrayList<String> reason = new ArrayList<>();
                reason.add("存储权限用于选择视频素材");
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                Utils.goPermission(this, reason, permissions);
            }
    }

    private void onExtractClick(View v) {
        if (selectedMedia == null) {
            showToast("请选择视频");
            return;
        }

        // The conversion starts only inside onToolUse, so whether it runs depends on
        // Utils.userTools.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onToolUse() {
                showLoading("正在转换中...");
                String inputPath = selectedMedia.path;
                String inputPathName = FileUtil.extractFileNameByPath(inputPath);

                // The time string keeps repeated extractions of one video apart, e.g. name part
                // "clip" and time string "T" give the works path plus "clipT.mp3".
                String outputPath = CommonConfig.getWorksPath() + inputPathName + TimeUtil.getTimeString() + ".mp3";
                ffmpegTask = CommandFactory.createAudioEncode(inputPath, outputPath, new ConvertCallback() {
                    @Override
                    public void onError(int code, String content) {
                        dismissLoading();
                        showToast("提取失败");
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, content, title);
                    }

                    @Override
                    public void onSuccess(int code, String content) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", title);
                        dismissLoading();
                        showToast("提取成功" + ":" + content);
                        FileUtil.saveToMediaStore(VideoAudioExtractionActivity.this, content, "audio/mpeg");
                        Utils.toolUsedSuccessfully();
                    }
                });
            }
        });
    }

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // The local path serves both as the player URL and as the Glide source for the cover.
        String url = selectedMedia.path;

        LogUtil.d("proxyUrl = " + url);

        // 加载视频截图作为封面
        Glide.with(this)
                .load(selectedMedia.path)
                .placeholder(android.R.color.darker_gray)
                .into(thumbImageView);

        // The video loops, is cached while playing, and full screen is locked without orientation
        // handling.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(thumbImageView)
                .setUrl(url)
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
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.titleLayout);
        setTitleText("音频提取");
        // Registers this activity with RxBus.
        RxBus.get().register(this);

        videoPlayer = getBinding().playerView;

        thumbImageView = new ImageView(this);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        videoPlayer.setThumbImageView(thumbImageView);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);

        videoPlayer.getBackButton().setVisibility(View.GONE);

        // The launcher must exist before openPicker, which launches through it.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickerResult);
        openPicker();
        getBinding().pickButton.setOnClickListener(this::onPickClick);
        getBinding().extractButton.setOnClickListener(this::onExtractClick);
    }

    /**
     * Left empty, so a fullscreen click does nothing extra here.
     */
    @Override
    public void onFullscreenClick() {

    }
}
