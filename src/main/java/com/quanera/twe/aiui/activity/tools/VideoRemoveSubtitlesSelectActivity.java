/*
 * Lets the user pick one local video, preview it on a loop, draw a rectangle over it with a crop
 * view, and submit that rectangle for subtitle removal. The activity has two modes. When started
 * with a video URL, it hides the picking and route controls and offers a download into the media
 * store. Otherwise it opens the picker and loads selectable routes from the server.
 * adjustPlayerSize sizes the player and crop view to the video's aspect ratio and fills
 * videoWidth/videoHeight, which onSubmitClick uses to map the on-screen rectangle to video pixels.
 * Download and upload share progressDialog, which dismissLoading closes.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.aiui.adapter.rv.RouteAdapter;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.BaseNetListBean2;
import com.quanera.twe.network.bean.RouteStatusesBean;
import com.quanera.twe.network.bean.WorkVideoRemoveSubtitlesBean;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.DownloadUtil;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.viewbinding.VideoRemoveSubtitlesSelectBinding;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import common.util.log.LogUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class VideoRemoveSubtitlesSelectActivity extends GSYBaseBVActivityDetail<SampleCoverVideo, VideoRemoveSubtitlesSelectBinding> {

    /**
     * Taken from the binding in initView and returned by getGSYVideoPlayer, so it is null until
     * initView has run.
     */
    SampleCoverVideo videoPlayer;

    /**
     * The video being previewed and submitted. It is set either by wrapping the URL extra in a
     * Media or from the first picker result. onSubmitClick stops with a toast while it is null.
     */
    private Media selectedMedia;

    /**
     * Registered in initView, which is required before the activity starts; pickVideo launches it.
     */
    private ActivityResultLauncher<Intent> pickerLauncher;

    /**
     * Created in initView, filled by Glide in getVideoBuilder and handed to the player as its
     * cover view.
     */
    private ImageView thumbImageView;
    /**
     * The "key" extra. When it is non-empty, initView switches to view/download mode, and
     * downloadVideo uses it as the source URL.
     */
    private String videoUrl;

    /**
     * Created lazily by whichever of downloadVideo or uploadAndRemoveSubtitles runs first, then
     * reused. Only the creating flow sets the initial "0%" text, so a later flow shows the old
     * message until its first progress update.
     */
    LoadingDialog3 progressDialog;

    /**
     * Pixel size of selectedMedia, set inside the runnable posted by adjustPlayerSize; both stay 0
     * until that runnable runs.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Assigned only when loadRoutes succeeds. It stays null in URL mode or when the route response
     * is empty, and onCanUse then returns without uploading.
     */
    RouteAdapter routeAdapter;

    @Override
    public SampleCoverVideo getGSYVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public void onFullscreenClick() {

    }

    @Override
    public void initVideo3() {
        super.initVideo3();
    }

    /**
     * Builds the player options from selectedMedia, so selectedMedia must be set first. The file
     * path is played directly, the same path feeds the Glide thumbnail, and a resize of the player
     * and crop view is scheduled.
     */
    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        String proxyUrl = selectedMedia.path;
        LogUtil.d("proxyUrl = " + proxyUrl);
        // 加载占位图
        Glide.with(this)
                .load(selectedMedia.path)
                .placeholder(android.R.color.darker_gray)
                .into(thumbImageView);
        // Only posts a runnable; the resize happens after the current layout pass, when the player
        // has measured bounds.
        adjustPlayerSize();


        return new GSYVideoOptionBuilder()
                .setThumbImageView(thumbImageView)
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
                .setLooping(true)
                .setSeekRatio(1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        // Applies the immersion bar to the title bar's status view, then registers with RxBus.
        applyImmersionBarForView(getBinding().titleBar.statusBar);
        RxBus.get().register(this);

        // Extras written by start(): "key" is the video URL and "key2" is the title.
        videoUrl = getIntent().getStringExtra("key");
        String title = getIntent().getStringExtra("key2");

        if (StringUtil.isEmpty(title)) {
            setTitleText("视频去字幕");
        } else {
            setTitleText(title);
        }

        videoPlayer = getBinding().videoPlayer;
        // 初始化 ImageView 用于显示首帧图
        thumbImageView = new ImageView(this);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // The callback forwards every picker result to onPickResult.
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPickResult(result)
        );

        initListeners();

        // URL mode. INVISIBLE keeps the crop view's layout space while hiding it, and the route
        // list stays hidden because no routes are loaded. Wrapping the URL in a Media lets
        // getVideoBuilder read it through selectedMedia.path.
        if (StringUtil.isNotEmpty(videoUrl)){
            getBinding().cutView.setVisibility(View.INVISIBLE);
            getBinding().placeholderView.setVisibility(View.GONE);
            getBinding().playerLayout.setVisibility(View.GONE);
            getBinding().textSamples.setVisibility(View.GONE);
            getBinding().downloadButton.setVisibility(View.VISIBLE);
            getBinding().hintView.setVisibility(View.GONE);

            selectedMedia = new Media(videoUrl);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initVideo3();
                }
            },600);
        }else {
            // Picker mode. loadRoutes runs even when pickVideo returns early to ask for
            // permission, so routes may be ready before any video is chosen.
            pickVideo();
            loadRoutes();
        }
    }

    // 选择视频结果
    private void onPickResult(ActivityResult result) {
        // Only results whose code equals the picker's fixed result code are handled. Any other
        // code leaves the current selection and player untouched. getData() is read without a null
        // check once the code matches.
        if (result.getResultCode() == 19901026) {
            List<Media> mediaList = result.getData().getParcelableArrayListExtra("select_result");
            if (mediaList == null){
                return;
            }
            // An empty selection closes the activity. Otherwise the running player is released
            // before selectedMedia is replaced, and only the first item is used, matching the
            // picker's one-item limit.
            if (!mediaList.isEmpty()) {

                videoPlayer.release();
                selectedMedia = mediaList.get(0);

                initVideo3();

            } else {
                finish();
            }
        }
    }

    private void initListeners() {
        // While a finger is down on the crop view, parents may not intercept, so dragging the
        // rectangle is not taken over by an enclosing scroll. ACTION_UP gives interception back.
        // Returning false lets the crop view still handle the event itself.
        getBinding().cutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.cut_view) {
                    //请求所有父控件及其祖父控件不要拦截 触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //请求所有父控件及其祖父控件 执行拦截 触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // Mirrors player progress onto the external seek bar and time label, but only in the
        // playing state; updates in other states are dropped.
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                // 检查播放器状态
                if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                    getBinding().seekBar.setProgress((int) progress);
                    getBinding().currentTime.setText(videoPlayer.getCurrentTimeTextView().getText());
                }
            }
        });

        // SeekBar 进度变化监听
        getBinding().seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                videoPlayer.onProgressChanged(seekBar,progress,fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoPlayer.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoPlayer.onStopTrackingTouch(seekBar);
            }
        });

        // 播放状态变化监听
        videoPlayer.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                // Skips state callbacks that arrive after the activity is finishing or its binding
                // is gone.
                if (isFinishing() || getBinding() == null){
                    return;
                }
                // The play button is selected whenever the player is not playing.
                getBinding().playButton.setSelected(state != GSYVideoView.CURRENT_STATE_PLAYING);
            }
        });

        getBinding().pickButton.setOnClickListener(this::onPickClick);
        getBinding().submitButton.setOnClickListener(this::onSubmitClick);
        getBinding().playButton.setOnClickListener(this::onPlayClick);
        getBinding().downloadButton.setOnClickListener(this::downloadVideo);
    }

    private void onPickClick(View view) {
        pickVideo();
    }

    /**
     * The checks run in order: a video is chosen, the user is VIP, then the rectangle is computed
     * before the tool-usage check. The computed values are captured by the callback.
     */
    private void onSubmitClick(View view) {
        if (selectedMedia == null) {
            showToast("请选择视频");
            return;
        }

        if (!VipManager2.getInstance().isVip()) {
            Utils.goVipCenter(this,0);
            return;
        }

        // Treated as [left, top, right, bottom] in crop-view pixels.
        float[] cutArr = getBinding().cutView.getCutArr();

        LogUtil.d("cutArr:: "+GsonUtils.beanToJson(cutArr));

        LogUtil.d("cutArr:: getRectWidth = "+getBinding().cutView.getRectWidth()+";getRectHeight = "+getBinding().cutView.getRectHeight());

        // Maps view coordinates to video pixels by dividing by the crop rect size and multiplying
        // by the video size. For example, with rect width 540 and video width 1080, left 100 gives
        // x 200, and right 440 gives width (440-100)/540*1080 = 680.
        float xAxis = cutArr[0] / getBinding().cutView.getRectWidth() * videoWidth;
        float yAxis = cutArr[1] / getBinding().cutView.getRectHeight() * videoHeight;
        float width = (cutArr[2] - cutArr[0]) / getBinding().cutView.getRectWidth() * videoWidth;
        float height = (cutArr[3] - cutArr[1]) / getBinding().cutView.getRectHeight() * videoHeight;

        LogUtil.d("cutArr:: width = "+width+";height = "+height);
        LogUtil.d("cutArr:: mVideoWidth = "+videoWidth+";mVideoHeight = "+videoHeight);

        LogUtil.d("cutArr:: x = "+xAxis+";y = "+yAxis);

        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onCanUse() {
                // The callback may arrive after the user has left the screen.
                if (isFinishingOrDestroyed()){
                    return;
                }

                // Reads the field when the callback runs, so routes that finish loading after the
                // click are still seen.
                RouteAdapter routeAdapter = VideoRemoveSubtitlesSelectActivity.this.routeAdapter;
                if (routeAdapter == null){
                    return;
                }

                if (routeAdapter.getSelectedItem() == null){
                    showToast("线路异常");
                    return;
                }

                // 上传并去除字幕
                uploadAndRemoveSubtitles(selectedMedia.path,width,height,xAxis,yAxis);
            }
        });
    }

    /**
     * VIP and storage permission are checked first; without permission the user is sent to the
     * permission screen and nothing downloads. The player is released before downloading. Progress
     * and success callbacks are posted to the UI thread.
     */
    private void downloadVideo(View view) {
        if (!VipManager2.getInstance().isVip()) {
            Utils.goVipCenter(this, 0);
            return;
        }

        // 检查存储权限
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, reasons, permissions);
            return;
        }

        videoPlayer.release();

        try {
            if (progressDialog == null){
                progressDialog = new LoadingDialog3(this);
                progressDialog.setMessage("下载中:0%");
            }
            progressDialog.show();

            // A millisecond timestamp names the temporary file, so successive downloads get
            // distinct names.
            String tmp_file = System.currentTimeMillis() + ".mp4";

            // A malformed videoUrl makes new URL throw, and the catch below only logs it.
            DownloadUtil.get().download(new URL(videoUrl), CommonConfig.getTmpPath(), tmp_file, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    VideoRemoveSubtitlesSelectActivity.this.runOnUiThread(() -> {
                        saveDownloadedFile(file, tmp_file);
                    });
                }

                @Override
                public void onDownloading(int progress) {
                    VideoRemoveSubtitlesSelectActivity.this.runOnUiThread(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {
                            if (isFinishing() || progressDialog == null){
                                return;
                            }
                            progressDialog.setMessage("下载中:"+progress+"%");
                        }
                    });
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    VideoRemoveSubtitlesSelectActivity.this.dismissLoading();
                    VideoRemoveSubtitlesSelectActivity.this.showToast("下载失败");
                    LogUtil.e(e.getMessage());
                }
            });

        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
    }

    /**
     * Rebuilds the temporary path from the tmp directory and fileName, copies that file into the
     * media store, then closes the progress dialog.
     */
    private void saveDownloadedFile(File file, String fileName) {
        File tmp_file = new File(CommonConfig.getTmpPath() + fileName);
        FileUtil.saveToMediaStore(tmp_file,this);

        VideoRemoveSubtitlesSelectActivity.this.dismissLoading();
    }

    /**
     * Posts an empty JSON object and, on success, shows the returned route statuses in the
     * textSamples list. A null response, data or list returns silently and leaves routeAdapter
     * null. Failures fall through to NetCallback's own handlers.
     */
    private void loadRoutes() {
        HttpClient.postJson(this, "1081",GsonUtils.beanToJson(new HashMap<>()),new NetCallback(){
            private void onRouteClick(BaseQuickAdapter<?, ?> adapter,View view,int pos){
                // Uses the routeAdapter field, which is assigned before this listener is attached.
                routeAdapter.setSelectedPosition(pos);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = GsonUtils.buildGson();
                Type type = new TypeToken<BaseNetBean<RouteStatusesBean>>() {}.getType();
                BaseNetBean<RouteStatusesBean> baseNetBean = gson.fromJson(data, type);
                if (baseNetBean == null || baseNetBean.getData() == null || baseNetBean.getData().getRouteStatuses() == null){
                    return;
                }
                routeAdapter = new RouteAdapter();
                routeAdapter.setList(baseNetBean.getData().getRouteStatuses());
                routeAdapter.setOnItemClickListener((adapter, view, position) -> onRouteClick(adapter,view,position));

                getBinding().textSamples.setLayoutManager(new LinearLayoutManager(VideoRemoveSubtitlesSelectActivity.this));
                getBinding().textSamples.setAdapter(routeAdapter);
            }
        });
    }

    private void onPlayClick(View view) {
        videoPlayer.togglePlay();
    }

    /**
     * Passing a null or empty videoUrl starts the activity in picker mode.
     */
    public static void start(Context context,String videoUrl,String title){
        Intent intent = new Intent(context,VideoRemoveSubtitlesSelectActivity.class);
        intent.putExtra("key",videoUrl);
        intent.putExtra("key2",title);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes playback through GSYVideoManager in step with the activity lifecycle.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this player and then every video GSYVideoManager still holds.
        videoPlayer.release();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Without storage permission the user is sent to the permission screen and the picker is not
     * opened; a later tap on pickButton tries again. The picker is limited to one item, capped in
     * dimensions and in file size by AppConfig's maximum.
     */
    private void pickVideo() {
        // 检查存储权限
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, reasons, permissions);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("max_width", 1080);
        intent.putExtra("max_height", 1920);
        intent.putExtra("max_select_size", AppConfig.getInstance().getMaxFileSize());
        pickerLauncher.launch(intent);
    }

    private void adjustPlayerSize() {
        // Posted so the player has measured bounds. The video is fitted inside the player's
        // current size with scale = min(width ratio, height ratio). For a 1080x600 player and a
        // 1920x1080 video, the ratios are 0.5625 and about 0.5556, giving about 1066x600.
        getBinding().cutView.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || getBinding() == null){
                    return;
                }

                int[] wh = Utils.getVideoWidthHeight(selectedMedia.path);
                videoWidth = wh[0];
                videoHeight = wh[1];

                LogUtil.d("mVideoWidth = "+videoWidth);
                LogUtil.d("mVideoHeight = "+videoHeight);

                double vScale = videoPlayer.getWidth() / (double) videoWidth;
                double hScale = videoPlayer.getHeight() / (double) videoHeight;

                double scale = Math.min(vScale, hScale);

                float cutWidth = (int) (videoWidth *scale);
                float cutHeight = (int) (videoHeight *scale);

                LogUtil.d("cutWidth = "+cutWidth+";cutHeight = "+cutHeight);

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) getBinding().cutView.getLayoutParams();
                params.width = (int) cutWidth;
                params.height = (int) cutHeight;
                // The crop view gets exactly the player's new size, and resetCutRect then restarts
                // its rectangle within those bounds, so rectangle coordinates line up with the
                // displayed video.
                params2.width = params.width;
                params2.height = params.height;
                getBinding().cutView.setLayoutParams(params2);
                getBinding().cutView.resetCutRect();

                videoPlayer.setLayoutParams(params);
            }
        });
    }

    /**
     * A null or empty err keeps the layout's default text and marks the success case; otherwise
     * err replaces the content. The dialog cannot be cancelled, so only the OK button closes it.
     */
    private void showResultDialog(String err) {
        BottomDialog.Builder builder = new BottomDialog.Builder<>(this);
        builder.setContentView(R.layout.dialog_ok)
                .setGravity(Gravity.CENTER)
                .setAnimStyle(R.style.ScaleAnimStyle)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.ok_tv, (bottomDialog, view) -> onResultConfirmed(err, bottomDialog, view));
        if (StringUtil.isNotEmpty(err)){
            TextView textView = (TextView) builder.findViewById(R.id.content_tv);
            textView.setText(err);
        }
        builder.show();
    }

    /**
     * Always opens WorkListActivity. Only when err is non-empty does this activity also set
     * RESULT_OK and finish; after a success it stays in the back stack.
     */
    private void onResultConfirmed(String err,BottomDialog bottomDialog, View v) {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
        startActivity(new Intent(this, WorkListActivity.class));

        if (StringUtil.isNotEmpty(err)){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Runs local size and duration checks, asks the server whether the last task is still
     * generating, uploads the file, then posts the rectangle (in video pixels), upload URL and
     * selected route. Every failure path shows a message and closes the loading dialog.
     */
    public void uploadAndRemoveSubtitles(String uri,float width,float height,float x,float y) {
        LogUtil.d(Thread.currentThread().getName());

        long size = FileUtil.getFileSize(VideoRemoveSubtitlesSelectActivity.this,uri);

        //检测该视频时长
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long dur = 0;
        long maxDurTime = 0;
        try {
            // getMaxDurations is indexed 0 for videos whose relevant side is at most 720 px and 1
            // otherwise. For rotation 90 or 270 the stored height is checked, otherwise the width.
            // For example, stored 1280x720 with rotation 90 checks 720 and picks index 0.
            Long[] durItems = AppConfig.getInstance().getMaxDurations();
            retriever.setDataSource(uri);
            dur = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000;
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String orientationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            // 按分辨率选取时长上限：旋转 90/270 度时看高，否则看宽
            if (heightStr != null && widthStr != null) {
                int heightPx = Integer.parseInt(heightStr);
                int widthPx = Integer.parseInt(widthStr);
                int orientation = Integer.parseInt(orientationStr);

                if (orientation == 90 || orientation == 270){
                    if (heightPx <= 720) {
                        LogUtil.d("The video is 720p");
                        maxDurTime = durItems[0];
                    }else {
                        LogUtil.d("The video resolution is neither 720p");
                        maxDurTime = durItems[1];
                    }
                }else {
                    if (widthPx <= 720) {
                        LogUtil.d("The video is 720p");
                        maxDurTime = durItems[0];
                    }else {
                        LogUtil.d("The video resolution is neither 720p");
                        maxDurTime = durItems[1];
                    }
                }
            }else {
                LogUtil.e("Failed to retrieve video dimensions");
            }
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }finally {
            try {
                // A failure while releasing the retriever is rethrown as an unchecked exception.
                retriever.release();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // The size limit is checked before the duration limit, and both checks run before any
        // network call.
        if(size>AppConfig.getInstance().getMaxFileSize()){
            showToast("视频文件过大，请重新选择");
            return;
        }

        if(dur>maxDurTime){
            LogUtil.d("dur = "+dur+";maxDurTime = "+maxDurTime);
            showToast("视频时长过长，请重新选择");
            return;
        }

        // The dialog is reused if downloadVideo already created it.
        if (progressDialog == null){
            progressDialog = new LoadingDialog3(this);
            progressDialog.setMessage("上传中:0%");
        }
        progressDialog.show();

            // Asks for one entry on page 1. If that entry reports isGenerating(), no new upload
            // starts. A null data field skips this check.
            HashMap<String, Object> postMap = new HashMap<>();
            postMap.put("page", 1);
            postMap.put("pageSize", "1");
            HttpClient.postJson(this, "1066", GsonUtils.beanToJson(postMap), new NetCallback() {
                @Override
                public void onSuccess(String data) {
                    Gson gson = GsonUtils.buildGson();
                    Type type = new TypeToken<BaseNetListBean2<WorkVideoRemoveSubtitlesBean>>() {}.getType();
                    BaseNetListBean2<WorkVideoRemoveSubtitlesBean> baseNetBean = gson.fromJson(data, type);
                    if (baseNetBean.getData() != null) {
                        if (!baseNetBean.getData().isEmpty()
                                && baseNetBean.getData().get(0).isGenerating()){
                            // 处于非生成状态
                            showResultDialog("请等待上次任务完成");
                            dismissLoading();
                            return;
                        }
                    }

                    // A random UUID names the upload.
                    UUID uuid = UUID.randomUUID();
                    UploadManager.getInstance().upload(uri, "remove_subtitle", uuid.toString(), "mp4", null, new UploadCallback() {
                        @Override
                        public void onProgress(float v1) {
                            VideoRemoveSubtitlesSelectActivity.this.runOnUiThread(new Runnable() {
                                @SuppressLint("DefaultLocale")
                                @Override
                                public void run() {
                                    if (isFinishing() || progressDialog == null){
                                        return;
                                    }
                                    // v1 is multiplied by 100 and truncated, so 0.437 shows 43%.
                                    progressDialog.setMessage("上传中:" + (int) ((v1 * 100)) + "%");
                                }
                            });
                        }

                        @Override
                        public void onComplete(boolean success, String key, String url) {
                            // Upload results that arrive after the activity is gone, or with no
                            // dialog, are dropped.
                            if (isFinishingOrDestroyed() || progressDialog == null){
                                return;
                            }

                            if (!success) {
                                showToast("上传失败，请重试");
                                dismissLoading();
                            } else {
                                // Request body: subtitlesParam holds the rectangle under
                                // high/width/xAxis/yAxis, followed by the uploaded URL and the
                                // route of the adapter's selected item.
                                HashMap<String, Object> param = new HashMap<>();

                                HashMap<String, Object> paramMap = new HashMap<>();
                                paramMap.put("high",height);
                                paramMap.put("width",width);
                                paramMap.put("xAxis",x);
                                paramMap.put("yAxis",y);

                                param.put("subtitlesParam",paramMap);
                                param.put("videoUrl",url);
                                param.put("route", routeAdapter.getSelectedItem().getRoute());

                                if (isFinishingOrDestroyed() || progressDialog == null){
                                }else {
                                    progressDialog.setMessage("请稍后");
                                }

                                HttpClient.postMap(VideoRemoveSubtitlesSelectActivity.this, "1062", param, new NetCallback(){
                                    @Override
                                    public void onSuccess(String s1) {
                                        if (isFinishingOrDestroyed()){
                                        }else {
                                            if (progressDialog != null){
                                                progressDialog.dismiss();
                                            }
                                        }

                                        Utils.toolUsedSuccessfully();

                                        showResultDialog(null);
                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {
                                        // s1 is shown as the server's message.
                                        showToast(s1);
                                        dismissLoading();
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onFailed(String s, String s1) {
                    showToast(s1);
                    dismissLoading();
                }

                @Override
                public void onFailed(String err) {
                    dismissLoading();
                }
            });
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if (isFinishingOrDestroyed() || progressDialog == null){
        }else {
            progressDialog.dismiss();
        }
    }
}
