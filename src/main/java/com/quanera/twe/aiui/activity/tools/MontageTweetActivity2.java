/*
 * Builds a montage tweet: the user writes text, picks one material source (common videos, one
 * album video, or several pictures), and sends a generation request to the server. initView
 * registers the result launchers, the text counter, the sample texts, the source-type row and the
 * click handlers. onTypeClick swaps the single horizontal rvMaterial list between three adapters
 * that share one LinearLayoutManager. Generating runs submitTweet, which first uploads local
 * files, caches their URLs in uploadedVideoUrl or uploadedImageUrls, and calls itself again once
 * uploading is done. A sensitivity check then precedes request "1035"; RxBus "refresh" events
 * update the anchor, music, ratio and text shown.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.activity.LocalMaterialActivity;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.SelectBgmActivity;
import com.quanera.twe.aiui.activity.SelectDubbingActivity;
import com.quanera.twe.aiui.activity.VideoSettingActivity;
import com.quanera.twe.aiui.adapter.rv.CartoonCopySampleAdapter;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.aiui.adapter.rv.MontageTweetMaterialAdapter;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.MaterialRepository;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoTextExampleBean;
import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.anchor.PromptFilter;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.LogUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.SensitivityCheckUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.MontageTweetBinding;
import common.util.log.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 混剪推文
 */
public class MontageTweetActivity2 extends BaseVBActivity<MontageTweetBinding> {
    /**
     * Shown in the title bar and passed as the label of every analytics event this activity
     * reports.
     */
    public static final String TITLE = "混剪推文";

    /**
     * Read from the intent extra "key" and set to "0" when empty; it is passed to
     * loadVideoTextExamples to fetch the sample texts.
     */
    private String key = null;
    //文本的最大字符数
    private final int maxTextLength = AppConfig.getInstance().getMaxTextLength();
    /**
     * Source options from DataManager. The id of the selected option picks which material row is
     * shown and how submitTweet builds the url list and submitType.
     */
    List<TextBean> tweetTypes = null;
    DurationOptionAdapter typeAdapter;
    CartoonCopySampleAdapter sampleAdapter;
    /**
     * Album video row: the picked video at index 0, when there is one, followed by the "选择视频"
     * entry item.
     */
    MontageTweetMaterialAdapter videoAdapter;
    /**
     * Common video row. It is built by setupCommonVideos and its last item is always the "更多视频"
     * entry.
     */
    MontageTweetMaterialAdapter commonVideoAdapter;
    /**
     * The list setupCommonVideos hands to commonVideoAdapter; the local-material result edits it,
     * and it is stored as JSON under LIST_OF_COMMONLY_USED_VIDEO_MATERIALS.
     */
    private final List<DBMaterialBean> videoList = new ArrayList<>();
    /**
     * Created once and reused by whichever of the three material adapters is attached to
     * rvMaterial.
     */
    private LinearLayoutManager layoutManager;
    private ActivityResultLauncher<Intent> videoPickerLauncher;
    /**
     * Seed list for videoAdapter, holding only the "选择视频" entry item (id -99) when the adapter is
     * created.
     */
    private final List<DBMaterialBean> topMaterials = new ArrayList<>();
    private ActivityResultLauncher<Intent> localMaterialLauncher;
    MontageTweetMaterialAdapter pictureAdapter;
    /**
     * Seed list for pictureAdapter, holding only the "选择图片" entry item (id -99); picked pictures
     * are inserted in front of it.
     */
    private final List<DBMaterialBean> pictureList = new ArrayList<>();
    // 图片选择器
    private ActivityResultLauncher<Intent> imagePickerLauncher;
    private ActivityResultLauncher<Intent> aiCopyLauncher;
    /**
     * Remote URL of the current album video after a successful upload. A new pick sets it back to
     * null, so the next submit uploads again.
     */
    private String uploadedVideoUrl = null;
    /**
     * One slot per picture for the current upload round, filled by index as uploads finish. Null
     * means no usable round: a failure, a removal or a new pick sets it to null.
     */
    private List<String> uploadedImageUrls = new ArrayList<>();
    /**
     * Picture uploads of the current round still outstanding; when it reaches zero, submitTweet
     * runs again.
     */
    int pendingUploadCount = 0;

