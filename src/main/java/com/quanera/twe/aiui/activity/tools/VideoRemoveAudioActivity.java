/*
 * Lets the user pick one local video, previews it in a looping player, and runs an ffmpeg mute job
 * that writes a copy into the works folder. On success it registers the copy with the media store
 * and confirms with a toast. initView registers the picker launcher before opening the picker. A
 * picked result releases the old player, stores selectedMedia and rebuilds playback. The start
 * button refuses to run until a video is picked, and the job starts only inside the tool-use
 * callback.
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
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.viewbinding.VideoRemoveAudioBinding;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import common.util.log.LogUtil;

import java.util.ArrayList;

public class VideoRemoveAudioActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, VideoRemoveAudioBinding> {
    private final String pageTitle = "视频去音频";
    SampleCoverVideo videoPlayer;
    private Media selectedMedia;
    private ActivityResultLauncher<Intent> pickerLauncher;
    private ImageView coverImage;
    OrientationUtils orientationUtils2;

    private int selectCount;

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().layoutTitle.titleBar);
        setTitleText(pageTitle);
        RxBus.get().register(this);
        videoPlayer = getBinding().videoPlayer;
        coverImage = new ImageView(VideoRemoveAudioActivity.this);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(coverImage);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // This must come before the pickVideo call below, which launches through this launcher.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    onPickResult(result);
                });

        // 选择视频
        pickVideo();

        getBinding().btnSelect.setOnClickListener(this::onPickClick);
        getBinding().btnStart.setOnClickListener(this::onRemoveAudioClick);
    }


    private void onPickResult(ActivityResult result) {
        // Any other result code leaves the current media and player as they are. A null list is
        // also ignored, while an empty list closes the activity.
        if (result.getResultCode() == 19901026) {
            Intent data = result.getData();
            ArrayList<Media> selectedList = data.getParcelableArrayListExtra("select_result");
            if (selectedList != null) {
                if (!selectedList.isEmpty()) {
                    // The old player is released before the media is replaced, so initVideoBuilderMode
                    // builds playback from the new path.
                    videoPlayer.release();
                    selectedMedia = selectedList.get(0);
                    initVideoBuilderMode();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Lacking storage permission, this only passes a description and the permission to
     * Utils.goPermission and returns, so the picker needs another call afterwards. With permission
     * it launches the picker for a single item.
     */
    private void pickVideo() {
        if (!PermissionUtils.checkPermission(VideoRemoveAudioActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> desc = new ArrayList<>();
            desc.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(VideoRemoveAudioActivity.this, desc, permissions);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, PickerActivity.class);
            intent.putExtra("select_mode", 102);
            intent.putExtra("max_select_count", 1);
            pickerLauncher.launch(intent);
        }
    }

    private void onPickClick(View v) {
        pickVideo();
    }

    private void onRemoveAudioClick(View v) {
        if (selectedMedia == null) {
            showToast("请选择视频");
            return;
        }
        // Work happens only if Utils.userTools calls onToolAllowed. The loading dialog opened
        // there is dismissed on both the error and the success path.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onToolAllowed() {
                showLoading("请稍后...");
                String name = FileUtil.extractFileNameByPath(selectedMedia.path);
                String extension = FileUtil.getExtensionName(selectedMedia.path);
                // The path is built from the source's extracted file name, then "RemoveAudio.",
                // then the extension, rather than from a timestamp, so picking the same source
                // again yields the same path.
                String savePath = CommonConfig.getWorksPath() + name + "RemoveAudio." + extension;
                // Both boolean flags are fixed here, unlike the reverse tool, where switches
                // supply them. The returned task is kept in the inherited ffmpegTask field.
                ffmpegTask = CommandFactory.createVideoMute(selectedMedia.path, savePath, false, true, new ConvertCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        dismissLoading();
                        showToast("视频去音频失败");
                        // Failure events send "-1" first and carry the ffmpeg error message.
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, errorMsg, "视频去音频");
                    }
                    @Override
                    public void onSuccess(int code, String msg) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "视频去音频");
                        dismissLoading();
                        showToast("视频去音频成功(已保存到相册)");
                        // The media-store entry is added only on success, after the toast has
                        // already reported the save.
                        FileUtil.saveToMediaStore(VideoRemoveAudioActivity.this, savePath, "video/mp4");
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
        // Reads selectedMedia without a check, so this must only be reached after a pick has been
        // stored.
        String url = selectedMedia.path;
        LogUtil.log("proxyUrl = " + url);
        // The cover frame is loaded from the video file into the shared coverImage, shown gray
        // until it arrives.
        Glide
                .with(VideoRemoveAudioActivity.this)
                .load(selectedMedia.path)
                .placeholder(android.R.color.darker_gray)
                .into(coverImage);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(coverImage)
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
    public void onFullscreenClick() {
    }

    // 将进度限定在 0~100 后映射到 0.5~2.0
    public double progressToRatio(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        return progress * 1.5 / 100.0 + 0.5;
    }

}
