/*
 * Plays a finished work's video with its cover image, fits the player to the video's aspect ratio,
 * and lets the user export the video to the album or pick media as a new cover. initView reads the
 * DBWorkInfo from the intent extra "key", builds the thumbnail view that the player options reuse,
 * registers the picker launcher and decides whether the edit entry shows. Export runs from
 * onViewClicked through exportWork when needed, then saveVideo, then the copy callback into
 * saveToAlbum or onCopyError. Each of these ends dismisses the loading dialog. The workInfo field
 * is shared by every step and gets its export path after a successful copy.
 */
package com.quanera.twe.aiui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.baseutils.image.ImageLoadHelper;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.db.DBManager;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.LogUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class VideoWorkActivity extends GSYBaseActivityDetail<SampleCoverVideo> {

    @BindView(R.id.video_player)
    SampleCoverVideo mVideoPlayer;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.modify_video_tv)
    TextView mModifyVideoTv;
    /**
     * Set once in initView from the intent; later steps use it without null checks except
     * onViewClicked, and saveVideo writes mp4ExportPath back into it.
     */
    private DBWorkInfo workInfo;
    /**
     * Created in initView before the builder is set up so getVideoBuilder can hand it to the
     * player; a picker result reloads it with the chosen media.
     */
    private ImageView thumbImageView;
    /**
     * Holds the first item of the last picker result; only the picker callback sets it.
     */
    private Media selectedMedia;
    /**
     * Registered in initView; pickMedia launches it, so it must be registered before any click.
     */
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Filled only inside the posted task in adjustVideoSize; until it runs both stay 0.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * The work travels as a Serializable extra under "key", the same key initView reads back.
     */
    public static void start(Context activity, DBWorkInfo dbWorkInfo) {
        Intent intent = new Intent(activity, VideoWorkActivity.class);
        intent.putExtra("key", dbWorkInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.include_title));
        workInfo = (DBWorkInfo) getIntent().getSerializableExtra("key");
        LogUtil.d("mDbWorkInfo = " + GsonUtils.beanToJson(workInfo));
        mTitleTv.setText("视频详情");
        //增加封面
        thumbImageView = new ImageView(this);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);

        ImageLoadHelper.with(this).placeholder(R.drawable.default_image)
                .load(workInfo.getCoverUrl())
                .into(thumbImageView);
        // Show type is reset to 0 here and again in onDestroy, so this screen always starts and
        // leaves with that setting.
        GSYVideoType.setShowType(0);
        //设置为按原始比例显示
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Sizing is queued before the player options are built; the resize itself runs later, once
        // the player view has been laid out.
        adjustVideoSize();
        initVideoBuilderMode();
        //注册媒体选择页面的返回结果回调
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only the picker's own result code is handled; any other code, including
                        // a plain back press, leaves the player and cover untouched.
                        if (result.getResultCode() == 19901026) {

                            Intent data = result.getData();
                            ArrayList<Media> mResultList2 = data.getParcelableArrayListExtra("select_result");
                            if (mResultList2 != null) {
                                LogUtil.d(GsonUtils.beanToJson(mResultList2));
                                if (!mResultList2.isEmpty()) {
                                    // The current playback is released, and of the returned list
                                    // only the first item is used, its path loaded into the cover
                                    // view with a gray placeholder.
                                    mVideoPlayer.release();
                                    selectedMedia = mResultList2.get(0);
                                    ((RequestBuilder) Glide.with(VideoWorkActivity.this)
                                            .load(selectedMedia.path)
                                            .placeholder(android.R.color.darker_gray))
                                            .into(thumbImageView);
                                }
                            }
                        }
                    }
                });
        List<String> imagePathAsList = workInfo.getSaveImagePathAsList();
        // The edit entry shows only when the first saved image exists on disk; a null list, an
        // empty list or a missing file all hide it.
        if (imagePathAsList == null || imagePathAsList.isEmpty() || !FileUtil.isExist(imagePathAsList.get(0))) {
            //本地没有首张图片时隐藏修改入口
            mModifyVideoTv.setVisibility(View.GONE);
        } else {
            mModifyVideoTv.setVisibility(View.VISIBLE);
        }
    }

    private void adjustVideoSize() {
        // Posting defers the work until the player has been measured, so getWidth and getHeight
        // below return real sizes.
        mVideoPlayer.post(() -> {
            int[] videoWidthHeight = Utils.getVideoWidthHeight(workInfo.getWorksCachePath());
            videoWidth = videoWidthHeight[0];
            videoHeight = videoWidthHeight[1];
            LogUtil.d("mVideoWidth = " + videoWidth);
            LogUtil.d("mVideoHeight = " + videoHeight);

            // 计算缩放比例
            double scale = Math.min((double) mVideoPlayer.getWidth() / videoWidth, (double) mVideoPlayer.getHeight() / videoHeight);
            // The cast to int truncates before the value is stored as a float, so 607.5 becomes
            // 607.
            float cutWidth = (int) (videoWidth * scale);
            float cutHeight = (int) (videoHeight * scale);
            LogUtil.d("cutWidth = " + cutWidth + ";cutHeight = " + cutHeight);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoPlayer.getLayoutParams();
            layoutParams.width = (int) cutWidth;
            layoutParams.height = (int) cutHeight;
            mVideoPlayer.setLayoutParams(layoutParams);
        });
    }

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // Playback uses the local cache path of the work, with caching while playing turned on.
        String proxyUrl = workInfo.getWorksCachePath();
        LogUtil.d("proxyUrl = " + proxyUrl);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        return gsyVideoOption
                .setThumbImageView(thumbImageView)
                .setUrl(proxyUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(workInfo.getTitle())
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
    public void onFullscreenClick() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_work;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the show type and releasing all players keeps playback from continuing after
        // this screen is gone.
        GSYVideoType.setShowType(0);
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @OnClick({R.id.modify_video_tv, R.id.tv_video, R.id.tv_set_frame})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_video_tv:
                VideoWorkEditorActivity.start(this, workInfo);
                break;
            case R.id.tv_video:
                // Without the storage permission the user is sent to the permission flow and the
                // click ends there; they must tap export again afterwards.
                if (!PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    ArrayList<String> reasons = new ArrayList<>();
                    reasons.add("存储权限用于保存视频到本地sd卡");
                    ArrayList<String> permissionList = new ArrayList<>();
                    permissionList.add("android.permission.MANAGE_EXTERNAL_STORAGE");
                    Utils.goPermission(this, reasons, permissionList);
                    return;
                }
                if (workInfo != null) {
                    // Status "5" always exports anew; "9" copies the existing cache if present and
                    // otherwise exports; "8" reports damaged resources; any other status is
                    // treated as still in progress.
                    if ("5".equals(workInfo.status)) {
                        exportWork();
                    } else if ("9".equals(workInfo.status)) {
                        //本地有缓存就直接保存，否则重新导出
                        if (FileUtil.isExist(workInfo.getWorksCachePath())) {
                            saveVideo(workInfo.getWorksCachePath(), workInfo.getWorksPath());
                        } else {
                            exportWork();
                        }
                    } else if ("8".equals(workInfo.status)) {
                        showToast("资源已损坏，请重新制作");
                    } else {
                        showToast("制作中，请耐心等待");
                    }
                }
                break;
            case R.id.tv_set_frame:
                pickMedia();
                break;
            default:
                break;
        }
    }

    private void exportWork() {
        showLoading("导出中");
        // On success the exported path goes straight into saveVideo, so the loading dialog shown
        // here stays up until the copy finishes.
        GenerationTaskManager.getInstance().exportVideo(workInfo, new ConvertCallback() {
            @Override
            public void onSuccess(int status, String savePath) {
                saveVideo(savePath, workInfo.getWorksPath());
            }

            @Override
            public void onError(int status, String msg) {
                dismissLoading();
                showToast("导出失败");
            }
        });
    }

    private void saveVideo(final String cachePath, String savePath) {
        // Non-VIP users get no copy: loading is dismissed and the VIP center opens instead.
        if (!VipManager2.getInstance().isVip()) {
            dismissLoading();
            Utils.goVipCenter(this, 0);
            return;
        }
        LogUtil.d("copyFile = " + cachePath + "::savePath =   " + savePath);
        LogUtil.d("cachePath :: " + FileUtil.isExist(cachePath));
        // When the target file already exists, "_" plus the current milliseconds and ".mp4" are
        // inserted right after the last occurrence of the extracted name, and whatever followed
        // that name is kept after them.
        if (FileUtil.isExist(savePath)) {
            //改名字
            String fileName = FileUtil.extractFileName(savePath);
            int nameIndex = savePath.lastIndexOf(fileName);
            savePath = savePath.substring(0, nameIndex) + fileName + "_" + System.currentTimeMillis() + ".mp4"
                    + savePath.substring(nameIndex + fileName.length());
        }

        showLoading("导出中");
        // A final copy is needed because savePath may be reassigned above and the anonymous
        // callback can only capture effectively final values.
        final String finalSavePath = savePath;
        FileUtil.copyFile(cachePath, savePath, new NetCallback() {
            @Override
            public void onSuccess(String path) {
                // The database record gets the final path before the album step, so it is updated
                // even if saving to the album later fails.
                workInfo.mp4ExportPath = finalSavePath;
                DBManager.getInstance().updateWorkInfo(workInfo);
                // The album step uses the path reported by the copy callback, not finalSavePath,
                // and both outcomes are handed to post instead of running inside the callback.
                post(() -> saveToAlbum(path));
            }

            @Override
            public void onFailed(String msg) {
                post(() -> onCopyError(msg, cachePath, finalSavePath));
            }
        });
    }

    private void onCopyError(String msg, String cachePath, String savePath) {
        dismissLoading();
        showToast("导出失败");
        // Both the error message and the two paths go to the log file to help trace failed copies.
        LogUtils.saveLogFile2("导出失败:" + msg);
        LogUtils.saveLogFile2("导出失败:cachePath=" + cachePath + ";savePath = " + savePath);
    }

    private void saveToAlbum(String savePath) {
        // The copied file is registered with the media store as video/mp4, and only then is
        // loading dismissed and success reported.
        FileUtil.saveToMediaStore(this, savePath, "video/mp4");
        dismissLoading();
        showToast("成功导出到相册");
    }

    private void pickMedia() {
        if (!PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于选择图片素材");
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(this, reasons, permissionList);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        // Mode 100 and a limit of 10 are passed to the picker, yet the result callback keeps only
        // the first selection.
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 10);  //最大选择数量
        pickerLauncher.launch(intent);
    }
}
