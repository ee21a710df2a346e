/*
 * Shows one generated video task in a GSY player sized to the video's aspect ratio, and lets the
 * user replace the cover with a picked image, open an editor, or save the video to the gallery.
 * The task arrives as the "key" extra written by start and is read in initView. The player
 * builder, the cover loading and every button handler read workTask, so it has to be set before
 * any of them runs. initView also registers the picker launcher that pickMedia later launches, and
 * downloads share one progress dialog that the overridden dismissLoading closes along with the
 * base loading UI.
 */
package com.quanera.twe.aiui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.VideoEditBean;
import com.quanera.twe.network.bean.WorkTaskBean3;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.DownloadUtil;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import common.util.log.LogUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoWorkActivity2 extends GSYBaseActivityDetail<SampleCoverVideo> {

    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.video_player)
    SampleCoverVideo mVideoPlayer;
    @BindView(R.id.modify_video_tv)
    TextView mModifyVideoTv;

    /**
     * Task passed in through start; it supplies the video URL, the video size, the id and the edit
     * and generation flags used below.
     */
    private WorkTaskBean3 workTask;
    /**
     * Thumbnail view handed to the player builder; it is first filled with a frame from the video
     * URL and is later replaced by a picked image.
     */
    private ImageView coverView;
    /**
     * Video size taken from the task, read only once the player has been laid out.
     */
    private float videoWidth;
    private float videoHeight;
    /**
     * Registered in initView; pickMedia launches it, so a click that reaches pickMedia before
     * initView runs would find it null.
     */
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * First item of the most recent picker result.
     */
    private Media selectedMedia;
    /**
     * Download progress dialog, created on the first download and reused for every later one.
     */
    LoadingDialog3 progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_work;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.include_title));
        workTask = (WorkTaskBean3) getIntent().getSerializableExtra("key");
        LogUtil.d("mDbWorkInfo = " + GsonUtils.beanToJson(workTask));
        mTitleTv.setText("视频详情");
        // The cover ImageView has to exist before setupCover and initVideoBuilderMode run, because
        // both hand it to Glide or to the player builder.
        coverView = new ImageView(this);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setupCover();
        initVideoBuilderMode();
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only the picker's own result code is handled; any other code, including
                        // a cancel, leaves the cover unchanged.
                        if (result.getResultCode() == 19901026) {
                            ArrayList<Media> mediaList = result.getData().getParcelableArrayListExtra("select_result");
                            if (mediaList != null) {
                                LogUtil.d(GsonUtils.beanToJson(mediaList));
                                if (!mediaList.isEmpty()) {
                                    // The player is released before the cover is swapped, so the
                                    // picked image shows in place of the video. Only the first
                                    // picked item is used, although the picker allows up to 10.
                                    mVideoPlayer.release();
                                    selectedMedia = mediaList.get(0);
                                    Glide.with(VideoWorkActivity2.this)
                                            .load(selectedMedia.path)
                                            .placeholder(android.R.color.darker_gray)
                                            .into(coverView);
                                }
                            }
                        }
                    }
                });
        // The edit button is shown only for tasks whose getCanEdit flag is true.
        if (workTask.getCanEdit()) {
            mModifyVideoTv.setVisibility(View.VISIBLE);
        } else {
            mModifyVideoTv.setVisibility(View.GONE);
        }
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // The task's result URL serves three purposes: it is the stream played here, the source of
        // the cover frame, and the file that downloadVideo saves.
        String proxyUrl = workTask.getResult();
        LogUtil.d("proxyUrl = " + proxyUrl);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // setCacheWithPlay(true) caches the stream while it plays, and the cover view set here is
        // the one setupCover and the picker fill.
        gsyVideoOption.setThumbImageView(coverView)
                .setUrl(proxyUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(workTask.getTaskName())
                .setIsTouchWiget(true)
                .setAutoFullWithSize(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setNeedOrientationUtils(false)
                .setSeekRatio(1);//调整快进快退的步幅
        return gsyVideoOption;
    }

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return mVideoPlayer;
    }

    private void setupCover() {
        // Posting to the player defers the work until after layout, so getWidth and getHeight
        // return measured sizes instead of 0.
        mVideoPlayer.post(new Runnable() {
            @Override
            public void run() {
                videoWidth = workTask.getVideoWidth();
                videoHeight = workTask.getVideoHeight();
                LogUtil.d("mVideoWidth = " + videoWidth);
                LogUtil.d("mVideoHeight = " + videoHeight);
                // This is a fit-inside scale: taking the smaller ratio keeps the whole video
                // inside the player. For a 1080x600 player and a 1920x1080 video, scale =
                // min(0.5625, 0.5556) = 0.5556, which gives 1066x600.
                double scale = Math.min((double) mVideoPlayer.getWidth() / videoWidth, (double) mVideoPlayer.getHeight() / videoHeight);
                float cutWidth = (int) (videoWidth * scale);
                float cutHeight = (int) (videoHeight * scale);
                LogUtil.d("cutWidth = " + cutWidth + ";cutHeight = " + cutHeight);
                // The player is then resized to exactly that box; the cast assumes its parent is a
                // ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoPlayer.getLayoutParams();
                layoutParams.width = (int) cutWidth;
                layoutParams.height = (int) cutHeight;
                mVideoPlayer.setLayoutParams(layoutParams);

                // The cover load waits 300 ms after the resize and is skipped if the activity is
                // finishing or destroyed, because Glide.with rejects a destroyed activity.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed() && coverView != null) {
                            Glide.with(VideoWorkActivity2.this)
                                    .asBitmap()
                                    .load(workTask.getResult())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(false)
                                    .apply(getOptionBuilder())
                                    .placeholder(R.drawable.default_image)
                                    .into(coverView);
                        }
                    }
                }, 300);
            }
        });

    }

    @OnClick({R.id.tv_set_frame, R.id.tv_video, R.id.modify_video_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.modify_video_tv) {
            openVideoEditor();
        } else if (id == R.id.tv_set_frame) {
            pickMedia();
        } else if (id == R.id.tv_video) {
            // Saving needs MANAGE_EXTERNAL_STORAGE. Without it, the user is sent to the permission
            // flow and nothing is downloaded on this click.
            if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                ArrayList<String> usages = new ArrayList<>();
                usages.add("存储权限用于保存视频到本地sd卡");
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                Utils.goPermission(VideoWorkActivity2.this, usages, permissions);
                return;
            }
            if (workTask != null) {
                // While isGenerating is true, the toast depends on isError. The download starts
                // only when it is false.
                if (workTask.isGenerating()) {
                    if (workTask.isError()) {
                        showToast("资源已损坏，请重新制作");
                    } else {
                        showToast("制作中，请耐心等待");
                    }
                } else {
                    downloadVideo();
                }
            }
        }
    }

    //保存到相册
    private void downloadVideo() {
        try {
            // Saving is limited to VIP users; everyone else is sent to the VIP center instead.
            if (!VipManager2.getInstance().isVip()) {
                Utils.goVipCenter(VideoWorkActivity2.this, 0);
                return;
            }
            // The file name comes from the task id, so a task always maps to the same temp file;
            // for example, id 42 gives 42.mp4 under the temp path.
            String fileName = workTask.getId() + ".mp4";
            File destFile = new File(CommonConfig.getTmpPath() + fileName);
            // An earlier download is reused: the file is written to the media store again without
            // any network call and without reporting the save.
            if (destFile.exists()) {
                showToast("视频已存在");
                FileUtil.saveToMediaStore(destFile, this);
                return;
            }
            if (progressDialog == null) {
                progressDialog = new LoadingDialog3(this);
                progressDialog.setMessage("下载中:0%");
            }
            progressDialog.show();
            // The success and progress callbacks switch to the UI thread with runOnUiThread before
            // they touch views or the dialog.
            DownloadUtil.get().download(new URL(workTask.getResult()), CommonConfig.getTmpPath(), fileName, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    runOnUiThread(() -> saveDownloadedVideo(file));
                }

                // On success, the file is copied into the media store, the dialog is closed and
                // the save is reported, in that order.
                private void saveDownloadedVideo(File file) {
                    FileUtil.saveToMediaStore(file, VideoWorkActivity2.this);
                    dismissLoading();
                    reportVideoSaved();
                }

                @Override
                public void onDownloading(int progress) {
                    runOnUiThread(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {
                            // Progress updates can still arrive after the activity has started
                            // finishing; in that case they are dropped.
                            if(!isFinishing() && progressDialog != null){
                                progressDialog.setMessage("下载中:" + progress + "%");
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    dismissLoading();
                    showToast("下载失败");
                    LogUtil.e(e.getMessage());
                }
            });
        } catch (Exception e) {
            // Any exception raised while setting up the download, such as a malformed result URL,
            // is only logged.
            LogUtil.d(e.getMessage());
        }
    }

    /**
     * Tells the server, keyed by task id, that the task's video was saved; the reply is ignored.
     * It is called only after a fresh download, not when the file already existed.
     */
    private void reportVideoSaved() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", workTask.getId());
        HttpClient.request(this, "1094", params, new NetCallback() {
            @Override
            public void onSuccess(String json) {

            }
        });

    }


    /**
     * Entry point for this screen: the task goes into the "key" extra that initView reads back as
     * a Serializable.
     */
    public static void start(Context context, WorkTaskBean3 mDbWorkInfo) {
        Intent intent = new Intent(context, VideoWorkActivity2.class);
        intent.putExtra("key", mDbWorkInfo);
        context.startActivity(intent);
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    /**
     * Left empty, so a fullscreen tap does nothing on this screen.
     */
    @Override
    public void onFullscreenClick() {
    }

    private void pickMedia() {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> usages = new ArrayList<>();
            usages.add("存储权限用于选择图片素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(VideoWorkActivity2.this, usages, permissions);
            return;
        }
        // Picker options are passed as extras. Even though up to 10 items may be picked, the
        // result callback keeps only the first.
        Intent intent = new Intent();
        intent.setClass(VideoWorkActivity2.this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 10);
        pickerLauncher.launch(intent);
    }

    /**
     * Fetches the editing data for this task and then opens the editor with both the task and that
     * data. The loading indicator is dismissed on each outcome.
     */
    private void openVideoEditor() {
        showLoading("请稍后...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", workTask.getId());
        HttpClient.request(VideoWorkActivity2.this, "1073", params, new NetCallback() {
            @Override
            public void onFailed(String errMsg) {
                showToast(errMsg);
                dismissLoading();
            }

            @Override
            public void onSuccess(String json) {
                BaseNetBean<VideoEditBean> baseNetBean = GsonUtils.buildGson().fromJson(json, new TypeToken<BaseNetBean<VideoEditBean>>() {
                }.getType());
                // A null parse result, for example from an empty body, shows a toast instead of
                // opening the editor.
                if (baseNetBean == null) {
                    dismissLoading();
                    showToast("获取数据失败");
                    return;
                }
                VideoWorkEditorActivity2.start(VideoWorkActivity2.this, workTask, baseNetBean.getData());
                dismissLoading();
            }
        });
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if (!isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
