/*
 * Lets the user pick one local video, preview it in a looping player, and write a sped-up or
 * slowed-down copy with FFmpeg. initView registers the picker launcher, opens the picker at once
 * and wires the seek bar and buttons. A picked result replaces selectedMedia and rebuilds the
 * player through getVideoBuilder. Generating reads selectedMedia and speedProgress and converts
 * that progress to a factor with speedFromProgress. On success the output is added to the media
 * store.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.viewbinding.VideoVariableSpeedBinding;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import common.util.log.LogUtil;

import java.util.ArrayList;

public class VideoVariableSpeedActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, VideoVariableSpeedBinding> {
    private final String title = "视频变速";
    SampleCoverVideo videoPlayer;
    private ImageView coverImage;
    OrientationUtils orientationUtils4;
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Stays null until the picker returns a non-empty selection, and onGenerateClick refuses to
     * run while it is null.
     */
    private Media selectedMedia;
    /**
     * Written only by the seek bar listener and read when generating, so the last dragged position
     * decides the speed.
     */
    private int speedProgress;

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public void onFullscreenClick() {
    }

    private void pickVideo() {
        // Without the permission, the user is sent to the permission screen with a one-line
        // rationale and the picker is not opened, so they must tap pick again afterwards.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, strings, permissions);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", 1);
        this.pickerLauncher.launch(intent);
    }

    private void onPickResult(final ActivityResult activityResult) {
        // Only result code 19901026 is handled, so any other result, such as backing out of the
        // picker, leaves the current video in place.
        if (activityResult.getResultCode() == 19901026) {
            ArrayList<Media> selectResult = activityResult.getData().getParcelableArrayListExtra("select_result");
            if (selectResult == null) {
                return;
            }
            if (!selectResult.isEmpty()) {
                // The current playback is released before the new media is set, so
                // initVideoBuilderMode starts from a released player.
                this.videoPlayer.release();
                this.selectedMedia = selectResult.get(0);
                initVideoBuilderMode();
            } else {
                // An empty selection closes the whole screen, while a null list simply returns and
                // keeps the screen open.
                this.finish();
            }
        }
    }

    private void onPickClick(View view) {
        pickVideo();
    }

    private void onGenerateClick(View view) {
        if (this.selectedMedia == null) {
            showToast("请选择视频");
            return;
        }
        // The conversion starts only from the onCanUse callback, so nothing runs unless
        // Utils.userTools calls it back.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onCanUse() {
                showLoading("请稍后...");

                String extension = FileUtil.getExtensionName(selectedMedia.path);
                // The output keeps the source extension, so a source clip.mov becomes something
                // like <millis>VariableSpeed.mov in the works folder.
                String outputPath = CommonConfig.getWorksPath() + System.currentTimeMillis() + "VariableSpeed." + extension;
                // The factor is passed as the decimal text of a double, so progress 50 is passed
                // as "1.25". The returned task is stored in the inherited ffmpegTask field.
                ffmpegTask = CommandFactory.changeVideoSpeed(selectedMedia.path, outputPath, String.valueOf(speedFromProgress(speedProgress)), new ConvertCallback() {
                    @Override
                    public void onError(int returnCode, String errorMessage) {
                        dismissLoading();
                        showToast("视频变速失败");
                        // The failure is reported to analytics with FFmpeg's error message, after
                        // the loading dialog is dismissed.
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, errorMessage, "视频变速");
                    }

                    @Override
                    public void onSuccess(int returnCode, String message) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "视频变速");
                        dismissLoading();
                        // The file is registered as video/mp4 whatever its extension.
                        FileUtil.saveToMediaStore(VideoVariableSpeedActivity.this, outputPath, "video/mp4");
                        Utils.toolUsedSuccessfully();
                    }
                });
            }
        });
    }

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return this.videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // This requires selectedMedia to be set. onPickResult assigns it before calling
        // initVideoBuilderMode.
        String url = this.selectedMedia.path;
        LogUtil.debug("proxyUrl = " + url);
        ((RequestBuilder) Glide.with(this).load(this.selectedMedia.path).placeholder(android.R.color.darker_gray)).into(this.coverImage);
        return new GSYVideoOptionBuilder().setThumbImageView(this.coverImage).setUrl(url).setCacheWithPlay(true).setVideoTitle(this.selectedMedia.name).setIsTouchWiget(true).setAutoFullWithSize(true).setRotateViewAuto(false).setLockLand(false).setShowFullAnimation(false).setNeedLockFull(true).setNeedOrientationUtils(false).setLooping(true).setSeekRatio(1.0f);
    }


    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.titleLayout);
        setTitleText(this.title);
        RxBus.get().register(this);
        videoPlayer = getBinding().videoView;

        this.coverImage = new ImageView(this);
        this.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.videoPlayer.setThumbImageView(this.coverImage);

        this.videoPlayer.getTitleTextView().setVisibility(View.GONE);
        this.videoPlayer.getBackButton().setVisibility(View.GONE);
        // The launcher is registered here, before the startup pickVideo call below, because launch
        // needs a registered launcher.
        this.pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickResult);
        this.pickVideo();
        
        getBinding().speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                speedProgress = progress;
                // The label shows the raw 0..100 progress. The speed factor is computed only when
                // generating.
                getBinding().speedValueText.setText(""+speedProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set once the listener is attached, so speedProgress starts at the middle (1.25x) shown.
        getBinding().speedSeekBar.setProgress(50);
        getBinding().pickButton.setOnClickListener(this::onPickClick);
        getBinding().generateButton.setOnClickListener(this::onGenerateClick);
    }

    /**
     * Maps a seek bar progress (clamped to 0..100) to a speed factor from 0.5 to 2.0.
     */
    public double speedFromProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // Linear over 1.5 units of speed, so progress 0 gives 0.5, progress 20 gives 0.5 + 0.3 =
        // 0.8, and progress 100 gives 2.0.
        return 0.5 + (progress * 1.5 / 100);
    }
}
