/*
 * Lets the user rework one saved work: it plays the work's cached video with a cover image, lists
 * its storyboard images as selectable thumbnails, and regenerates the selected frame from the
 * typed text. The work record arrives as the intent extra "key" and is read in initView; every
 * other method reads or writes that same object and saves it through DBManager. A regeneration
 * first clears hasEdits, then sets it again once the new image is downloaded, and the video button
 * does nothing until that has happened. The video button then resets the work for regeneration and
 * returns to MainActivity. A separate export path converts the work to mp4, copies it and adds it
 * to the media store.
 */
package com.quanera.twe.aiui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.quanera.baseutils.image.ImageLoadHelper;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.ResultCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.rv.ThumbnailAdapter;
import com.quanera.twe.data.DownloadCallbacks;
import com.quanera.twe.data.DownloadManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.db.DBManager;
import com.quanera.twe.ffmpeg.VideoConverter;
import com.quanera.twe.network.bean.BaseNetListBean2;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.network.bean.StoryboardBean;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.anchor.PromptFilter;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.widget.ChineseNumberEditText;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class VideoWorkEditorActivity extends GSYBaseActivityDetail<SampleCoverVideo> {
    /**
     * Passed as the last argument of every UmengUtil event sent from regenerateImage.
     */
    private final String analyticsTag = "修改视频-制作";

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.input_et)
    ChineseNumberEditText mInputEt;
    @BindView(R.id.tv_video)
    TextView mTvVideo;
    @BindView(R.id.img_rv)
    RecyclerView mImgRv;
    /**
     * Filled from the "key" extra in initView; the other methods dereference it, so they rely on
     * initView having run first.
     */
    DBWorkInfo workInfo;
    ThumbnailAdapter thumbnailAdapter;
    /**
     * Set to true only when a regenerated image has been downloaded and saved, and cleared when
     * each new request starts; onViewClicked ignores the video button while it is false.
     */
    boolean hasEdits = false;
    @BindView(R.id.video_player)
    SampleCoverVideo mVideoPlayer;
    /**
     * Created in initView before initVideoBuilderMode, and handed to the player as its thumbnail
     * view by getVideoBuilder.
     */
    private ImageView coverImageView;
    /**
     * Holds the first item returned by the media picker; its path is loaded into the cover view.
     */
    private Media selectedMedia;
    private ActivityResultLauncher<Intent> pickerLauncher;

    /**
     * Copies the converted mp4 to the work's own path. On success it records the copied path in
     * mp4ExportPath and saves the record in the callback itself, then posts the media-store
     * insert, dismissal and toast to the UI thread; on failure it posts only the dismissal and a
     * toast.
     */
    private void copyAndSaveVideo(String copyFile, String savePath) {
        LogUtil.log("copyFile = " + copyFile + "::savePath =   " + savePath);
        LogUtil.log("cachePath :: " + FileUtil.isExist(copyFile));
        if (FileUtil.isExist(savePath)) {
            String fileName = FileUtil.extractFileName(savePath);
            // An existing target is not overwritten: a millisecond timestamp and ".mp4" go after
            // the extracted name, in the last segment only.
            savePath = savePath.substring(0, savePath.lastIndexOf(fileName)) + fileName + "_" + System.currentTimeMillis() + ".mp4";
        }
        // exportWorkVideo already shows this loading state; whichever callback fires dismisses it
        // once.
        showLoading("导出中");
        FileUtil.copyFile(copyFile, savePath, new ResultCallback() {
            @Override
            public void onSuccess(String path) {
                workInfo.mp4ExportPath = path;
                DBManager.getInstance().save(workInfo);
                post(() -> onExported(path));
            }

            private void onExported(String path) {
                FileUtil.saveToMediaStore(VideoWorkEditorActivity.this, path, "video/mp4");
                dismissLoading();
                showToast("成功导出到相册");
            }

            @Override
            public void onFailed(String error) {
                post(() -> showExportFailed());
            }

            private void showExportFailed() {
                dismissLoading();
                showToast("导出失败");
            }
        });
    }

    /**
     * The activity reads this work back with getSerializableExtra under the same "key" name.
     */
    public static void start(Context context, DBWorkInfo dbWorkInfo) {
        Intent starter = new Intent(context, VideoWorkEditorActivity.class);
        starter.putExtra("key", dbWorkInfo);
        context.startActivity(starter);
    }

    /**
     * Works in two stages: GenerationTaskManager converts the work, and its mp4 path is passed to
     * copyAndSaveVideo. Only the error branch dismisses the loading state here; on success it
     * stays up until the copy ends.
     */
    private void exportWorkVideo() {
        showLoading("导出中");
        GenerationTaskManager.getInstance().convert(workInfo, new VideoConverter.ConvertCallback() {
            @Override
            public void onError(int code, String message) {
                dismissLoading();
                showToast("导出失败");
            }

            @Override
            public void onSuccess(int code, String mp4Path) {
                copyAndSaveVideo(mp4Path, workInfo.getWorksPath());
            }
        });
    }

    /**
     * Sends one storyboard built from the input text and keeps only the first returned picture. It
     * downloads that picture into the work's image directory under the index as a file name, then
     * replaces entry index in the images list and in the adapter. For example, index 2 saves a
     * file named "2" and updates the thumbnail titled 分镜3.
     */
    private void regenerateImage(int index) {
        List<StoryboardBean> storyboarbList = buildStoryboards(mInputEt.getText().toString());
        if (storyboarbList.isEmpty()) {
            showToast("文案不能为空");
            return;
        }
        // Cleared before the request, so the video button stays inert until this download
        // succeeds.
        hasEdits = false;
        showLoading("正在生成");
        Map<String, Object> body = new HashMap<>();
        body.put("contentList", storyboarbList);
        // Works for which is1280_720 is true get a style with resolution "1280:960"; for all
        // others the body has no "style" key.
        if (workInfo.is1280_720()) {
            PaintingStyleBean paintingStyleBean = new PaintingStyleBean();
            paintingStyleBean.setResolution("1280:960");
            body.put("style", paintingStyleBean);
        }
        HttpClient.requestStoryboards(this, "1023", body, new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                UmengUtil.useEventMapUserUse(UserManager.userId, "成功", analyticsTag);
                dismissLoading();
                BaseNetListBean2<StoryboardBean> data = GsonUtils.buildGson().fromJson(body, new TypeToken<BaseNetListBean2<StoryboardBean>>() {
                }.getType());
                // A null body, null data or an empty list all count as a failed generation.
                if (data == null || data.getData() == null || data.getData().isEmpty()) {
                    showToast("生成失败");
                    return;
                }
                StoryboardBean bean = data.getData().get(0);
                DownloadManager.getInstance().download(bean.getPicUrl(), workInfo.getSaveImagePath(), index + "", new DownloadCallbacks.DownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        // The list now holds the remote picture URL at this position, although the
                        // thumbnails were first built from local save paths.
                        List<String> imgList = workInfo.getImages();
                        imgList.set(index, bean.getPicUrl());
                        workInfo.setImages(imgList);
                        DBManager.getInstance().save(workInfo);
                        // Marking the button selected is the visible sign that the video button
                        // will now act.
                        hasEdits = true;
                        mTvVideo.setSelected(true);
                        TextBean textBean = thumbnailAdapter.getData().get(index);
                        textBean.imgUrl = bean.getPicUrl();
                        thumbnailAdapter.notifyItemChanged(index);
                    }

                    @Override
                    public void onError(String message) {
                        showToast("下载失败");
                    }
                });
            }

            @Override
            public void onFailed(String error, List<String> sensitiveWordList) {
                dismissLoading();
                showToast("注意敏感词：" + sensitiveWordList.get(0));
                UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + sensitiveWordList.get(0), analyticsTag);
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                showToast(error);
                UmengUtil.useEventMapUserUse("-1", UserManager.userId, error, analyticsTag);
            }
        });
    }

    /**
     * Without MANAGE_EXTERNAL_STORAGE it hands a reason list and a permission list, matched by
     * position, to the permission screen and returns without opening the picker. Otherwise it
     * opens the picker for up to 10 items; the result arrives in the launcher registered in
     * initView.
     */
    private void openMediaPicker() {
        if (!PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("存储权限用于选择图片素材");
            ArrayList<String> per = new ArrayList<>();
            per.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(this, strings, per);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        // 100: pick images only
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 10);
        pickerLauncher.launch(intent);
    }

    /**
     * Only records the selection; the redraw button later reads it, and -1 means nothing is
     * selected.
     */
    private void onThumbnailClick(BaseQuickAdapter adapter, View view, int i) {
        thumbnailAdapter.setSelectedPosition(i);
    }

    /**
     * Filters the text once and puts the same filtered string into the prompt, the words and the
     * role description, with no role list. The result always holds exactly one storyboard.
     */
    private List<StoryboardBean> buildStoryboards(String inputText) {
        List<StoryboardBean> storyboarbList = new ArrayList<>();
        String filter = PromptFilter.filter(inputText);
        StoryboardBean storyboarbBean = new StoryboardBean();
        storyboarbBean.setScreenPrompt(filter);
        storyboarbBean.setScreenWords(filter);
        storyboarbBean.setRoleDesc(filter);
        storyboarbBean.setRoleDesclist(null);
        storyboarbList.add(storyboarbBean);
        return storyboarbList;
    }

    /**
     * Redraw checks, in order, for a running generation, empty input and a missing selection
     * before it regenerates. The video button does nothing without edits and is blocked while a
     * generation runs; otherwise it resets the work.
     */
    @OnClick({R.id.redraw_tv, R.id.tv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.redraw_tv:
                if (GenerationTaskManager.getInstance().isRunning()) {
                    showToast("已有作品正在生成");
                    return;
                } else if (StringUtil.isEmpty(mInputEt.getText().toString())) {
                    showToast("请输入提示词");
                    return;
                } else if (thumbnailAdapter.getSelectedPosition() == -1) {
                    showToast("请选择需要调整的分镜");
                    return;
                } else {
                    regenerateImage(thumbnailAdapter.getSelectedPosition());
                    break;
                }
            case R.id.tv_video:
                if (hasEdits == false) {
                    return;
                }
                if (GenerationTaskManager.getInstance().isRunning()) {
                    showToast("已有作品正在生成");
                    return;
                } else {
                    // The timestamp is refreshed before the record is saved below.
                    workInfo.timeStamp = System.currentTimeMillis();
                    // This is the same object as workInfo, not a copy, so the status change is
                    // part of the save.
                    DBWorkInfo info = workInfo;
                    // mark the work for regeneration
                    info.status = "5";
                    // The old cached video files and the cover file are deleted before the updated
                    // record is saved.
                    FileUtil.delAllFile(info.getWorksCacheDirPath());
                    FileUtil.delFile(workInfo.getCoverUrl());
                    DBManager.getInstance().save(workInfo);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("index", 2);
                    startActivity(intent);
                    break;
                }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_work_editor;
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        // The player streams the work's cache path and caches while playing, with the cover view
        // as its thumbnail.
        String proxyUrl = workInfo.getWorksCachePath();
        LogUtil.log("proxyUrl = " + proxyUrl);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(coverImageView)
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
    public SampleCoverVideo getGSYVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public void onFullscreenClick() {

    }

    @Override
    protected void initView() {
        applyImmersionBarToView(mRootLl, true, true);
        workInfo = (DBWorkInfo) getIntent().getSerializableExtra("key");
        LogUtil.log("mDbWorkInfo.status = " + workInfo.status);
        mTitleTv.setText("编辑视频");
        coverImageView = new ImageView(this);
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        ImageLoadHelper.with(this).placeholder(R.drawable.default_image).load(workInfo.getCoverUrl()).into(coverImageView);
        initVideoBuilderMode();
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // result code sent back by the media picker
                        if (result.getResultCode() == 19901026) {
                            Intent data = result.getData();
                            ArrayList<Media> resultList = data.getParcelableArrayListExtra("select_result");
                            if (resultList != null) {
                                LogUtil.log(GsonUtils.beanToJson(resultList));
                                if (!resultList.isEmpty()) {
                                    // The player is released before the picked media's image
                                    // replaces the cover.
                                    mVideoPlayer.release();
                                    selectedMedia = resultList.get(0);
                                    Glide.with(VideoWorkEditorActivity.this).load(selectedMedia.path).placeholder(android.R.color.darker_gray).into(coverImageView);
                                }
                            }
                        }
                    }
                });
        mInputEt.setMaxLength(200);
        thumbnailAdapter = new ThumbnailAdapter();
        List<String> imgList = workInfo.getSaveImagePathAsList();
        List<TextBean> list = new ArrayList<>();
        TextBean textBean;
        // Builds one item per saved image path. For example, three paths give ids 0 to 2 and
        // titles 分镜1 to 分镜3, so an item's id equals its adapter position, the index
        // regenerateImage writes to.
        for (int i = 0; i < imgList.size(); i++) {
            textBean = new TextBean();
            textBean.imgUrl = imgList.get(i);
            textBean.id = i;
            textBean.title = "分镜" + (i + 1);
            list.add(textBean);
        }

        thumbnailAdapter.setList(list);
        thumbnailAdapter.setOnItemClickListener((adapter, view, i) -> {
            onThumbnailClick(adapter, view, i);
        });
        mImgRv.setAdapter(thumbnailAdapter);
        mImgRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }
}
