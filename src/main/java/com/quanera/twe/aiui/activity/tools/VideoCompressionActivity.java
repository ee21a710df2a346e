/*
 * Compresses one video that the user picks from local storage and saves the result to the gallery.
 * initView registers the picker launcher and opens the picker at once. The storage-permission
 * check runs first. A returned pick releases the current playback, shows the clip's resolution and
 * size, and rebuilds the preview player, which then starts playing. Compression passes through
 * Utils.userTools, builds an FFmpeg command from CommandFactory with the fixed preset, and writes
 * into the works folder. On success it reports usage and registers the file in the media store.
 * The overridden dismissLoading doubles as the point where a running FFmpeg job is cancelled.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;

import common.util.log.LogUtil;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.viewbinding.VideoCompressionBinding;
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
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频压缩界面
 */
public class VideoCompressionActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, VideoCompressionBinding> {
    /**
     * Shown as the screen title and also passed as the label in both analytics reports.
     */
    private final String title = "视频压缩";


    SampleCoverVideo player;
    private ImageView coverImageView;

    /**
     * Passed unchanged to CommandFactory on each compression; nothing in this class assigns
     * another value.
     */
    private String compressionPreset = "medium";

    /**
     * Registered in initView before the first pickVideo call, because AndroidX requires launchers
     * to be registered before the activity starts.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Null until a pick returns; onCompressClicked checks it, and getVideoBuilder is reached only
     * after onPickResult has set it.
     */
    private Media selectedMedia;

    /**
     * Without the storage permission it opens the permission screen with the reason text and
     * returns, so the user must tap pick again afterwards; the picker is limited to one item.
     */
    private void pickVideo() {
        boolean has = PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (!has) {
            ArrayList<String> privacys = new ArrayList<>();
            privacys.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, privacys, permissions);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", 1);
        activityLauncher.launch(intent);
    }

    private void onPickResult(ActivityResult result) {
        // 选择器返回的结果码
        if(result.getResultCode() == 19901026){
            Intent data = result.getData();
            ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
            if (select != null) {
                // An empty selection closes the whole screen rather than keeping the previous
                // video.
                if (select.isEmpty()) {
                    finish();
                }else{
                    // The current playback is released before initVideoBuilderMode sets up the newly picked
                    // source.
                    player.release();
                    selectedMedia = select.get(0);
                    showVideoInfo(selectedMedia.path);
                    initVideoBuilderMode();
                }
            }
        }
    }
    private void onPickClicked(View v){
        pickVideo();
    }

    private void onCompressClicked(View v){
        if(selectedMedia==null){
            showToast("请选择视频");
            return;
        }
        // The compression only runs inside onUse, so Utils.userTools decides whether this use goes
        // ahead.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onUse() {
                showLoading("请稍后...");
                String ext = FileUtil.getExtensionName(selectedMedia.path);
                // The output name joins the works folder, the current millis and the source
                // extension; for example, clip.mov at millis 123456 becomes 123456Playback.mov
                // there.
                String outputPath = CommonConfig.getWorksPath() + System.currentTimeMillis() + "Playback." + ext;
                // 执行压缩操作
                ffmpegTask = CommandFactory.createVideoSegment(selectedMedia.path, outputPath,compressionPreset, new ConvertCallback() {
                    @Override
                    public void onError(int workId, String message) {
                        dismissLoading();
                        showToast("压缩失败");
                        // On failure the report carries "-1" and the FFmpeg message alongside the
                        // user id and title.
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, message, title);
                    }

                    @Override
                    public void onSuccess(int workId, String message) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", title);
                        dismissLoading();
                        showToast("视频压缩(已保存到相册)");
                        // The file is written to the works folder first and only added to the
                        // media store once FFmpeg reports success.
                        FileUtil.saveToMediaStore(VideoCompressionActivity.this, outputPath, "video/mp4");
                        Utils.toolUsedSuccessfully();
                    }
                });

            }
        });

    }

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return player;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void showVideoInfo(String path) {
        File file = new File(path);
        // Bytes are divided by 1048576, multiplied by 10, rounded and divided by 10, so 5,400,000
        // bytes gives 5.1498 MB, then 51.498, then 51, then 5.1.
        float fileSize = Math.round((float) file.length() / (1024 * 1024) * 10) / 10f; // 文件大小，单位为MB，保留一位小数
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
        retriever.setDataSource(path);
        String width = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String resolution = "分辨率：" + width + "x" + height + "，大小" + fileSize + "MB";
        getBinding().infoText.setText(resolution);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        String source = selectedMedia.path;
        LogUtil.debug("proxyUrl = " + source);
        // The cover is loaded from the local video path itself, with a gray placeholder until it
        // loads.
        Glide.with(this)
                .load(selectedMedia.path)
                .placeholder(android.R.color.darker_gray)
                .into(coverImageView);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(coverImageView)
                .setUrl(source)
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
    protected void initView() {
        RxBus.get().register(this);
        applyImmersionBarForView(getBinding().titleBar.headerView);
        setTitleText(title);

        player = getBinding().videoPlayer;
        coverImageView = new ImageView(this);
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is attached here as well as in getVideoBuilder, so the player has it
        // before any video is chosen.
        player.setThumbImageView(coverImageView);
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        activityLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> onPickResult(result));
        // Opens the picker right away on entry; the buttons let the user pick again or start
        // compression later.
        pickVideo();
        getBinding().pickButton.setOnClickListener(v-> onPickClicked(v));
        getBinding().compressButton.setOnClickListener(v-> onCompressClicked(v));

    }

    /**
     * Every dismissal also calls FFmpegKit.cancel(). Any exception it throws is printed and
     * otherwise ignored.
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        try {
            FFmpegKit.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public void onFullscreenClick() {

    }

    @Override
    public void initVideoBuilderMode() {
        super.initVideoBuilderMode();
        // Starting playback here makes each new pick from onPickResult play as soon as the builder
        // is rebuilt.
        player.startPlayLogic();
    }
}
