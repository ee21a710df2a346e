/*
 * Lets the user place a picked video over a backdrop chosen from a server list, render the two
 * into one video with ffmpeg, and export the result to the gallery. initView reads the video and
 * an array of placement values from the intent, loads the backdrop list, and after a delay starts
 * looping playback of the video. adjustVideoLayout sizes the backdrop image, the backdrop-video
 * view and the player from those values once the views are laid out. produceVideo later reads the
 * same layout params to turn positions into ratios for the ffmpeg filter. A rendered result is
 * reused until a different backdrop is chosen, and exporting it requires storage permission, a
 * login and VIP status, checked in that order.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.aiui.dialog.DialogCallbacks;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.aiui.adapter.rv.VideoBackdropRVAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.data.DownloadCallbacks;
import com.quanera.twe.data.DownloadManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.network.bean.BaseNetListBean;
import com.quanera.twe.network.bean.VideoBackdropBean;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.TransparentSampleCoverVideo;
import com.quanera.twe.viewbinding.ActivityVideoBackdropAddBinding;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import common.util.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoBackdropAddActivity extends GSYBaseBVActivityDetail<TransparentSampleCoverVideo, ActivityVideoBackdropAddBinding> {

    TransparentSampleCoverVideo player;
    VideoBackdropRVAdapter adapter;
    /**
     * Video picked earlier, read from the intent extra "key"; when it is null, initView sends the
     * user straight to the next screen.
     */
    private Media media;
    private int videoHeight;
    private int videoWidth;
    private ImageView thumbImageView;
    /**
     * Path reported by the last successful render; while it is non-empty, produceVideo exports
     * again instead of rendering.
     */
    private String producedVideoPath;
    /**
     * Adapter index of the backdrop used for producedVideoPath; it stays -1 until the first render
     * succeeds, and a mismatch in onApplyClick clears the cached path.
     */
    private int lastSelectedIndex = -1;
    private LinearLayoutManager layoutManager;
    /**
     * These three layout params are written by adjustVideoLayout and read back by produceVideo;
     * they stay null until the posted layout work has run.
     */
    private ConstraintLayout.LayoutParams bgLayoutParams;
    private ConstraintLayout.LayoutParams bgVideoLayoutParams;
    /**
     * Placement values from the intent extra "key2": indexes 0 and 1 become the player's left and
     * top margins, 2 and 3 the backdrop-video view size, 4 and 5 the player size, and 6 and 7 go
     * to the ffmpeg filter, with 6 also scaling the output width.
     */
    float[] cropValues;
    private ConstraintLayout.LayoutParams playerLayoutParams;

    /**
     * Fetches up to 999 backdrops as a single page, fills the horizontal list and selects either
     * the saved backdrop or the first one.
     */
    private void loadBackdropList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 999);
        HttpClient.post(this, "1076", params, new NetCallback() {
            @Override
            public void onSuccess(String data) {
                // The reply can arrive after the screen has closed, so it returns early rather
                // than touching the binding.
                if (getBinding2() == null || isFinishing()) {
                    return;
                }
                BaseNetListBean<VideoBackdropBean> netResponse = GsonUtils.buildGson().fromJson(data, new TypeToken<BaseNetListBean<VideoBackdropBean>>() {
                }.getType());
                // A null reply or any code other than 200 leaves adapter null, so Apply then shows
                // the choose-a-backdrop toast.
                if (netResponse == null || netResponse.getCode() != 200) {
                    return;
                }
                adapter = new VideoBackdropRVAdapter();
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                        selectBackdrop(i);
                    }
                });
                adapter.setList(netResponse.getData().getRecord());
                getBinding2().recyclerView.setAdapter(adapter);
                layoutManager = new LinearLayoutManager(VideoBackdropAddActivity.this, LinearLayoutManager.HORIZONTAL, false);
                getBinding2().recyclerView.setLayoutManager(layoutManager);
                // Restores the backdrop saved under BACKGROUND_VIDEO. indexOf depends on how
                // VideoBackdropBean defines equality. With no match, the first item, if any, is selected.
                VideoBackdropBean videoBackdropBean = GsonUtils.jsonToBean((String) SPUtils.get("BACKGROUND_VIDEO", "{}"), VideoBackdropBean.class);
                int index = adapter.getItemPosition(videoBackdropBean);
                if (index != -1) {
                    layoutManager.scrollToPositionWithOffset(index, 0);
                    selectBackdrop(index);
                } else if (!adapter.getData().isEmpty()) {
                    selectBackdrop(0);
                }
            }
        });
    }

    // 调整视频位置
    private void adjustVideoLayout() {
        // Without a picked video there is nothing to size; initView leaves for the next screen in
        // that case.
        if (media == null) {
            return;
        }
        // Posting through the backdrop image, the player and the backdrop-video view in turn
        // queues the work behind their layout passes, so getHeight returns a measured size rather
        // than zero.
        getBinding2().bgImageView.post(new Runnable() {
            @Override
            public void run() {
                player.post(new Runnable() {
                    @Override
                    public void run() {
                        getBinding2().bgVideoView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 比例9:16 高度不动
                                bgLayoutParams = (ConstraintLayout.LayoutParams) getBinding2().bgImageView.getLayoutParams();
                                // Width is derived from the image's own height at 9:16, for
                                // example a height of 1600 gives 1600 * 9 / 16 = 900.
                                bgLayoutParams.width = (int) (getBinding2().bgImageView.getHeight() * 9f / 16f);
                                bgLayoutParams.height = getBinding2().bgImageView.getHeight();
                                getBinding2().bgImageView.setLayoutParams(bgLayoutParams);

                                LogUtil.log("bgIvLayoutParams.width = " + bgLayoutParams.width + ";bgIvLayoutParams.height = " + bgLayoutParams.height);

                                // The file's width and height are stored and logged, but no layout
                                // value in this method depends on them.
                                int[] widthAndHeight = Utils.getVideoWidthHeight(media.path);
                                videoWidth = widthAndHeight[0];
                                videoHeight = widthAndHeight[1];
                                LogUtil.log("mVideoWidth = " + videoWidth + ";mVideoHeight = " + videoHeight);

                                LogUtil.log("bgIvLayoutParams.width = " + bgLayoutParams.width + ";bgIvLayoutParams.height = " + bgLayoutParams.height);
                                bgVideoLayoutParams = (ConstraintLayout.LayoutParams) getBinding2().bgVideoView.getLayoutParams();
                                bgVideoLayoutParams.width = (int) cropValues[2];
                                bgVideoLayoutParams.height = (int) cropValues[3];
                                LogUtil.log("bgVideoIvLayoutParams.width = " + bgVideoLayoutParams.width + ";bgVideoIvLayoutParams.height = " + bgVideoLayoutParams.height);
                                getBinding2().bgVideoView.setLayoutParams(bgVideoLayoutParams);

                                float videoPlayerWidth = cropValues[4];
                                float videoPlayerHeight = cropValues[5];

                                playerLayoutParams = (ConstraintLayout.LayoutParams) player.getLayoutParams();
                                playerLayoutParams.width = (int) videoPlayerWidth;
                                playerLayoutParams.height = (int) videoPlayerHeight;

                                float[] cropValues2 = cropValues;
                                // Left and top margins come from cropValues[0] and cropValues[1];
                                // the right and bottom margins stay 0.
                                if (cropValues2 != null && cropValues2.length >= 4) {
                                    LogUtil.log(GsonUtils.beanToJson(cropValues2));
                                    int x = (int) (cropValues2[0]);
                                    int y = (int) (cropValues2[1]);
                                    LogUtil.log("x = " + x + ";y = " + y);
                                    playerLayoutParams.setMargins(x, y, 0, 0);
                                }

                                player.setLayoutParams(playerLayoutParams);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Renders the chosen backdrop, first downloading its file into the cache folder when it is not
     * already there.
     */
    private void onApplyClick(View v) {
        if (adapter == null || adapter.getSelectedItem() == null) {
            showToast("请选择背景");
            return;
        }
        // Choosing a different backdrop from the one last rendered invalidates the cached result,
        // so produceVideo renders again.
        if (lastSelectedIndex != adapter.getSelectedIndex()) {
            producedVideoPath = "";
        }
        VideoBackdropBean videoBackdropBean = adapter.getSelectedItem();
        if (FileUtil.isExist(videoBackdropBean.getUniqueNoAndNameExtensionPath())) {
            produceVideo(videoBackdropBean);
        } else {
            showLoading("请稍后...");
            // Saved under the name with extension, the path the existence check above and
            // setLocalPath use.
            DownloadManager.getInstance().download(videoBackdropBean.getUrl(), CommonConfig.getCacheTempImageBackgroundVideoPath(), new File(videoBackdropBean.getUniqueNoAndNameExtensionPath()).getName(), new DownloadCallbacks.DownloadListener() {
                @Override
                public void onError(String e) {
                    // Only the failure path dismisses the loading dialog here; on success,
                    // produceVideo shows its own loading dialog.
                    dismissLoading();
                    showToast("创建失败");
                }

                @Override
                public void onSuccess(String path) {
                    // The local path is set to the same file name the download used, which is also
                    // the path produceVideo passes to ffmpeg.
                    videoBackdropBean.setLocalPath(videoBackdropBean.getUniqueNoAndNameExtensionPath());
                    produceVideo(videoBackdropBean);
                }
            });
        }
    }

    /**
     * Shows the rendered temp file and, on confirm, copies it into the works folder and the media
     * store.
     */
    private void exportVideo() {
        AgreementDialogs.showVideoResultDialog(VideoBackdropAddActivity.this,
                CommonConfig.getCacheTempImageBackgroundVideoFilePath(), new DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Each failed check sends the user to the matching screen and stops, so
                        // the dialog has to be confirmed again afterwards.
                        if (!PermissionUtils.checkPermission(VideoBackdropAddActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                            ArrayList<String> msg = new ArrayList<>();
                            msg.add("存储权限用于保存混音后的视频!");
                            ArrayList<String> permissionList = new ArrayList<>();
                            permissionList.add("android.permission.MANAGE_EXTERNAL_STORAGE");
                            Utils.goPermission(VideoBackdropAddActivity.this, msg, permissionList);
                            return;
                        }
                        if (!UserManager.getInstance().isLogin()) {
                            Utils.goLogin(VideoBackdropAddActivity.this);
                            return;
                        }
                        if (VipManager2.getInstance().isVip()) {
                            showLoading("导出中");
                            // The copy is named by the current time in milliseconds, so each
                            // export normally lands in a new file.
                            FileUtil.copyFile(CommonConfig.getCacheTempImageBackgroundVideoFilePath(), CommonConfig.getWorksPath() + System.currentTimeMillis() + ".mp4", new NetCallback() {
                                @Override
                                public void onFailed(final String msg) {
                                    // Both copy callbacks hand their UI work to the activity's
                                    // post, so the dialog and toast updates run from its queue.
                                    VideoBackdropAddActivity.this.post(()->{
                                        dismissLoading();
                                        showToast("导出失败");
                                    });

                                }

                                @Override
                                public void onSuccess(final String data) {
                                    VideoBackdropAddActivity.this.post(()-> {
                                        // data is the copy's path, which is then registered with
                                        // the media store as an mp4 video.
                                        FileUtil.saveToMediaStore(VideoBackdropAddActivity.this, data, "video/mp4");
                                        dismissLoading();
                                        showToast("成功导出到相册");

                                    });
                                }
                            });
                        } else {
                            // A second tap within 500 ms is ignored, so the tip is not stacked
                            // twice.
                            if (Utils.isFastDoubleClick(500)) {
                                return;
                            }
                            Utils.showTip(VideoBackdropAddActivity.this, "使用此功能需要开通VIP会员!", "取消", "开通", new FloxboxItemListener() {
                                @Override
                                public void onItemsClick(int position) {
                                    // Position 1 is the second button, 开通, which opens the VIP
                                    // centre; 取消 does nothing.
                                    if (position == 1) {
                                        Utils.goVipCenter(VideoBackdropAddActivity.this, 0);
                                    }
                                }
                            });

                        }
                    }
                });
    }

    private void goNextActivity() {
        startActivity(new Intent(this, VideoCutNextActivity.class));
        // Finishing this screen means going back does not return to it.
        finish();
    }

    private void onNextClick(View v) {
        goNextActivity();
    }

    /**
     * Marks the row as selected and loads the item's URL into the backdrop image with Glide.
     */
    private void selectBackdrop(int index) {
        VideoBackdropBean videoBackdropBean = adapter.getItem(index);
        adapter.setSelectedPosition(index);
        Glide.with(this).load(videoBackdropBean.getUrl()).into(getBinding2().bgImageView);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VideoBackdropAddActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs inside the tool-use gate: a cached render is exported directly, otherwise the placement
     * is converted to ratios and ffmpeg renders a new file.
     */
    private void produceVideo(VideoBackdropBean videoBackdropBean) {
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onUse() {
                if (StringUtil.isNotEmpty(producedVideoPath)) {
                    exportVideo();
                    return;
                }
                showLoading("请稍后...");
                // x and y give the player's position inside the backdrop image, taking the
                // backdrop-video view as centred plus the player's margins. For example, widths
                // 900 and 600 with a margin of 30 give (900 - 600) / 2 + 30 = 180.
                float x = (bgLayoutParams.width - bgVideoLayoutParams.width) / 2f + cropValues[0];
                float y = (bgLayoutParams.height - bgVideoLayoutParams.height) / 2f + cropValues[1];

                // Position as a fraction of the backdrop image, for example 180 / 900 = 0.2.
                float widthRatio = x / bgLayoutParams.width;
                float heightRatio = y / bgLayoutParams.height;
                // The same margins as fractions of the backdrop-video view, for example 30 / 600 =
                // 0.05.
                float videoWidthRatio = cropValues[0] / bgVideoLayoutParams.width;
                float videoHeightRatio = cropValues[1] / bgVideoLayoutParams.height;

                // Output width scales the on-screen player width by cropValues[6] over the
                // backdrop width, and the height keeps the player's aspect, for example 450 / 900
                // * 1080 = 540, then 540 / 450 * 800 = 960.
                float width = playerLayoutParams.width * 1f / bgLayoutParams.width * cropValues[6];
                float height = width / playerLayoutParams.width * playerLayoutParams.height;

                // Reads the layout params that adjustVideoLayout set; the source video, the
                // backdrop file and the fixed temp output path are passed together with the
                // ratios.
                ffmpegTask = CommandFactory.createVideoFilter(media.path,
                        videoBackdropBean.getUniqueNoAndNameExtensionPath(), CommonConfig.getCacheTempImageBackgroundVideoFilePath(),
                        widthRatio, heightRatio,
                        videoWidthRatio, videoHeightRatio,
                        width, height,
                        cropValues[6], cropValues[7], 1, new ConvertCallback() {
                            @Override
                            public void onSuccess(int id, String message) {
                                dismissLoading();
                                // exportVideo runs before the fields below are updated, but it
                                // reads the fixed temp file path, not producedVideoPath.
                                exportVideo();
                                producedVideoPath = message;
                                // Remembering the index lets a later Apply with the same backdrop
                                // skip rendering.
                                lastSelectedIndex = adapter.getSelectedIndex();

                                Utils.toolUsedSuccessfully();
                            }

                            @Override
                            public void onError(int id, String message) {
                                dismissLoading();
                                showToast("制作失败");
                            }
                        });
            }
        });
    }

    private void bindListeners() {
        getBinding2().nextButton.setOnClickListener(v -> onNextClick(v));
        getBinding2().applyButton.setOnClickListener(v -> onApplyClick(v));
    }

    @Override
    public TransparentSampleCoverVideo getGSYVideoPlayer() {
        return player;
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // The local file path is used directly as the playback URL.
        String proxyUrl = media.path;
        LogUtil.log("proxyUrl = " + proxyUrl);
        Glide.with(this)
                .load(media.path)
                .placeholder(android.R.color.darker_gray)
                .into(thumbImageView);
        // Re-runs the layout once the player is being built, after initView's 1.5 s delay, when
        // the views have their sizes.
        adjustVideoLayout();
        // Looping keeps the preview running while the user browses backdrops.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(thumbImageView)
                .setUrl(proxyUrl)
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
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public void onFullscreenClick() {
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleBar.statusBar);
        getBinding2().titleBar.titleTextView.setText("视频背景");
        // Both extras are read before adjustVideoLayout and the delayed player setup, which depend
        // on them.
        media = getIntent().getParcelableExtra("key");
        cropValues = getIntent().getFloatArrayExtra("key2");

        player = getBinding2().videoPlayer;

        thumbImageView = new ImageView(this);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);

        // The show type is a static GSYVideoType setting, which is why onDestroy resets it again.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        bindListeners();
        loadBackdropList();
        // This call runs before the first layout pass; its posted runnables do the actual sizing
        // once the views are measured.
        adjustVideoLayout();
        if (media == null) {
            goNextActivity();
        } else {
            // Playback starts 1.5 s later, and only if the screen is still open by then.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getBinding2()==null || isFinishing()){
                        return;
                    }
                    initVideoBuilderMode();
                }
            }, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from RxBus and releases every GSY player so that nothing keeps playing after
        // the screen is gone.
        RxBus.get().unregister(this);
        GSYVideoManager.releaseAllVideos();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    }

    @Override
    public void initVideoBuilderMode() {
        super.initVideoBuilderMode();
        // Playback starts right after the base setup; player is null only if initView has not run
        // yet.
        if (player != null) {
            player.startPlayLogic();
        }
    }

}
