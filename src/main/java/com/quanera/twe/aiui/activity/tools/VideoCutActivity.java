/*
 * Lets the user pick one video, plays it on a loop in a player sized to match a crop box, and on
 * confirm converts the box from view pixels into video pixels and runs the command built by
 * CommandFactory.createVideoOverlay with that rectangle. A horizontal list of aspect ratios from
 * DataManager sets the box's aspect. After each video pick, initVideoBuilderMode calls
 * getVideoBuilder, which posts adjustCutViewSize to read the video size and resize both the box
 * and the player, and then starts playback. onConfirmCut scales the box by videoWidth and
 * videoHeight, which are filled in by that resize step; login and tool availability are checked
 * before the command runs.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.arouter.TimeUtil;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.viewbinding.ActivityVideoCutBinding;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.aiui.adapter.rv.TemplateAdapter;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCutActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, ActivityVideoCutBinding> {
    SampleCoverVideo cutPlayer;

    private ImageView coverView;
    private Media selectedVideo;        // 当前视频

    private ActivityResultLauncher<Intent> pickVideoLauncher;

    /**
     * Source video size in pixels, read in adjustCutViewSize; both stay 0 until that posted
     * runnable has run.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Holds the aspect options; the radio value of its selected item is the aspect the crop box
     * uses.
     */
    private TemplateAdapter coverAdapter;
    private List<TextBean> coverItems = new ArrayList<>();

    /**
     * -1 marks a size not yet captured. The first resize records the box's original size here, so
     * later picks fit each video into that first box rather than into a box already shrunk for the
     * previous video.
     */
    private double initialRectWidth  = -1;
    private double initialRectHeight = -1;

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return cutPlayer;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleLayout.titleBar);

        setTitleText("视频裁剪");
        RxBus.get().register(this);

        cutPlayer = getBinding2().videoPlayer;

        coverView = new ImageView(this);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        cutPlayer.getTitleTextView().setVisibility(View.GONE);
        cutPlayer.getBackButton().setVisibility(View.GONE);

        // setShowType is a static, library-wide setting, so it is applied here before any playback
        // starts.
        GSYVideoType.setShowType(0);

        // 注册视频选择回调
        pickVideoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onVideoPicked);

        //<editor-fold desc="比例配置">
        coverItems = DataManager.getInstance().getRatioOptionsFull();
        coverAdapter = new TemplateAdapter();
        coverAdapter.setList(coverItems);
        coverAdapter.setOnItemClickListener((adapter1, view1, position) -> onAspectItemClick(adapter1, view1, position));

        getBinding2().ratioList.setAdapter(coverAdapter);
        getBinding2().ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding2().ratioList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 8 dp gap, converted with dip2px, to the right of every item and nothing
                // on the other sides.
                outRect.set(0, 0, com.quanera.twe.utils.Utils.dip2px(VideoCutActivity.this, 8), 0);
            }
        });
        // This reads the adapter's current selection, so the list must be set first; the box
        // starts with that ratio.
        getBinding2().cutView.setAspect(coverAdapter.getSelectedItem().radio);
