/*
 * Lets the user pick one video and one image, previews the video in a GSY player with a frame of
 * it as the thumbnail, and on save runs an ffmpeg command that attaches the image to the video as
 * its cover. The video picker opens as soon as the view is set up, and an empty pick there closes
 * the activity. selectedVideo and selectedCover are shared by the two picker callbacks, the player
 * setup and the save handler. Player setup only begins once a cover is picked while a video is
 * already chosen. The result is written under the works path and added to the media store.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.arouter.TimeUtil;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.viewbinding.ActivityVideoCoverBinding;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import common.util.log.LogUtil;

import java.util.ArrayList;

/**
 * getGSYVideoPlayer and getVideoBuilder are the overrides that hand this screen's player and its
 * options to the base detail activity.
 */
public class VideoCoverActivity extends GSYBaseBVActivityDetail<StandardGSYVideoPlayer, ActivityVideoCoverBinding> {
    StandardGSYVideoPlayer videoPlayer;
    FrameLayout playerContainer;
    /**
     * Created once in initView and reused as the player's thumbnail; Glide loads a frame of the
     * chosen video into it on each video pick and again in getVideoBuilder.
     */
    private ImageView coverView;
    private Media selectedVideo;        // 当前视频
    /**
     * Null until the image picker returns a non-empty list; onSaveClick refuses to run without it.
     */
    private Media selectedCover;

