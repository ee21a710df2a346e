/*
 * Backs a screen for editing a finished video's storyboard: it plays the existing result, shows
 * the frames in a horizontal list, redraws one selected frame's picture from a typed prompt, and
 * submits the edited frame list to build a new video. start() packs a WorkTaskBean3 under "key"
 * and a VideoEditBean under "key2", which initView reads before setting up the player cover and
 * filling StoryboardAdapter with the bean's list. A redraw writes the new picUrl into the
 * StoryboardBean held by the adapter, and submitWork sends the adapter's data, so redrawn pictures
 * reach the submit. hasGeneratedVideo and the tv_video selected state move together, so the button
 * only works after a successful redraw. Each request's handle goes into netCall, which
 * dismissLoading and onDestroy cancel.
 */
package com.quanera.twe.aiui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.image.ImageLoadHelper;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.rv.StoryboardAdapter;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.StoryboardBean;
import com.quanera.twe.network.bean.VideoEditBean;
import com.quanera.twe.network.bean.WorkTaskBean3;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.widget.ChineseNumberEditText;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoWorkEditorActivity2 extends GSYBaseActivityDetail<SampleCoverVideo> {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.video_player)
    SampleCoverVideo mVideoPlayer;
    @BindView(R.id.img_rv)
    RecyclerView mImgRv;
    @BindView(R.id.input_et)
    ChineseNumberEditText mInputEt;
    @BindView(R.id.tv_video)
    TextView mTvVideo;
    /**
     * Its selected position picks the frame a redraw targets, and its data list is the body of the
     * submit request.
     */
    StoryboardAdapter storyboardAdapter;
    private ImageView coverImageView;
    /**
     * Read from the "key" extra; supplies the cover URL, the playable URL (getResult), the player
     * title and the task id sent on submit.
     */
    private WorkTaskBean3 workTask;
    /**
     * Read from the "key2" extra; supplies the initial frame list and the render settings passed
     * unchanged to submit.
     */
    VideoEditBean videoEditBean;
    ArrayList<StoryboardBean> storyboards;
    private Media selectedMedia;

    /**
     * Holds only the most recent request, since each new request overwrites it, so cancelling
     * reaches that one call alone.
     */
    HttpClient.Call netCall;
    /**
     * Page label attached to every analytics event sent from this screen.
     */
    private final String umengPageName = "修改视频-制作";

    /**
     * A tap only records the selection; nothing is requested until the redraw button is pressed.
     */
    private void onStoryboardClick(BaseQuickAdapter adapter, View view, int position) {
        storyboardAdapter.setSelectedPosition(position);
    }

    /**
     * Gates the tv_video button. It is cleared when each regenerate or submit starts, set when a
     * regenerate response carries data, and restored when a submit fails, so a failed regenerate
     * keeps submit blocked until the next success.
     */
    private boolean hasGeneratedVideo = false;

    /**
     * Takes the frame object before the request and, on success, sets the returned picUrl on that
     * same object, then rebinds only that row. The prompt comes from the input box and screenWords
     * from the frame. The caller has already checked that position is not -1.
     */
    private void regenerateStoryboard(int position) {
        StoryboardBean storyboard = storyboardAdapter.getData().get(position);
        // Cleared before sending, so submit stays blocked while this runs and after any failure.
        hasGeneratedVideo = false;
        mTvVideo.setSelected(false);
        showLoading("正在生成");
        // 请求重新生成该分镜的图片
        Map<String, Object> params = new HashMap<>();
        params.put("screenPrompt", mInputEt.getText().toString());
        params.put("screenWords", storyboard.getScreenWords());
        params.put("roleDesc", null);
        params.put("roleDesclist", null);
        params.put("size", null);
        params.put("style", null);
        // The two-argument onFailed reports sensitive words and shows only the first one in the
        // toast.
        netCall = HttpClient.request(this, "1080", params, new NetCallback() {
            @Override
            public void onFailed(String reason, List<String> minganword) {
                dismissLoading();
                showToast("注意敏感词：" + minganword.get(0));
                UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + minganword.get(0), umengPageName);
            }

            @Override
            public void onSuccess(String result) {
                UmengUtil.useEventMapUserUse(UserManager.userId, "成功", umengPageName);
                Gson gson = GsonUtils.buildGson();
                BaseNetBean<StoryboardBean> resultBase = gson.fromJson(result, new TypeToken<BaseNetBean<StoryboardBean>>() {
                }.getType());
                // Success needs both the wrapper and its data; otherwise a toast is shown and the
                // flag stays false.
                if (resultBase != null && resultBase.getData() != null) {
                    StoryboardBean storyboardBean = resultBase.getData();
                    storyboard.setPicUrl(storyboardBean.getPicUrl());
                    storyboardAdapter.notifyItemChanged(position);
                    hasGeneratedVideo = true;
                    mTvVideo.setSelected(true);
                } else {
                    showToast("生成失败");
                }
                // dismissLoading also cancels netCall, which at this point is the call that just
                // finished.
                dismissLoading();
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                showToast(error);
                UmengUtil.useEventMapUserUse("-1", UserManager.userId, error, umengPageName);
            }
        });
    }

    // 提交修改后的分镜生成视频
    private void submitWork() {
        // Cleared so a second tap during the request does nothing; both failure callbacks set it
        // back, so the user can retry without redrawing again.
        hasGeneratedVideo = false;
        mTvVideo.setSelected(false);
        showLoading("正在生成");
        Map<String, Object> params = new HashMap<>();
        // Sends the adapter's own list, so picUrl values replaced by a redraw go out here.
        params.put("list", storyboardAdapter.getData());
        params.put("taskId", workTask.getId());
        // The remaining fields are copied from videoEditBean as they were received.
        params.put("enableSrt", videoEditBean.isEnableSrt());
        params.put("fontParam", videoEditBean.getFontParam());
        params.put("ratio", videoEditBean.getRatio());
        params.put("voicePath", videoEditBean.getVoicePath());
        params.put("workPath", videoEditBean.getWorkPath());

        netCall = HttpClient.request(this, "1074", params, new NetCallback() {
            @Override
            public void onFailed(String reason, List<String> minganword) {
                dismissLoading();
                hasGeneratedVideo = true;
                mTvVideo.setSelected(true);
                showToast("注意敏感词：" + minganword.get(0));
                UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + minganword.get(0), umengPageName);
            }

            @Override
            public void onSuccess(String result) {
                UmengUtil.useEventMapUserUse(UserManager.userId, "成功", umengPageName);
                // Posts on the "refresh" tag so subscribers can reload the work list.
                RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));
                dismissLoading();
                // Opens MainActivity with index 2; this screen does not call finish here.
                Intent intent = new Intent(VideoWorkEditorActivity2.this, MainActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                hasGeneratedVideo = true;
                mTvVideo.setSelected(true);
                showToast(error);
                UmengUtil.useEventMapUserUse("-1", UserManager.userId, error, umengPageName);
            }
        });
    }

    /**
     * The work goes in as a Serializable extra and the bean as a Parcelable, matching how initView
     * reads them. A null bean makes initView close the screen.
     */
    public static void start(Context context, WorkTaskBean3 work, VideoEditBean bean) {
        Intent intent = new Intent(context, VideoWorkEditorActivity2.class);
        intent.putExtra("key", work);
        intent.putExtra("key2", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_work_editor;
    }

    /**
     * Plays the URL from workTask.getResult() with coverImageView as the thumbnail. initView sets
     * both workTask and coverImageView before it calls initVideoBuilderMode.
     */
    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        //增加封面
        String proxyUrl = workTask.getResult();
        LogUtil.d("proxyUrl = " + proxyUrl);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(coverImageView)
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
                .setSeekRatio(1);
    }

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public void onFullscreenClick() {

    }

    /**
     * Order matters: the extras and the cover view are set before initVideoBuilderMode, and the
     * adapter is filled from the bean's list.
     */
    @Override
    protected void initView() {
        applyImmersionBarToView(mRootLl, true, true);
        // 获取传递的参数
        workTask = (WorkTaskBean3) getIntent().getSerializableExtra("key");
        videoEditBean = (VideoEditBean) getIntent().getParcelableExtra("key2");
        // Only the VideoEditBean is checked; if it is missing the screen shows a toast and closes
        // before any view is set up.
        if (videoEditBean == null) {
            showToast("数据异常");
            finish();
            return;
        }
        storyboards = videoEditBean.getList();
        LogUtil.d("mDbWorkInfo.status = " + workTask.getStatus());
        mTitleTv.setText("编辑视频");

        // 设置封面
        coverImageView = new ImageView(this);
        // CENTER_CROP fills the player area with the cover image and crops any overflow instead of
        // letterboxing it.
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        ImageLoadHelper.with(this).placeholder(R.drawable.default_image).load(workTask.getCoverUrl()).into(coverImageView);

        initVideoBuilderMode();

        // Caps the prompt at 200 characters.
        mInputEt.setMaxLength(200);

        // 设置图片列表
        storyboardAdapter = new StoryboardAdapter();
        storyboardAdapter.setList(storyboards);
        storyboardAdapter.setOnItemClickListener((adapter, holder, position) -> onStoryboardClick(adapter, holder, position));
        mImgRv.setAdapter(storyboardAdapter);
        // Frames scroll horizontally in one row.
        mImgRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Cancels any pending request and releases the videos held by GSYVideoManager when the screen
     * goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpClient.cancel(netCall);
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    /**
     * Both buttons are routed here and told apart by view id.
     */
    @OnClick({R.id.tv_video, R.id.redraw_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.redraw_tv) {
            // Both actions are refused while GenerationTaskManager reports a running task.
            if (GenerationTaskManager.getInstance().isRunning()) {
                showToast("已有作品正在生成");
                return;
            }
            // A redraw needs a non-empty prompt and a selected frame, where -1 means none is
            // selected.
            if (StringUtil.isEmpty(mInputEt.getText().toString())) {
                showToast("请输入提示词");
                return;
            }
            if (storyboardAdapter.getSelectedPosition() == -1) {
                showToast("请选择需要调整的分镜");
                return;
            }
            regenerateStoryboard(storyboardAdapter.getSelectedPosition());
        } else if (id == R.id.tv_video) {
            // Submit is ignored without any message until a redraw has succeeded.
            if (!hasGeneratedVideo) {
                return;
            }
            if (GenerationTaskManager.getInstance().isRunning()) {
                showToast("已有作品正在生成");
                return;
            }
            submitWork();
        }
    }

    /**
     * Every place that hides the loading dialog also cancels the current request handle, including
     * the success and failure callbacks.
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        HttpClient.cancel(netCall);
    }

}
