/*
 * Lets the user pick one video, previews it in the embedded player and converts it with ffmpeg to
 * a format chosen from a three-column grid. initView sets up the player, registers the picker
 * launcher and opens the picker straight away. onPickResult stores the chosen Media in
 * selectedMedia and rebuilds the player through initVideoBuilderMode, and getVideoBuilder reads
 * that same field for the thumbnail and URL. onConvertClick combines selectedMedia with the
 * adapter's selected format to run the conversion, then saves the output to the media store on
 * success.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.arouter.TimeUtil;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.aiui.adapter.rv.FormatListAdapter;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.viewbinding.ActivityVideoFormatBinding;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import common.util.log.LogUtil;

import java.util.ArrayList;

public class VideoFormatActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, ActivityVideoFormatBinding> {

    /**
     * Shown in the title bar by initView.
     */
    private final String pageTitle = "视频格式转换";
    SampleCoverVideo videoPlayer;
    private ImageView thumbImage;

    /**
     * Registered in initView before openMediaPicker is first called there, so the launcher exists
     * on every launch.
     */
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Null until the picker returns a non-empty list; onConvertClick checks it, while
     * getVideoBuilder dereferences it without a check and so must only run after a pick.
     */
    private Media selectedMedia;
    /**
     * Holds the format list and the selected index; getSelectedFormat is read only at conversion
     * time.
     */
    FormatListAdapter adapter;

    /**
     * Acts only when the picker returns this exact result code, so any other code (such as a
     * cancel) keeps the current selection and player. A null list is ignored, while an empty list
     * closes the screen.
     */
    private void onPickResult(ActivityResult result) {
        if (result.getResultCode() == 19901026) {
            Intent data = result.getData();
            // Only index 0 is used, which matches the single-item limit set in openMediaPicker.
            ArrayList<Media> medias = data.getParcelableArrayListExtra("select_result");
            if (medias != null) {
                if (!medias.isEmpty()) {
                    // The previous video is released before the selection changes, so initVideoBuilderMode
                    // builds the player from the new path.
                    videoPlayer.release();
                    selectedMedia = medias.get(0);
                    initVideoBuilderMode();
                } else {
                    // An empty selection leaves the screen instead of keeping the earlier video.
                    finish();
                }
            }
        }
    }

    /**
     * Without the storage permission this hands off to the permission flow and returns without
     * launching, so after granting, the user has to press the select button again.
     */
    private void openMediaPicker() {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> permissionNames = new ArrayList<>();
            permissionNames.add("存储权限用于选择视频素材");
            ArrayList<String> permissionLists = new ArrayList<>();
            permissionLists.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, permissionNames, permissionLists);

            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        // Limits the picker to one item.
        int maxSelectCount = 1;
        intent.putExtra("max_select_count", maxSelectCount);
        pickerLauncher.launch(intent);
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Only marks the chosen format in the adapter; nothing is converted until the convert
        // button is pressed.
        adapter.setSelectedIndex(position);
    }

    private void onSelectClick(View view) {
        openMediaPicker();
    }

    /**
     * Runs only when a video has been picked, and then only if Utils.userTools calls onAllowed.
     */
    private void onConvertClick(View view) {
        if (selectedMedia == null) {
            showToast("请选择视频");
            return;
        }
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onAllowed() {
                showLoading("正在转换中...");
                // The time string and the format are joined with no separator, so whatever
                // getSelectedFormat returns forms the end of the file name.
                String outputPath = CommonConfig.getWorksPath() + TimeUtil.getTimeString() + adapter.getSelectedFormat();
                // The running task is kept in the inherited ffmpegTask field; the callbacks hide
                // the loading dialog on both paths.
                ffmpegTask = CommandFactory.createVideoConvert(selectedMedia.path, outputPath, new ConvertCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The failure event carries the ffmpeg message, and no file is saved on
                        // this path.
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, msg, "视频格式转换");
                        dismissLoading();
                        VideoFormatActivity.this.showToast("视频格式转换失败");
                    }

                    @Override
                    public void onSuccess(int dur, String path) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "视频格式转换");
                        dismissLoading();
                        VideoFormatActivity.this.showToast("视频格式转换成功:" + path);
                        //保存到媒体库
                        FileUtil.saveToMediaStore(VideoFormatActivity.this, outputPath, "video/*");
                        // Counts the tool use only after the save call has been made.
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
        // The selected file path serves both as the thumbnail source and as the player URL.
        String proxyUrl = selectedMedia.path;
        LogUtil.debug("proxyUrl = " + proxyUrl);
        ((RequestBuilder) Glide.with(this)
                .load(selectedMedia.path)
                .placeholder(android.R.color.darker_gray)).into(thumbImage);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(thumbImage)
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
                .setSeekRatio(1);
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleBar.statusBarView);
        setTitleText(pageTitle);
        RxBus.get().register(this);

        videoPlayer = getBinding2().videoPlayer;
        // One ImageView is created here and shared with the player; getVideoBuilder reloads it for
        // each new pick.
        thumbImage = new ImageView(this);
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(thumbImage);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // Registration happens during initView because the Activity Result API requires the
        // launcher to be registered before the activity is started.
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPickResult(result)
        );

        adapter = new FormatListAdapter();
        adapter.setList(DataManager.getInstance().getVideoFormats());
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
        getBinding2().formatList.setLayoutManager(new GridLayoutManager(this, 3));
        getBinding2().formatList.setAdapter(adapter);

        // The picker opens immediately on entry, so the player is first built from a pick rather
        // than from an empty selection.
        openMediaPicker();

        getBinding2().selectVideoButton.setOnClickListener(view -> onSelectClick(view));
        getBinding2().convertButton.setOnClickListener(view -> onConvertClick(view));
    }


    @Override
    public boolean isRotateEnabled() {
        // Rotation is turned off for this screen.
        return false;
    }

    @Override
    public void onFullscreenClick() {

    }
}