    /**
     * Both launchers are registered in initView, before the activity is started, as the Activity
     * Result API requires; launching either before initView has run would hit null.
     */
    private ActivityResultLauncher<Intent> pickVideoLauncher;
    private ActivityResultLauncher<Intent> pickImageLauncher;

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleLayout.titleBar);

        setTitleText("视频加封面");
        RxBus.get().register(this);

        videoPlayer = getBinding2().videoPlayer;
        playerContainer = getBinding2().playerContainer;

        // The ImageView is built in code rather than taken from the layout and is given to the
        // player as its thumbnail, so images loaded into coverView show inside the player.
        coverView = new ImageView(this);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(coverView);

        // 注册视频选择回调
        pickVideoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onVideoPicked);
        // The image callback mirrors onVideoPicked but stores the cover, and unlike the video
        // callback it ignores an empty list instead of finishing the activity.
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // 判断是否成功
                        if (result.getResultCode() == 19901026) {
                            //在扩展数据中得到Media对象
                            ArrayList<Media> medias = result.getData().getParcelableArrayListExtra("select_result");
                            // A null list, or any result code other than 19901026, leaves the
                            // cover and the player untouched; only the first entry is used because
                            // the picker is launched with a maximum of one.
                            if (medias != null) {
                                LogUtil.log(GsonUtils.beanToJson(medias));
                                if (!medias.isEmpty()) {
                                    // The player is released before initVideoBuilderMode sets it up again.
                                    videoPlayer.release();
                                    selectedCover = medias.get(0);
                                    // getVideoBuilder dereferences selectedVideo, so player setup
                                    // is skipped while no video has been chosen.
                                    if (selectedVideo != null) {
                                        initVideoBuilderMode(); // 选取成功后初始化播放
                                    }
                                }
                            }
                        }
                    }
                }
        );
        // If the storage permission is missing, the permission flow starts instead and this call
        // returns without opening the picker.
        launchVideoPicker();

        getBinding2().pickCoverButton.setOnClickListener(this::onPickImageClick);
        getBinding2().saveButton.setOnClickListener(this::onSaveClick);
    }

    private void launchVideoPicker() {
        // Without MANAGE_EXTERNAL_STORAGE, Utils.goPermission receives one reason paired with one
        // permission, and no picker is launched.
        boolean bPermission1 = PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (!bPermission1) {
            ArrayList<String> reasonList = new ArrayList<>();
            reasonList.add("存储权限用于选择视频素材");
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            com.quanera.twe.utils.Utils.goPermission(this, reasonList, permissionList);
            return;
        }

        Intent intent = new Intent(); // 开启选择器Activity
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);   //设置选择模式
        intent.putExtra("max_select_count", 1);  //设置最大选择数量，为1时即为单选
        pickVideoLauncher.launch(intent);

    }

    private void launchImagePicker() {
        boolean bPermission1 = PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (!bPermission1) {
            ArrayList<String> reasonList = new ArrayList<>();
            reasonList.add("存储权限用于选择图片素材");
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            com.quanera.twe.utils.Utils.goPermission(this, reasonList, permissionList);
            return;
        }

        Intent intent = new Intent(); // 开启选择器Activity
        intent.setClass(this, PickerActivity.class);
        // This intent differs from the video picker's only in select mode 100 instead of 102 and
        // in the launcher that receives the result.
        intent.putExtra("select_mode", 100);   //设置选择模式
        intent.putExtra("max_select_count", 1);  //设置最大选择数量，为1时即为单选

        pickImageLauncher.launch(intent);
    }

    /**
     * Only result code 19901026 with a non-empty list counts as a pick: the player is released and
     * the first media is kept. An empty list finishes the activity because the picker opens on
     * entry, while other codes or a null list change nothing.
     */
    private void onVideoPicked(ActivityResult result) {
        // 判断是否成功
        if (result.getResultCode() == 19901026) {
            //在扩展数据中得到Media对象
            ArrayList<Media> medias = result.getData().getParcelableArrayListExtra("select_result");
            if (medias != null) {
                if (!medias.isEmpty()) {
                    videoPlayer.release();
                    selectedVideo = medias.get(0);
                    // Only a preview frame is loaded here. In this class initVideoBuilderMode runs only
                    // after a cover pick.
                    Glide.with(this)
                            .load(selectedVideo.path)
                            .placeholder(android.R.color.darker_gray)
                            .into(coverView);
                } else {
                    finish();
                }
            }
        }
    }

    private void onPickImageClick(View view) {
        launchImagePicker();
    }

    /**
     * Both selections must exist before anything runs; the work is then handed to Utils.userTools,
     * and the conversion starts only when it calls onToolAvailable.
     */
    private void onSaveClick(View view) {
        if (null==selectedVideo) {
            showToast("请选择视频");
            return;
        }
        if (null==selectedCover) {
            showToast("请设置封面图片");
            return;
        }

        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onToolAvailable() {
                showLoading("正在转换中...");
                // 视频文件名(原名_时间.扩展名)
                String output = FileUtil.extractFileNameByPath(selectedVideo.path) + "_" + TimeUtil.getTimeStamp() + "." + FileUtil.getExtensionNameFromUrl(selectedVideo.path);
                // 文件名过长时只用时间命名
                if (output.length() > 18) {
                    // This fallback is used when the combined name exceeds 18 characters. Example:
                    // name ab and extension mp4 add 7 characters around the timestamp (ab, _, .,
                    // mp4), so any timestamp longer than 11 characters gives timestamp.mp4.
                    output = TimeUtil.getTimeStamp() + "." + FileUtil.getExtensionNameFromUrl(selectedVideo.path);
                }
                // The file name is appended to getWorksPath() with no separator inserted, and the
                // returned task is kept in ffmpegTask.
                ffmpegTask = CommandFactory.createAddCover(selectedVideo.path, selectedCover.path, CommonConfig.getWorksPath() + output, new ConvertCallback() {
                    // Both outcomes dismiss the loading dialog; only success counts the tool use
                    // and adds the file to the media store.
                    @Override
                    public void onSuccess(int taskId, String outputPath) {
                        dismissLoading();
                        showToast("设置成功:" + outputPath);
                        Utils.toolUsedSuccessfully();
                        FileUtil.saveToMediaStore(VideoCoverActivity.this, outputPath, "video/mp4");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        dismissLoading();
                        showToast("设置失败");
                    }
                });
            }
        });
    }

    //    Video Logic
    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // selectedVideo is dereferenced without a check; the cover callback's null test guards the
        // only call path here.
        String proxyUrl = selectedVideo.path;
        LogUtil.log("proxyUrl = " + proxyUrl);
        // The frame is loaded into coverView again so that the thumbnail matches the video being
        // set up.
        Glide.with(this)
                .load(selectedVideo.path)
                .placeholder(android.R.color.darker_gray)
                .into(coverView);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(coverView)
                .setUrl(proxyUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(selectedVideo.name)
                .setIsTouchWiget(true)
                .setAutoFullWithSize(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setNeedOrientationUtils(false)
                .setSeekRatio(1);
    }

    /**
     * Rotation is disabled and onFullscreenClick is empty, so this screen adds no full-screen
     * handling of its own.
     */
    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public void onFullscreenClick() {
    }

}