    /**
     * 设置视频行
     */
    private void setupVideoRow() {
        // The adapter is built only on the first call, so a picked video stays in the row when the
        // user switches to another type and back.
        if (videoAdapter == null) {
            topMaterials.clear();
            DBMaterialBean video = new DBMaterialBean();
            // Id -99 marks the entry item; onVideoItemClick and submitTweet tell it apart from a
            // real video by this id and by its empty local path.
            video.setId(-99);
            video.setTitle("选择视频");
            topMaterials.add(video);

            videoAdapter = new MontageTweetMaterialAdapter();
            // Starts with no selected item; the album path reads index 0 directly instead of a
            // selection.
            videoAdapter.setSelectedPosition(-1);
            videoAdapter.setMode(1);
            videoAdapter.setList(topMaterials);
            // Child clicks on the view R.id.tv remove that row item; item clicks go to
            // onVideoItemClick.
            videoAdapter.setOnItemChildClickListener((baseViewHolder, view, position) -> onVideoRemoveClick(baseViewHolder, view, position));
            videoAdapter.setOnItemClickListener((baseViewHolder, view, position) -> onVideoItemClick(baseViewHolder, view, position));
        }

        // Reattached on every call, because rvMaterial holds only one adapter at a time.
        getBinding2().rvMaterial.setAdapter(videoAdapter);

        // 使用水平布局
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        }
        getBinding2().rvMaterial.setLayoutManager(layoutManager);
    }

    /**
     * 点击素材的事件
     */
    private void onVideoItemClick(BaseQuickAdapter<?, ?> baseViewHolder, View view, int position) {
        LogUtil.d("initMaterial2");
        // Only the entry item reacts to a click; a click on a picked video does nothing.
        DBMaterialBean addVideo = videoAdapter.getItem(position);
        if (addVideo.getId() == -99) {
            // 选择视频
            pickVideo();
        }
    }

    /**
     * 删除视频的事件
     */
    private void onVideoRemoveClick(BaseQuickAdapter<?, ?> baseViewHolder, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv) {
            // Removes the item at the clicked position; uploadedVideoUrl is left as it is.
            videoAdapter.removeAt(position);
        }
    }

    /**
     * 设置图片行
     */
    private void setupPictureRow() {
        if (pictureAdapter == null) {
            // As with the video row, the adapter is built once and later calls only reattach it,
            // so picked pictures survive a type switch.
            pictureList.clear();
            DBMaterialBean video = new DBMaterialBean();
            video.setId(-99);
            video.setTitle("选择图片");
            pictureList.add(video);

            pictureAdapter = new MontageTweetMaterialAdapter();
            pictureAdapter.setSelectedPosition(-1);
            pictureAdapter.setMode(1);
            pictureAdapter.setList(pictureList);
            pictureAdapter.setOnItemChildClickListener((baseViewHolder, view, position) -> onPictureRemoveClick(baseViewHolder, view, position));
            pictureAdapter.setOnItemClickListener((baseViewHolder, view, position) -> onPictureItemClick(baseViewHolder, view, position));
        }

        getBinding2().rvMaterial.setAdapter(pictureAdapter);

        // 使用水平布局
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        }
        getBinding2().rvMaterial.setLayoutManager(layoutManager);
    }

    /**
     * 图片删除事件
     */
    private void onPictureRemoveClick(BaseQuickAdapter<?, ?> baseViewHolder, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv) {
            // After a removal the cached URLs no longer match the pictures, so the list is set to
            // null and the next submit uploads all remaining pictures again.
            pictureAdapter.removeAt(position);
            uploadedImageUrls = null;
        }
    }

    /**
     * 点击素材的事件
     */
    private void onPictureItemClick(BaseQuickAdapter<?, ?> baseViewHolder, View view, int position) {
        LogUtil.d("initMaterial3");
        // Only the "选择图片" entry (id -99) opens the picker; picked pictures ignore item clicks.
        DBMaterialBean addVideo = pictureAdapter.getItem(position);
        if (addVideo.getId() == -99) {
            pickPictures();
        }
    }

    /**
     * 选择图片（多张）
     */
    private void pickPictures() {
        // 检查存储权限
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            // Without the permission the user is sent to the permission flow with a reason text,
            // and the method returns without opening the picker, so the user must tap again after
            // granting.
            ArrayList<String> names = new ArrayList<>();
            names.add("存储权限用于选择图片素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, names, permissions);
            return;
        }

        // 打开多选图片选择器
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setClass(this, PickerActivity.class);
        openAlbumIntent.putExtra("select_mode", 100); // 图片
        // The limit subtracts the picture count, excluding the entry. With a limit of 9 and
        // three pictures (4 items), the picker allows 6.
        openAlbumIntent.putExtra("max_select_count", AppConfig.getInstance().getMaxPictureCount() - (pictureAdapter.getItemCount() - 1));
        imagePickerLauncher.launch(openAlbumIntent);
    }

    /**
     * 点击素材的事件
     */
    private void onCommonVideoClick(BaseQuickAdapter<?, ?> baseViewHolder, View view, int position) {
        LogUtil.d("initMontageTweetBeans");
        // The "更多视频" entry opens LocalMaterialActivity, whose result goes to
        // localMaterialLauncher. Any other item becomes the selection that submitTweet sends for
        // type 1.
        DBMaterialBean addVideo = commonVideoAdapter.getItem(position);
        if (addVideo.getId() == -99) {
            // 跳转到本地素材
            Intent intent = new Intent();
            intent.setClass(this, LocalMaterialActivity.class);
            localMaterialLauncher.launch(intent);
        } else {
            commonVideoAdapter.setSelectedPosition(position);
        }
    }

    /**
     * 选择视频(相册)
     */
    private void pickVideo() {
        // 检查存储权限
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            // Same permission gate as pickPictures: the flow returns here, and the picker opens
            // only on a later tap.
            ArrayList<String> names = new ArrayList<>();
            names.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, names, permissions);
            return;
        }

        // 打开视频选择器
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setClass(this, PickerActivity.class);
        openAlbumIntent.putExtra("select_mode", 102); // 视频
        openAlbumIntent.putExtra("max_select_count", 1);  // 最大选择数量
        // The picker's result is handled by videoPickerLauncher in initView, which puts the one
        // pick at index 0.
        videoPickerLauncher.launch(openAlbumIntent);
    }

    /**
     * 设置通用视频
     */
    private void setupCommonVideos(List<DBMaterialBean> newVideos) {
        // Takes at most the first four beans and turns the last one kept into the entry item.
        // Example: five videos A to E give [A, B, C, 更多视频] (D's bean is renamed), and two videos
        // A, B give [A, 更多视频]. Reloading a stored list that already ends in the entry keeps the
        // same shape.
        videoList.clear();
        if (newVideos.size() < 4) {
            videoList.addAll(newVideos);
        } else {
            for (int i = 0; i < 4; i++) {
                videoList.add(newVideos.get(i));
            }
        }

        if (videoList.isEmpty()) {
            // An empty source still gets a blank bean, so the row always has a "更多视频" entry to
            // open local materials.
            videoList.add(new DBMaterialBean());
        }
        // 最后一项作为“更多视频”入口
        DBMaterialBean more = videoList.get(videoList.size() - 1);
        // The last bean itself is changed, not copied, so the video it held is lost from the row.
        more.setId(-99);
        more.setTitle("更多视频");
        // A new adapter is built on each call, so any earlier selection in the common row is
        // dropped.
        commonVideoAdapter = new MontageTweetMaterialAdapter();
        commonVideoAdapter.setList(videoList);
        commonVideoAdapter.setOnItemClickListener((baseViewHolder, view, position) -> onCommonVideoClick(baseViewHolder, view, position));
        getBinding2().rvMaterial.setAdapter(commonVideoAdapter);
        // 使用水平布局
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        }
        getBinding2().rvMaterial.setLayoutManager(layoutManager);

        // Stored so that the next loadCommonVideos with no adapter reads this JSON instead of
        // calling the repository.
        SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(videoList));
    }

    /**
     * 加载通用视频
     */
    private void loadCommonVideos() {
        // Only the first call, or a call after a failed load, builds the row. Later calls reattach
        // the existing adapter and layout manager.
        if (commonVideoAdapter == null) {
            List<DBMaterialBean> newVideos = new ArrayList<>();
            String json = (String) SPUtils.get(
                    "LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", "");
            if (StringUtil.isEmpty(json)) {
                // 加载数据
                MaterialRepository.getInstance().loadVideoMaterials(this, new DataCallback<List<DBMaterialBean>>() {
                    @Override
                    public void onSuccess(List<DBMaterialBean> videos) {
                        newVideos.addAll(videos);
                        setupCommonVideos(newVideos);
                    }

                    @Override
                    public void onError(String message) {
                        MontageTweetActivity2.this.showToast(message);
                    }
                });
            } else {
                // Cached JSON is read back to DBMaterialBean items and passes through
                // setupCommonVideos again, which keeps its last item as the entry.
                newVideos.addAll(GsonUtils.jsonToList(json, DBMaterialBean.class));
                setupCommonVideos(newVideos);
            }
        } else {
            getBinding2().rvMaterial.setAdapter(commonVideoAdapter);
            // 使用水平布局
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            }
            getBinding2().rvMaterial.setLayoutManager(layoutManager);
        }
    }

    /**
     * 显示数字人
     */
    @SuppressLint("SetTextI18n")
    private void showAnchor() {
        // Does nothing unless a current anchor with anchor data exists. Otherwise it looks the
        // anchor up again by name through findByName and shows that result's name along with the
        // current speed.
        AnchorData anchorData = AnchorManager.getInstance().getCurrentAnchor();
        if (anchorData != null && anchorData.getData() != null && anchorData.getData().getAnchor() != null) {
            String name = anchorData.getData().getAnchor().getName();
            AnchorData anchor2 = AnchorManager.getInstance().findByName(name);
            getBinding2().tvAnchorName.setText(anchor2.getData().getAnchor().getName());
            getBinding2().tvSpeed.setText("" + AnchorManager.getInstance().getSpeed());
        }
    }

    // 展示分辨率
    private void showVideoRatio() {
        // The stored ratio position is used as an index into the ratio options. submitTweet uses
        // the same lookup to send the ratio id.
        String title = DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition()).title;
        getBinding2().tvRatio.setText(title);
    }

    // 展示背景音乐
    private void showBackgroundMusic() {
        String name = CommonSetting.instance().getBackgroundMusicName();
        // Shows "无" when music is switched off or has no name, even if a name is stored.
        if (!StringUtil.isEmpty(name) && CommonSetting.instance().getIsBackgroundMusic()) {
            getBinding2().tvBgm.setText(name);
        } else {
            getBinding2().tvBgm.setText("无");
        }
    }

    // 设置文本
    private void setInputText(String key) {
        // Called from initView with the extra "key2", which may be null, and from onRefresh with
        // "textChange" events. The text watcher then updates the counter.
        getBinding2().etContent.setText(key);
    }

    // 触摸输入框
    private boolean onInputTouch(View v, MotionEvent event) {
        // 在触摸事件时，判断是否可垂直滚动，可以，就让父容器不要拦截当前的触摸事件
        if (Utils.canVerticalScroll(getBinding2().etContent)) {
            // While the text box can scroll, the parent is kept from taking the gesture, so
            // vertical drags scroll the text instead of the page.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Letting go on ACTION_UP hands touch handling back to the parent for the next
                // gesture.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the EditText still handle the event itself, such as moving the
        // cursor.
        return false;
    }

    /**
     * 初始化
     */
    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleBar.getRoot());

        getBinding2().titleBar.titleText.setText(TITLE);
        // Registration lets onRefresh receive "refresh" events; onDestroy unregisters it.
        RxBus.get().register(this);
        getBinding2().tvCount.setText("0/" + maxTextLength); // 初始化
        getBinding2().etContent.setMaxLength(maxTextLength); // 设置最大长度
        // 读取传入的参数
        Intent intent = getIntent();
        // The key selects which sample texts loadVideoTextExamples fetches; an empty value falls
        // back to "0".
        key = intent.getStringExtra("key");
        if (StringUtil.isEmpty(key)) {
            key = "0";
        }

        // All four launchers are registered here, before any of them can be launched, since
        // AndroidX requires registration before the activity reaches STARTED.
        aiCopyLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult activityResult) {
                        if (activityResult.getResultCode() == RESULT_OK) {
                            Intent data = activityResult.getData();
                            // The AI copy screen returns its text under the extra "key", and it
                            // replaces the whole input.
                            String key2 = data.getStringExtra("key");
                            getBinding2().etContent.setText(key2);
                        }
                    }
                }
        );
        localMaterialLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onActivityResult(ActivityResult activityResult) {
                        if (activityResult.getResultCode() == RESULT_OK) {
                            Intent data = activityResult.getData();
                            // LocalMaterialActivity returns a serialized DBMaterialBean under
                            // "key"; it is added only when getItemPosition does not already find
                            // it in the row.
                            DBMaterialBean result = (DBMaterialBean) data.getSerializableExtra("key");
                            if (result != null) {
                                if (commonVideoAdapter.getItemPosition(result) == -1) {
                                    // Keeps the row from growing past its size once it has three
                                    // items. Example: [A, B, C, 更多视频] has count 4, so index 2 (C)
                                    // goes, and inserting R gives [R, A, B, 更多视频]. [A, 更多视频] has
                                    // count 2, so nothing is removed and the row becomes [R, A,
                                    // 更多视频].
                                    if (commonVideoAdapter.getItemCount() > 2) {
                                        videoList.remove(commonVideoAdapter.getItemCount() - 2);
                                    }
                                    videoList.add(0, result);
                                    // The new material at index 0 becomes the selection, so it is
                                    // what a type-1 submit sends.
                                    commonVideoAdapter.setSelectedPosition(0);
                                    commonVideoAdapter.notifyDataSetChanged();
                                    // The updated list is stored so the next load from
                                    // SharedPreferences shows it.
                                    SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(videoList));
                                }
                            }
                        }
                    }
                }
        );

        // 视频选择器
        videoPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only the picker's result code 19901026 with data is accepted; any other
                    // result, such as RESULT_CANCELED, is ignored.
                    if (result.getResultCode() == 19901026 && result.getData() != null) {
                        ArrayList<Media> selectPaths = result.getData().getParcelableArrayListExtra("select_result");
                        if (selectPaths != null) {
                            LogUtil.d(GsonUtils.beanToJson(selectPaths));
                            if (!selectPaths.isEmpty()) {
                                // 添加到视频列表
                                Media selectVideo = selectPaths.get(0);
                                DBMaterialBean customVideo = new DBMaterialBean();
                                // The path is set as both the video URL and the local path; the
                                // album path in submitTweet reads only the local path and uploads
                                // it.
                                customVideo.setVideourl(selectVideo.path);
                                customVideo.setLocalPath(selectVideo.path);
                                customVideo.setTitle(selectVideo.name);

                                // 只有“选择视频”一项时插入，否则替换第一项
                                if (videoAdapter.getItemCount() < 2) {
                                    videoAdapter.addData(0, customVideo);
                                } else {
                                    videoAdapter.setData(0, customVideo);
                                }
                                // A newly picked video makes any earlier upload stale, so the URL
                                // is cleared and the next submit uploads this file.
                                uploadedVideoUrl = null;
                            }
                        }
                    }
                }
        );
        // 图片选择器
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == 19901026 && result.getData() != null) {
                        ArrayList<Media> selectPaths = result.getData().getParcelableArrayListExtra("select_result");
                        if (selectPaths != null) {
                            LogUtil.d(GsonUtils.beanToJson(selectPaths));
                            if (!selectPaths.isEmpty()) {
                                // 添加到图片列表，放在“选择图片”一项之前
                                for (int i = 0; i < selectPaths.size(); i++) {
                                    Media selectVideo = selectPaths.get(i);
                                    DBMaterialBean customVideo = new DBMaterialBean();
                                    customVideo.setLocalPath(selectVideo.path);
                                    customVideo.setTitle(selectVideo.name);
                                    // Each pick goes just before the trailing entry item, keeping
                                    // the entry last. Example: [选择图片] with picks P1, P2 inserts at
                                    // 0, then at 1, giving [P1, P2, 选择图片].
                                    pictureAdapter.addData(pictureAdapter.getItemCount() - 1, customVideo);
                                }
                                // New pictures make the cached URL list incomplete, so it is
                                // cleared and the next submit uploads every picture.
                                uploadedImageUrls = null;
                            }
                        }
                    }
                }
        );

        // 设置文本变化监听器
        getBinding2().etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 更新字符计数
                int currentLength = getBinding2().etContent.getText().toString().length();
                getBinding2().tvCount.setText(currentLength + "/" + maxTextLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 设置触摸监听器以处理滚动
        getBinding2().etContent.setOnTouchListener((v, event) -> onInputTouch(v, event));

        // Samples load asynchronously; the adapter is built only on success, and an error leaves
        // the sample row empty with no message.
        DataManager.getInstance().loadVideoTextExamples(key, new DataCallback<List<VideoTextExampleBean>>() {
            @Override
            public void onSuccess(List<VideoTextExampleBean> videoTextExamples) {
                sampleAdapter = new CartoonCopySampleAdapter();
                sampleAdapter.setList(videoTextExamples);
                sampleAdapter.setOnItemClickListener((baseViewHolder, view, position) -> {
                    selectExample(videoTextExamples, baseViewHolder, view, position);
                });
                getBinding2().rvSample.setAdapter(sampleAdapter);
                getBinding2().rvSample.setLayoutManager(new LinearLayoutManager(MontageTweetActivity2.this, RecyclerView.HORIZONTAL, false));
            }

            private void selectExample(List<VideoTextExampleBean> videoTextExamples, BaseQuickAdapter<?, ?> baseViewHolder, View view, int position) {
                VideoTextExampleBean example = videoTextExamples.get(position);
                // A tapped sample replaces the whole input text, and the watcher updates the
                // counter.
                getBinding2().etContent.setText(example.getExample_text());
            }

            @Override
            public void onError(String message) {

            }
        });

        tweetTypes = DataManager.getInstance().getVideoMaterialSources();

        // The adapter's selected item is what submitTweet reads as the type. It does not have to
        // match the row rvMaterial shows, which starts as the common videos below.
        typeAdapter = new DurationOptionAdapter();
        typeAdapter.setList(tweetTypes);
        typeAdapter.setOnItemClickListener((baseViewHolder, view, position) -> onTypeClick(baseViewHolder, view, position));
        getBinding2().rvType.setAdapter(typeAdapter);
        getBinding2().rvType.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // rvMaterial starts with the common-video row.
        loadCommonVideos();

        bindClicks();

        showAnchor();
        showVideoRatio();
        showBackgroundMusic();

        String string = intent.getStringExtra("key2");
        // Set after the text watcher is added, so the counter reflects the prefilled text.
        setInputText(string);
    }

    /**
     * 上传进度框
     */
    LoadingDialog3 uploadDialog;

    /**
     * 显示上传进度框
     */
    private void showUploadDialog() {
        // One dialog is reused across uploads, and each showing resets it to 0%.
        if (uploadDialog == null) {
            uploadDialog = new LoadingDialog3(this);
        }
        uploadDialog.showMessage("上传中:0%");
    }

    @Override
    public void dismissLoading() {
        // Every path that calls dismissLoading, including upload failures, also closes the upload
        // dialog. The dialog is left alone once the activity is finishing or destroyed.
        super.dismissLoading();
        if (!isFinishingOrDestroyed()) {
            if (uploadDialog != null) {
                uploadDialog.dismiss();
            }
        }
    }

    // 文本类型选择
    private void onTypeClick(BaseQuickAdapter<?, ?> baseViewHolder, View view, int position) {
        // The selection is set before the row is switched, so a submit sends the type whose row is
        // shown. Ids other than 1 to 3 keep the current row; for those, submitTweet sends no URLs
        // and submitType 3.
        typeAdapter.setSelectedPosition(position);
        TextBean selectedType = typeAdapter.getItem(position);
        switch (selectedType.id) {
            case 1:
                // 通用视频
                loadCommonVideos();
                break;
            case 2:
                // 相册视频
                setupVideoRow();
                break;
            case 3:
                // 混剪图片
                setupPictureRow();
                break;
            default:
                break;
        }
    }

    // 生成按钮点击
    private void onGenerateClick(View v) {
        String text = getBinding2().etContent.getText().toString();
        // Only emptiness is checked here; the login and length checks are in submitTweet, which
        // upload callbacks also call again.
        if (StringUtil.isEmpty(text)) {
            showToast("请输入文案");
            return;
        }

        submitTweet(text);
    }

    /**
     * 提交数据
     */
    private void submitTweet(String text) {
        // Without a login the user is sent to the login screen and nothing is submitted.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(MontageTweetActivity2.this);
            return;
        }

        // Rejects text over the configured maximum, the same value used for the input limit and
        // the counter.
        if (text.length() > AppConfig.getInstance().getMaxTextLength()) {
            showToast("字符超限了");
            return;
        }

        // 收集数据
        List<String> urls = new ArrayList<>();
        // 文件类型
        TextBean type = typeAdapter.getSelectedItem();

        // Stays 3 for ids outside 1 to 3. The shown cases map id 1 and id 2 to 2, and id 3 to 1.
        int submitType = 3;

        switch (type.id) {
            case 1:
                // 通用视频
                DBMaterialBean activeVideo = commonVideoAdapter == null ? null : commonVideoAdapter.getSelectedItem();
                // 判断是否选择视频
                if (activeVideo == null) {
                    showToast("请选择视频素材");
                    return;
                }
                // Common videos are already remote, so their URL is sent without uploading.
                urls.add(activeVideo.getVideourl());

                submitType = 2;
                break;
            case 2:
                // 相册视频
                DBMaterialBean localVideo = videoAdapter.getItem(0);
                if (localVideo == null || StringUtil.isEmpty(localVideo.getLocalPath())) {
                    showToast("请选择相册视频");
                    return;
                }

                String key = "generate_video";
                String videoLocalPath = localVideo.getLocalPath();
                // On the first pass this starts an upload and returns. The upload callback stores
                // the URL and calls submitTweet again, which then takes this cached branch.
                if (!StringUtil.isEmpty(uploadedVideoUrl)) {
                    urls.add(uploadedVideoUrl);
                } else {
                    // 先上传视频，上传完成后重新提交
                    showUploadDialog();
                    UUID uuid = UUID.randomUUID();
                    UploadManager.getInstance().upload(videoLocalPath, key, uuid.toString(), "mp4", null, new UploadCallback() {
                        @Override
                        public void onComplete(boolean isSuccess, String errorMessage, String url) {
                            // A result arriving while the activity is finishing is dropped, and
                            // the URL is not cached.
                            if (isFinishing()) {
                                return;
                            }
                            // showUploadDialog has set uploadDialog before the upload starts, so
                            // this check passes while the activity is alive.
                            if (uploadDialog != null) {
                                if (!isSuccess) {
                                    MontageTweetActivity2.this.showToast("上传失败，请重试");
                                    dismissLoading();
                                    return;
                                }

                                uploadedVideoUrl = url;
                                // Resubmits with the same text; the cached URL now skips the
                                // upload.
                                submitTweet(text);
                            }
                        }

                        @Override
                        public void onProgress(float progress) {
                            // Progress is posted to the UI thread before the dialog is touched and
                            // is shown as a whole percent; for example, 0.425 shows "上传中:42%".
                            runOnUiThread(new Runnable() {
                                @SuppressLint("DefaultLocale")
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        if (uploadDialog != null) {
                                            uploadDialog.showMessage("上传中:" + (int) (progress * 100) + "%");
                                        }
                                    }
                                }
                            });
                        }
                    });
                    return;
                }
                submitType = 2;
                break;
            case 3:
                // 混剪图片
                int count = pictureAdapter.getItemCount() - 1;
                if (count < 1) {
                    showToast("请选择图片");
                    return;
                }

                // Uploaded URLs are reused only while every slot is filled and their number matches
                // the current picture count. Adding or removing a picture clears them, which forces
                // a new upload of all pictures.
                if (uploadedImageUrls != null && uploadedImageUrls.size() == count && !uploadedImageUrls.contains(null)) {
                    urls.addAll(uploadedImageUrls);
                } else {
                    // Starts a new upload round and returns. The last successful upload calls
                    // submitTweet again, which then passes the reuse check above.
                    uploadPictures(text, count);
                    return;
                }

                submitType = 1;
                break;
            default:
                break;
        }

        showLoading("请稍后...");

        // isZiYan is true only for type id 0 and is passed to the sensitivity check.
        boolean isZiYan = type.id == 0;
        // finalVideoUrl holds the tweet text, not a URL. It is filtered into the request and given
        // to illegalMessageCode on failure.
        String finalVideoUrl = text;
        int final_submitType = submitType;
        // The request below is sent only when this check succeeds; on failure, onFailed reports
        // the first flagged word.
        SensitivityCheckUtils.tweetSensitivityCheck(this,
                text, isZiYan, new NetCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        // 定义 Map
                        //发起请求
                        Map<String, Object> paramMap = new HashMap<>();
                        Map<String, Object> mapSynthRequest = new HashMap<>();
                        Map<String, Object> mapAdvance = new HashMap<>();
                        Map<String, Object> mapFontParam = new HashMap<>();


                        // synthRequest 中的参数 ----------
                        if (CommonSetting.instance().getIsBackgroundMusic()) {
                            // The music path is sent only while background music is switched on.
                            mapSynthRequest.put("bgMusic", CommonSetting.instance().getBackgroundMusicPath2());
                        }
                        //合成使用数字人
                        mapSynthRequest.put("anchor", AnchorManager.getInstance().getCurrentAnchor().getData().getAnchor().getId());
                        mapSynthRequest.put("isEmotion", "0");
                        mapSynthRequest.put("degree", "0");
                        mapSynthRequest.put("style", "0");
                        mapSynthRequest.put("speed", AnchorManager.getInstance().getSpeed() + "");
                        mapSynthRequest.put("isNewText", "1");
                        mapSynthRequest.put("anchorVolume", "50");
                        mapSynthRequest.put("isSrt", "1");

                        // The text goes through PromptFilter before it is sent; the input box
                        // keeps the unfiltered text.
                        String finalText = PromptFilter.filterText(finalVideoUrl);

                        mapSynthRequest.put("text", finalText);

                        // 将内容加入到 advance
                        mapAdvance.put("textInterval", "3");
                        mapAdvance.put("musicStartTime", "0");
                        mapAdvance.put("musicVolumeRatio", CommonSetting.instance().getBackgroundMusicVolumeBackstage());
                        mapAdvance.put("textVolumeRatio", "1");
                        mapAdvance.put("musicEndTime", "-1");
                        mapAdvance.put("afterTextTime", "0");
                        mapAdvance.put("beforeTextTime", "2");
                        mapAdvance.put("loopTime", "1");

                        // fontParam 中的参数 ----------
                        String srtSize = CommonSetting.instance().getSrtSize();
                        mapFontParam.put("fontSize", srtSize);
                        String hexColor = CommonSetting.instance().getSrtColor();
                        mapFontParam.put("fontColor", hexColor);
                        String fontStr = FontManager.getInstance().getFontName();
                        mapFontParam.put("fontName", fontStr);
                        mapFontParam.put("fontPosition", "25");
                        mapFontParam.put("shadow", "false");
                        mapFontParam.put("box", "true");

                        // advance is nested inside synthRequest, while fontParam sits beside
                        // synthRequest at the top level with type, url, ratio, enableSrt and
                        // isEffect.
                        mapSynthRequest.put("advance", mapAdvance);

                        // 将 synthRequest 和 fontParam 加入到父 Map 中
                        paramMap.put("synthRequest", mapSynthRequest);
                        paramMap.put("fontParam", mapFontParam);

                        paramMap.put("type", final_submitType);
                        // One URL for the video types, the uploaded picture URLs in row order for
                        // type 3, and an empty list for other ids.
                        paramMap.put("url", urls);

                        // The same stored position that showVideoRatio displays picks the ratio id
                        // sent here.
                        paramMap.put("ratio", DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition()).id);
                        paramMap.put("enableSrt", CommonSetting.instance().getIsSrt());
                        paramMap.put("isEffect", true);

                        HttpClient.post(MontageTweetActivity2.this, "1035", paramMap, new NetCallback() {
                            @Override
                            public void onFailed(String msg, List<String> tmpList) {
                                // Server-side rejection lists flagged words; only the first is
                                // shown, logged and reported.
                                MontageTweetActivity2.this.dismissLoading();
                                showToast("注意敏感词：" + tmpList.get(0));
                                LogUtils.saveLogFile2("1306 onFailed 注意敏感词:: " + tmpList.get(0));
                                UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + tmpList.get(0), TITLE);
                            }

                            @Override
                            public void onSuccess(String msg) {
                                // 统计成功的数据
                                UmengUtil.useEventMapUserUse(UserManager.userId, "成功", TITLE);
                                MontageTweetActivity2.this.dismissLoading();

                                Type type = new TypeToken<BaseNetBean<DBWorkInfo>>() {
                                }.getType();
                                // The reply is parsed as BaseNetBean<DBWorkInfo>, and only its
                                // code and message are used.
                                BaseNetBean<DBWorkInfo> netBean = GsonUtils.buildGson().fromJson(msg, type);

                                LogUtils.saveLogFile2("1035:: " + msg);
                                if (netBean.getCode() == 200) {
                                    // On code 200 a refresh event asks the work list to reload,
                                    // and MainActivity opens with index 2. This activity is not
                                    // finished here.
                                    RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));
                                    Intent intent = new Intent(MontageTweetActivity2.this, MainActivity.class);
                                    intent.putExtra("index", 2);
                                    startActivity(intent);
                                    showToast("任务创建完成");
                                } else {
                                    showToast(netBean.getMessage());
                                }

                            }


                            @Override
                            public void onFailed(String msg) {
                                MontageTweetActivity2.this.dismissLoading();
                                showToast(msg);
                                LogUtils.saveLogFile2("1306 onFailed 注意敏感词:: " + msg);
                                UmengUtil.useEventMapUserUse("-1", UserManager.userId, msg, TITLE);
                            }
                        });
                    }


                    @Override
                    public void onFailed(String msg, List<String> tmpList) {
                        // The loading is always dismissed. With an empty or null list nothing else
                        // is shown; otherwise the first word is shown and illegalMessageCode gets
                        // the input view and the text, with any exception caught and printed.
                        MontageTweetActivity2.this.dismissLoading();
                        if (tmpList != null && !tmpList.isEmpty()) {
                            try {
                                MontageTweetActivity2.this.showToast("敏感词：" + tmpList.get(0));
                                Utils.illegalMessageCode(tmpList,
                                        getBinding2().etContent, finalVideoUrl);
                                UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + tmpList.get(0), MontageTweetActivity2.TITLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    // 逐个上传
    private void uploadPictures(String text, int count) {
        showLoading("请稍后...");
        // Each round gets a new list of nulls, one per picture. Example: three pictures give
        // [null, null, null] and a pending count of 3; each success fills its own index, and the
        // third one brings the count to 0 and resubmits.
        uploadedImageUrls = new ArrayList<>(Collections.nCopies(count, null));
        pendingUploadCount = count;

        for (int i = 0; i < count; i++) {
            // Indexes 0 to count - 1 cover only the pictures, because the entry item is last.
            DBMaterialBean localImage = pictureAdapter.getItem(i);
            uploadPicture(text, localImage, i);
        }
    }

    private void uploadPicture(String text, DBMaterialBean localImage, int index) {
        // The list of the round that started this upload. Once the field has been replaced by a
        // newer round or set to null, this result is dropped.
        List<String> round = uploadedImageUrls;
        String key = "generate_video";
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance().upload(localImage.getLocalPath(), key,
                uuid.toString(), "png", null, new UploadCallback() {
                    @Override
                    public void onComplete(boolean isSuccess, String errorMessage, String url) {
                        if (isFinishing()) return;
                        // A result from an old round is dropped, so a stale upload can neither
                        // fill the new list nor lower the new count.
                        if (uploadedImageUrls != round) return;
                        if (!isSuccess) {
                            showToast("上传失败，请重试");
                            dismissLoading();
                            // A null list marks this upload round as abandoned. Callbacks that
                            // arrive later stop at the round checks, and the next submit starts a
                            // fresh round.
                            uploadedImageUrls = null;
                            return;
                        }
                        // 其他图片已上传失败，本轮上传已作废
                        if (uploadedImageUrls == null) return;
                        // Stored by index, so the URL order follows the picture order whatever
                        // order the uploads finish in.
                        uploadedImageUrls.set(index, url);
                        // Only the upload that brings the count to zero resubmits, so the request
                        // is sent once per round.
                        if (--pendingUploadCount <= 0) {
                            MontageTweetActivity2.this.submitTweet(text);
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                    }
                });
    }

    // 清空输入
    private void clearInput(View v) {
        // setText fires the text watcher, so the counter goes back to 0.
        getBinding2().etContent.setText("");
    }

    // 打开背景音乐选择
    private void openBgmSelect(View v) {
        Intent intent = new Intent(this, SelectBgmActivity.class);
        startActivity(intent);
    }

    // 打开视频设置
    private void openVideoSettings(View v) {
        Intent intent = new Intent(this, VideoSettingActivity.class);
        startActivity(intent);
    }

    // 打开配音选择
    private void openDubbingSelect(View v) {
        Intent intent = new Intent(this, SelectDubbingActivity.class);
        startActivity(intent);
    }

    // 打开AI文案
    private void openAiCopy(View v) {
        Intent intent = new Intent(this, AICopyGenerationActivity.class);
        // Launched through aiCopyLauncher, whose callback puts the returned text into the input.
        aiCopyLauncher.launch(intent);
    }

    /**
     * Connects each clickable view to its handler; initView calls it after the rows are set up.
     */
    private void bindClicks() {
        getBinding2().ivClear.setOnClickListener(this::clearInput);
        getBinding2().tvAiCopy.setOnClickListener(this::openAiCopy);
        getBinding2().llDubbing.setOnClickListener(this::openDubbingSelect);
        getBinding2().llBgm.setOnClickListener(this::openBgmSelect);
        getBinding2().llVideoSetting.setOnClickListener(this::openVideoSettings);
        getBinding2().tvGenerate.setOnClickListener(this::onGenerateClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the destroyed activity no longer gets
        // "refresh" events.
        RxBus.get().unregister(this);
    }

    /**
     * Events on the "refresh" tag are handled on the main thread.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("refresh")
    })
    public void onRefresh(RefreshEvent event) {
        // Only "anchor", "music", "srt" and "textChange" do anything; "srt" refreshes the ratio
        // display. Other types are ignored, including the "REFRESH_WORK_LIST" event this activity
        // posts on success.
        String type = event.type;
        if (type.equals("anchor")) {
            showAnchor();
        } else if (type.equals("music")) {
            showBackgroundMusic();
        } else if (type.equals("srt")) {
            showVideoRatio();
        } else if (type.equals("textChange")) {
            setInputText(event.getText());
        }
    }
}
