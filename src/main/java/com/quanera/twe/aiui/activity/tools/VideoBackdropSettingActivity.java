/*
 * Lets the user pick a backdrop from a server-fetched list, previews the chosen image, and saves
 * the choice for other screens. A video preview plays beside the list; it is built from work info
 * that was stored earlier under the "video_preview" preference. initView wires the player, the
 * save button and the list request. The list callback then creates the adapter and preselects the
 * saved backdrop, or else the first one. On save, a cached file is used directly; otherwise it is
 * downloaded first. Both paths store the bean as JSON under "BACKGROUND_VIDEO" and post a
 * "refresh" bus event.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.log.LogUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.viewbinding.VideoBackdropBinding;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.aiui.adapter.rv.VideoBackdropRVAdapter;
import com.quanera.twe.network.bean.BaseNetListBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.VideoBackdropBean;
import com.quanera.twe.data.DownloadCallbacks;
import com.quanera.twe.data.DownloadManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 视频背景设置界面
 */
@Deprecated
public class VideoBackdropSettingActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, VideoBackdropBinding> {

    /**
     * Assigned from the binding in initView and handed to the base class through
     * getGSYVideoPlayer.
     */
    SampleCoverVideo player;
    /**
     * Parsed from the "video_preview" preference in initView; getVideoBuilder reads it without a
     * null check, and initView only starts the builder when parsing gave a non-null result.
     */
    private DBWorkInfo workInfo;
    /**
     * Created in code rather than taken from the layout, and used as the player's thumbnail view.
     */
    private ImageView coverImageView;

    private LinearLayoutManager layoutManager;
    /**
     * Stays null until the list request succeeds, which is why saveBackdrop checks it before
     * reading the selection.
     */
    VideoBackdropRVAdapter adapter;

    private void setupListeners() {
        getBinding().saveButton.setOnClickListener(this::saveBackdrop);
    }

    /**
     * Shared by item clicks and the initial preselection: it marks the row as selected in the
     * adapter and loads its URL into the large backdrop image, so the position must be a valid
     * index in the adapter data.
     */
    private void loadBackdropAt(int position) {
        VideoBackdropBean skin = adapter.getItem(position);
        adapter.setSelectedPosition(position);
        Glide.with(this)
                .load(skin.getUrl())
                .into(getBinding().backdropImage);
    }

    /**
     * Both branches persist the same way: set localPath, serialise the bean, post the event and
     * close the screen.
     */
    private void saveBackdrop(View v) {
        if (adapter == null || adapter.getSelectedItem() == null) {
            showToast("请选择背景");
            return;
        }
        VideoBackdropBean skin = adapter.getSelectedItem();
        // 本地已有缓存则直接保存，否则先下载
        if (FileUtil.isExist(skin.getUniqueNoAndNameExtensionPath())) {
            // localPath is set before serialising so that the stored JSON carries it.
            skin.setLocalPath(skin.getUniqueNoAndNameExtensionPath());
            SPUtils.put("BACKGROUND_VIDEO", GsonUtils.beanToJson(skin));
            RefreshEvent busEvent = new RefreshEvent("VIDEO_BACKDROP");
            RxBus.get().post("refresh", busEvent);

            dismissLoading();
            showToast("设置成功");
            finish();
            return;
        }
        showLoading("请稍后...");
        // The download goes into the temp background-video cache folder under the file name part
        // of the unique path; on error the screen stays open, so the user can tap save again.
        DownloadManager.getInstance().download(skin.getUrl(), CommonConfig.getCacheTempImageBackgroundVideoPath(), new File(skin.getUniqueNoAndNameExtensionPath()).getName(), new DownloadCallbacks.DownloadListener() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                showToast("设置失败");
            }

            @Override
            public void onSuccess(String msg) {
                // Same persistence steps as the cached branch, run only after the download reports
                // success.
                skin.setLocalPath(skin.getUniqueNoAndNameExtensionPath());
                SPUtils.put("BACKGROUND_VIDEO", GsonUtils.beanToJson(skin));
                RefreshEvent busEvent = new RefreshEvent("VIDEO_BACKDROP");
                RxBus.get().post("refresh", busEvent);
                dismissLoading();
                showToast("设置成功");
                finish();
            }
        });

    }

    /**
     * Requests page 1 with a page size of 999, so the whole list arrives in one response and no
     * further pages are requested.
     */
    private void loadBackdropList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 999);
        HttpClient.post(this, "1076", params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                // The response can arrive after the screen has closed or its views are gone, so it
                // is dropped in that case.
                if (getBinding() == null || isFinishing()) {
                    return;
                }
                Gson gson = GsonUtils.buildGson();
                Type type = new TypeToken<BaseNetListBean<VideoBackdropBean>>() {
                }.getType();
                BaseNetListBean<VideoBackdropBean> data = gson.fromJson(result, type);
                // When parsing fails or the code is not 200, the adapter stays null and a save tap
                // only shows the "choose a backdrop" toast.
                if (data == null || data.getCode() != 200) {
                    return;
                }

                adapter = new VideoBackdropRVAdapter();
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View v, int position) {
                        loadBackdropAt(position);
                    }
                });

                adapter.setList(data.getData().getRecord());
                getBinding().recyclerView.setAdapter(adapter);
                layoutManager = new LinearLayoutManager(VideoBackdropSettingActivity.this, RecyclerView.HORIZONTAL, false);
                getBinding().recyclerView.setLayoutManager(layoutManager);

                // 定位到已保存的背景，没有则选中第一个
                Object savedJson = SPUtils.get("BACKGROUND_VIDEO", "{}");
                VideoBackdropBean skin = GsonUtils.jsonToBean((String) savedJson, VideoBackdropBean.class);
                int postion = adapter.getItemPosition(skin);
                if (postion != -1) {
                    layoutManager.scrollToPositionWithOffset(postion, 0);
                    loadBackdropAt(postion);
                } else if (!adapter.getData().isEmpty()) {
                    loadBackdropAt(0);
                }
            }
        });
    }


    /**
     * Sends no extras; the preview video comes from preferences instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VideoBackdropSettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return player;
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // The player plays the work's cache path, shows the cover URL with a gray placeholder
        // until it loads, and loops without auto-rotation.
        String source = workInfo.getWorksCachePath();
        LogUtil.debug("proxyUrl = " + source);
        Glide.with(this)
                .load(workInfo.getCoverUrl())
                .placeholder(android.R.color.darker_gray)
                .into(coverImageView);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(coverImageView)
                .setUrl(source)
                .setCacheWithPlay(true)
                .setVideoTitle(workInfo.getTitle())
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
        applyImmersionBarForView(getBinding().titleBar.header);
        getBinding().titleBar.titleLabel.setText("视频背景");
        player = getBinding().videoPlayer;
        coverImageView = new ImageView(this);
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        // This is a global GSY display setting, so onDestroy sets it back to 0 to keep other
        // screens unaffected.
        GSYVideoType.setShowType(4);

        String json = (String) SPUtils.get("video_preview", "");
        workInfo = GsonUtils.jsonToBean(json, DBWorkInfo.class);
        if (workInfo != null) {
            // Skipped when no preview work was saved, which leaves the player unconfigured.
            initVideoBuilderMode();
        }
        setupListeners();
        loadBackdropList();
        onViewReady();
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public void onFullscreenClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        GSYVideoType.setShowType(0);
    }

    /**
     * Only delegates to the base class; unlike the compression screen, it does not start playback
     * here.
     */
    @Override
    public void initVideoBuilderMode() {
        super.initVideoBuilderMode();
    }

    private void onViewReady() {
    }
}
