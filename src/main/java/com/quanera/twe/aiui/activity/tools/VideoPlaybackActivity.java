/*
 * Lets the user pick one local video, previews it in a looping player, and runs an ffmpeg job that
 * writes a reversed copy into the works folder, then registers that copy with the media store.
 * initView registers the picker launcher, opens the picker at once and wires up the buttons and
 * two switches. A picked result replaces selectedMedia and rebuilds the player. getVideoBuilder
 * reads selectedMedia, and the start button refuses to run until it is set. The two switch flags
 * are shared state that is read only when a job is built.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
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
import com.quanera.twe.viewbinding.VideoPlaybackBinding;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import common.util.log.LogUtil;

import java.util.ArrayList;

public class VideoPlaybackActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, VideoPlaybackBinding> {
    private final String pageTitle = "视频倒放";
    SampleCoverVideo videoPlayer;
    private Media selectedMedia;
    private ActivityResultLauncher<Intent> pickerLauncher;
    private ImageView coverImage;

    /**
     * These defaults apply until a switch is toggled, because each switch listener writes its flag
     * only when the checked state changes.
     */
    private boolean reverseAudio = true;
    private boolean keepAudio = false;

    /**
     * Without storage permission this only hands a description and the permission to
     * Utils.goPermission and returns without opening the picker, so the picker opens on a later
     * call, such as a tap on the select button. With permission it launches the picker for a
     * single item through pickerLauncher, which must already be registered.
     */
    private void pickVideo() {
        if (!PermissionUtils.checkPermission(VideoPlaybackActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> desc = new ArrayList<>();
            desc.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(VideoPlaybackActivity.this, desc, permissions);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, PickerActivity.class);
            intent.putExtra("select_mode", 102);
            intent.putExtra("max_select_count", 1);
            pickerLauncher.launch(intent);
        }
    }

    private void onPickResult(ActivityResult result) {
        // Any other result code, such as a cancel, leaves the current media and player untouched.
        // A null list is ignored as well, while an empty list closes the activity.
        if (result.getResultCode() == 19901026) {
            Intent data = result.getData();
            ArrayList<Media> selectedList = data.getParcelableArrayListExtra("select_result");
            if (selectedList != null) {
                if (!selectedList.isEmpty()) {
                    // The old player is released before the media is replaced, so initVideoBuilderMode
                    // rebuilds playback from the new path.
                    videoPlayer.release();
                    selectedMedia = selectedList.get(0);
                    initVideoBuilderMode();
                } else {
                    finish();
                }
            }
        }
    }

    private void onPlaybackClick(View v) {
        if (selectedMedia == null) {
            showToast("请选择视频");
            return;
        }
        // The reverse job is built only inside onToolAllowed, so nothing runs unless
        // Utils.userTools calls it back.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onToolAllowed() {
                showLoading("请稍后...");
                String extension = FileUtil.getExtensionName(selectedMedia.path);
                // The file name is the current time in milliseconds, then "Playback.", then the
                // source extension. For example, a.mov at 1000 ms gives 1000Playback.mov under the
                // works path, so repeated runs get distinct names.
                String savePath = CommonConfig.getWorksPath() + System.currentTimeMillis() + "Playback." + extension;
                // keepAudio and reverseAudio are passed by value, so toggling a switch while the
                // job runs does not affect it. The returned task is kept in the inherited
                // ffmpegTask field.
                ffmpegTask = CommandFactory.createVideoReverse(selectedMedia.path, savePath, keepAudio, reverseAudio, new ConvertCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        dismissLoading();
                        showToast("倒放失败");
                        // Failure events send "-1" first and carry the ffmpeg error message.
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, errorMsg, "视频倒放");
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "视频倒放");
                        dismissLoading();
                        // The output is registered with the media store only on the success path.
                        FileUtil.saveToMediaStore(VideoPlaybackActivity.this, savePath, "video/mp4");
                        Utils.toolUsedSuccessfully();
                    }
                });
            }
        });
    }

    private void onPickClick(View v) {
        pickVideo();
    }

    @Override
    protected void initView() {
        RxBus.get().register(this);
        applyImmersionBarForView(getBinding().layoutTitle.titleBar);
        setTitleText(pageTitle);
        videoPlayer = getBinding().videoPlayer;
        coverImage = new ImageView(VideoPlaybackActivity.this);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(coverImage);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // This is registered before the pickVideo call below, because pickVideo launches through
        // this launcher and would otherwise meet a null field.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    onPickResult(result);
                });

        // 选择视频
        pickVideo();
        getBinding().btnSelect.setOnClickListener(this::onPickClick);
        getBinding().btnStart.setOnClickListener(this::onPlaybackClick);

        // 初始化开关
        getBinding().switchReverseAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reverseAudio = isChecked;
            }
        });

        getBinding().switchKeepAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                keepAudio = isChecked;
            }
        });

    }


    @Override
    public void initVideoBuilderMode() {
        super.initVideoBuilderMode();
        // Starts playback right after the base class sets the player up, so each new pick begins
        // playing without a tap.
        videoPlayer.startPlayLogic();
    }

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return videoPlayer;
    }


    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // Dereferences selectedMedia, so this must only be reached after a pick has been stored.
        String url = selectedMedia.path;
        LogUtil.log("proxyUrl = " + url);
        // The cover is drawn from the video file itself into the shared coverImage, with a gray
        // placeholder until it loads.
        Glide
                .with(VideoPlaybackActivity.this)
                .load(selectedMedia.path)
                .placeholder(android.R.color.darker_gray)
                .into(coverImage);
        // Loops the preview and keeps automatic rotation and orientation handling off, in line
        // with isRotateEnabled returning false.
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
}