//</editor-fold>

        launchVideoPicker();

        // A button here reopens the video picker, so the permission flow can be retried after a
        // denial on entry.
        getBinding2().pickVideoButton.setOnClickListener(this::onPickVideoClick);
        getBinding2().confirmButton.setOnClickListener(this::onConfirmCut);
    }

    private void launchVideoPicker() {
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

    /**
     * Any other result code, or a null list, changes nothing. An empty list closes the activity,
     * since the picker opens on entry. A pick restarts playback through initVideoBuilderMode.
     */
    private void onVideoPicked(ActivityResult result) {
        // 判断是否成功
        if (result.getResultCode() == 19901026) {
            //在扩展数据中得到Media对象
            ArrayList<Media> medias = result.getData().getParcelableArrayListExtra("select_result");
            if (medias != null) {
                if (!medias.isEmpty()) {
                    // The old playback is released before selectedVideo changes and a new setup
                    // begins.
                    cutPlayer.release();
                    selectedVideo = medias.get(0);
//                    初始化播放
                    initVideoBuilderMode();
                } else {
                    finish();
                }
            }
        }
    }

    private void onPickVideoClick(View view) {
        launchVideoPicker();
    }

    /**
     * Requires a chosen video and a logged-in user; it then maps the crop box into video pixels
     * before asking Utils.userTools whether the tool may run.
     */
    private void onConfirmCut(View view) {
        if (null==selectedVideo) {
            showToast("请选择视频");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            com.quanera.twe.utils.Utils.goLogin(this);
            return;
        }
        // getCutArr is read as left, top, right, bottom in the box's own pixels; each value is
        // divided by the box size and multiplied by the video size. Example: box width 540, video
        // width 1080, left 100 and right 370 give left 200 and width 540 in video pixels.
        float[] arrs = getBinding2().cutView.getCutArr();
        float left = arrs[0] / (float) getBinding2().cutView.getRectWidth() * videoWidth;
        float top = arrs[1] / (float) getBinding2().cutView.getRectHeight() * videoHeight;
        float vWidth = (float) (arrs[2] - arrs[0]) / (float) getBinding2().cutView.getRectWidth() * videoWidth;
        float vHeight = (float) (arrs[3] - arrs[1]) / (float) getBinding2().cutView.getRectHeight() * videoHeight;
        // The rectangle is computed before userTools, so the box position at tap time is used even
        // if the callback runs later.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onToolAvailable() {
                showLoading("正在裁剪中...");
                //        视频文件名(x.mp4格式)
                String basename = FileUtil.extractFileNameAndExByPath(selectedVideo.path);
                // The path is the works path, then the timestamp, then the source file name with
                // its extension, joined with nothing between them.
                String output = CommonConfig.getWorksPath() + TimeUtil.getTimeStamp() + basename;
                ffmpegTask = CommandFactory.createVideoOverlay(selectedVideo.path, vWidth, vHeight, left, top, output, new ConvertCallback() {
                    @Override
                    public void onSuccess(int taskId, String outputPath) {
                        dismissLoading();
                        // This saves the locally built output path, not the outputPath passed to
                        // onSuccess, as video/mp4.
                        com.quanera.twe.utils.FileUtil.saveToMediaStore(VideoCutActivity.this, output, "video/mp4");
                        showToast("裁剪成功(已保存到相册)");
                        Utils.toolUsedSuccessfully();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        dismissLoading();
                        showToast("裁剪失败");
                    }
                });
            }
        });
    }

    /**
     * post defers the work until after the pending layout, so getRectWidth and getRectHeight
     * report real sizes; the runnable returns early if the activity is finishing or the binding is
     * gone.
     */
    private void adjustCutViewSize() {
        getBinding2().cutView.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || null==getBinding2())
                    return;

                // Reads the source video size from its file path; this runs on the UI thread,
                // since that is where post delivers the runnable.
                int[] videoParams = com.quanera.twe.utils.Utils.getVideoWidthHeight(selectedVideo.path);
                videoWidth = videoParams[0];
                videoHeight = videoParams[1];
                LogUtil.log("mVideoWidth = " + videoWidth);
                LogUtil.log("mVideoHeight = " + videoHeight);

                // 按视频比例缩放到初始裁剪区域内
                if (initialRectWidth < 0) {
                    initialRectWidth = getBinding2().cutView.getRectWidth();
                }
                if (initialRectHeight < 0) {
                    initialRectHeight = getBinding2().cutView.getRectHeight();
                }

                // The smaller ratio keeps the whole video inside the first box. Example: box 960
                // by 600 and video 1920 by 1080 give ratios 0.5 and about 0.556, so the scale is
                // 0.5 and the new size is 960 by 540.
                double ratioWidth = initialRectWidth / videoWidth;
                double ratioHeight = initialRectHeight / videoHeight;
                double scale = Math.min(ratioWidth, ratioHeight);

                float cutWidth = (int) (videoWidth * scale);
                float cutHeight = (int) (videoHeight * scale);
                LogUtil.log("getRectHeight() = " + getBinding2().cutView.getRectHeight());
                LogUtil.log("cutWidth = " + cutWidth + ";cutHeight = " + cutHeight);

                ConstraintLayout.LayoutParams cutLp = (ConstraintLayout.LayoutParams) getBinding2().cutView.getLayoutParams();
                cutLp.width = (int) cutWidth;
                cutLp.height = (int) cutHeight;
                getBinding2().cutView.setLayoutParams(cutLp);
                // The crop rectangle is rebuilt after the new size is applied, otherwise it would
                // keep coordinates from the old box.
                getBinding2().cutView.resetCutRect();

                // 播放器与裁剪框保持相同尺寸
                ViewGroup.MarginLayoutParams videoLp = (ConstraintLayout.LayoutParams) cutPlayer.getLayoutParams();
                videoLp.width = (int) cutWidth;
                videoLp.height = (int) cutHeight;
                cutPlayer.setLayoutParams(videoLp);
            }
        });
    }

    /**
     * Switching the ratio only changes the box's aspect and resets its rectangle; the box and
     * player sizes set by adjustCutViewSize stay as they are.
     */
    private void onAspectItemClick(BaseQuickAdapter adapter, View view, int position) {
        coverAdapter.setSelectedPosition(position);
        getBinding2().cutView.setAspect(coverAdapter.getSelectedItem().radio);
        getBinding2().cutView.resetCutRect();
    }

    //<editor-fold desc="Video Logic">
    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // selectedVideo is dereferenced without a check; in this class the method is reached
        // through initVideoBuilderMode from onVideoPicked after a non-empty pick.
        String proxyUrl = selectedVideo.path;
        LogUtil.log("proxyUrl = " + proxyUrl);
        Glide.with(this)
                .load(selectedVideo.path)
                .placeholder(android.R.color.darker_gray)
                .into(coverView);

        // The resize is posted, so it runs after this builder has been returned and applied.
        adjustCutViewSize();
        return new GSYVideoOptionBuilder()
                .setThumbImageView(coverView)
                .setUrl(proxyUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(selectedVideo.name)
                .setAutoFullWithSize(false)
                .setLockLand(true)
                .setShowFullAnimation(false)
                .setLooping(true)
                .setSeekRatio(1);
    }

    @Override
    public void onFullscreenClick() {
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    /**
     * Playback starts as soon as the base class has applied the builder, and looping keeps the
     * preview running while the user adjusts the box.
     */
    @Override
    public void initVideoBuilderMode() {
        super.initVideoBuilderMode();
        cutPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // While the player is in a full-screen window, back first leaves that window instead of
        // closing the activity.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The pause, resume and destroy overrides forward to GSYVideoManager, so playback pauses with
     * the screen and every player is released on exit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
    }
    //</editor-fold>
}
