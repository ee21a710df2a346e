/*
 * Builds the screen that turns an audio id into a new video-creation task. A row of mode options
 * decides what visuals go with the audio, and one shared horizontal list below it shows painting
 * styles, commonly used videos, one album video or album images, depending on the mode. Each mode
 * keeps its own adapter, built on first display and swapped back into the same RecyclerView later,
 * so choices survive switching modes. createTweet is the submit path: it checks the audio id,
 * login and styles, uploads local album media when no uploaded address is cached, calls itself
 * again once uploads finish, then runs a sensitivity check and submits the task. Picker results
 * reset the cached upload addresses to null, which forces a fresh upload on the next submit.
 */
package com.quanera.twe.aiui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.databinding.FragmentAudioRemixBinding;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.LocalMaterialActivity;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.adapter.rv.CartoonTweetStyleAdapter;
import com.quanera.twe.aiui.adapter.rv.MontageTweetMaterialAdapter;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.aiui.dialog.UploadProgressDialog;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.network.bean.RecordData;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoMaterialBean;
import com.quanera.twe.data.MaterialRepository;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.LogUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.SensitivityCheckUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import common.util.log.LogUtil;

public class AudioRemixFragment extends BaseBindingFragment<FragmentAudioRemixBinding> {
    /**
     * Used as the event label in every analytics call made after a sensitivity failure or a submit
     * result.
     */
    private final String title = "提取音频二创";
    List<TextBean> durationOptions = null;
    RecyclerView durationRecycler;
    RecyclerView materialRecycler;
    DurationOptionAdapter durationAdapter;
    private final List<DBMaterialBean> commonlyUsedVideos = new ArrayList<>();
    MontageTweetMaterialAdapter commonVideoAdapter;
    private LinearLayoutManager layoutManager;
    private ActivityResultLauncher<Intent> imagePickerLauncher;
    private ActivityResultLauncher<Intent> localMaterialLauncher;
    private ActivityResultLauncher<Intent> videoPickerLauncher;
    private final List<DBMaterialBean> selectVideoList = new ArrayList<>();
    MontageTweetMaterialAdapter selectVideoAdapter;
    private final List<DBMaterialBean> selectImageList = new ArrayList<>();
    MontageTweetMaterialAdapter selectImageAdapter;
    /**
     * Null or empty means the album video in selectVideoAdapter has not been uploaded yet, and
     * createTweet uploads it before submitting.
     */
    private String uploadedVideoUrl = null;  // 上传视频api返回的文件地址
    /**
     * Null means the images must be uploaded again. uploadImages fills it with one null slot per
     * image, so slot order matches list order.
     */
    private List<String> uploadedImageUrls = new ArrayList<>(); // 上传图片api返回的url地址
    /**
     * The media picker must return this result code rather than Activity.RESULT_OK, or both picker
     * callbacks ignore the result.
     */
    private final static int RESULT_OK_FROM_CHOOSE_PIC_OR_VIDEO = 19901026;
    CartoonTweetStyleAdapter styleAdapter;
    private UploadProgressDialog progressDialog;
    /**
     * Counts image uploads still outstanding in the current batch. The batch submits when this
     * reaches zero.
     */
    int pendingUploads = 0;

    private void initListeners() {
    }

    private void initLaunchers() {
        // The views come from the binding, so this method only works once the binding exists. Both
        // recyclers are reused by every mode.
        durationRecycler = ((FragmentAudioRemixBinding) getBinding()).rvDuration;
        materialRecycler = ((FragmentAudioRemixBinding) getBinding()).rvMaterial;
        localMaterialLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onActivityResult(ActivityResult result) {
                // LocalMaterialActivity returns the chosen material as a serializable extra under
                // "key".
                if (result.getResultCode() == Activity.RESULT_OK) { // 检查结果是否成功
                    DBMaterialBean data = (DBMaterialBean) result.getData().getSerializableExtra("key"); // 获取数据
                    // A material the adapter already holds is ignored, so the list never shows the
                    // same item twice.
                    if (data != null && commonVideoAdapter.getItemPosition(data) == -1) {
                        // Once the list has more than two entries, one real item is dropped for
                        // each one added, so the size stays fixed. For example, 3 materials plus
                        // "更多视频" is 4 entries: index 2 is removed, the new one goes to index 0,
                        // and there are still 4.
                        if (commonVideoAdapter.getItemCount() > 2) {
                            commonlyUsedVideos.remove(commonVideoAdapter.getItemCount() - 2);// 移除“更多视频”前的最后一个素材
                        }
                        commonlyUsedVideos.add(0, data);
                        commonVideoAdapter.setSelectedPosition(0); // 默认选中第一个
                        commonVideoAdapter.notifyDataSetChanged();
                        // Saved under the same key that showCommonVideoList reads, so the new
                        // order is restored next time the screen is built.
                        SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(commonlyUsedVideos));
                    }
                }
            }
        });
        videoPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK_FROM_CHOOSE_PIC_OR_VIDEO && result.getData() != null) {
                            ArrayList<Media> media = result.getData().getParcelableArrayListExtra("select_result");
                            if (media != null) {
                                LogUtil.debug(GsonUtils.beanToJson(media));
                                if (!media.isEmpty()) {
                                    Media media1 = media.get(0);
                                    DBMaterialBean data = new DBMaterialBean();
                                    data.setVideourl(media1.path);
                                    data.setLocalPath(media1.path);
                                    data.setTitle(media1.name);
                                    // The trailing "选择视频" entry stays last. With only that entry
                                    // present, the video is inserted in front of it; otherwise the
                                    // one video at index 0 is replaced, so at most one album video
                                    // is held.
                                    if (selectVideoAdapter.getItemCount() < 2) {
                                        selectVideoAdapter.addData(0, data);
                                    } else {
                                        selectVideoAdapter.setData(0, data);
                                    }
                                    // 新选的视频需要重新上传
                                    uploadedVideoUrl = null;
                                }
                            }
                        }
                    }
                }
        );
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK_FROM_CHOOSE_PIC_OR_VIDEO && result.getData() != null) {
                            ArrayList<Media> media = result.getData().getParcelableArrayListExtra("select_result");
                            if (media != null) {
                                LogUtil.debug(GsonUtils.beanToJson(media));
                                if (!media.isEmpty()) {
                                    for (int i = 0; i < media.size(); i++) {
                                        Media media1 = media.get(i);
                                        DBMaterialBean data = new DBMaterialBean();
                                        data.setCorverurl(media1.path);
                                        data.setLocalPath(media1.path);
                                        data.setTitle(media1.name);
                                        // Each image is inserted just before the trailing "选择图片"
                                        // entry. For example, with 2 images and the entry (count
                                        // 3), the first new image goes to index 2 and the entry
                                        // moves to 3.
                                        selectImageAdapter.addData(selectImageAdapter.getItemCount() - 1, data);
                                    }
                                    // 图片有变动，需要重新上传
                                    uploadedImageUrls = null;
                                }
                            }
                        }
                    }
                }
        );

        // Option ids drive both onDurationSelected and createTweet: 0 is painting styles only, 1
        // is commonly used videos, 2 is an album video and 3 is album images.
        durationOptions = DataManager.getInstance().getCreationModes();
        durationAdapter = new DurationOptionAdapter(R.layout.item_video_duration_select2);
        durationAdapter.setList(durationOptions);
        durationAdapter.setOnItemClickListener(this::onDurationSelected);
        durationRecycler.setAdapter(durationAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        durationRecycler.setLayoutManager(linearLayoutManager);
        // Styles are loaded at start because mode 0 shows them, and createTweet refuses to submit
        // while styleAdapter is still null.
        loadCartoonStyles();
        initListeners();
    }

    /**
     * Id 0 reloads styles from DataManager on every tap. Ids 1 to 3 reuse their adapter once it
     * exists, and any other id only moves the selection.
     */
    private void onDurationSelected(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        durationAdapter.setSelectedPosition(pos);
        TextBean bean = durationAdapter.getItem(pos);
        switch (bean.id) {
            case 0:
                loadCartoonStyles();
                break;
            case 1:
                this.showCommonVideoList();
                break;
            case 2:
                showSelectVideoList();
                break;
            case 3:
                showSelectImageList();
                break;
        }
    }

    private void showSelectVideoList() {
        // The adapter is built once, so a picked video survives switching to another mode and
        // back. The -99 entry acts as the picker button, not a material.
        if (selectVideoAdapter == null) {
            selectVideoList.clear();

            DBMaterialBean bean = new DBMaterialBean();
            bean.setId(-99);
            bean.setTitle("选择视频");
            selectVideoList.add(bean);

            selectVideoAdapter = new MontageTweetMaterialAdapter();
            // No item starts selected. createTweet reads the video from index 0 directly instead
            // of using a selection.
            selectVideoAdapter.setSelectedPosition(RecyclerView.NO_POSITION);
            selectVideoAdapter.setMode(1);
            selectVideoAdapter.setList(selectVideoList);
            selectVideoAdapter.setOnItemChildClickListener(this::onSelectVideoRemoveClick);
            selectVideoAdapter.setOnItemClickListener(this::onSelectVideoItemClick);
        }
        // All modes share one layoutManager instance, created lazily by whichever list is shown
        // first.
        materialRecycler.setAdapter(selectVideoAdapter);
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        }
        materialRecycler.setLayoutManager(layoutManager);
    }

    private void onSelectVideoItemClick(BaseQuickAdapter baseQuickAdapter, View ignored, int pos) {
        LogUtil.debug(("initMaterial2"));
        DBMaterialBean bean = selectVideoAdapter.getItem(pos);
        // Only the -99 placeholder opens the picker. Taps on a real video do nothing here, and
        // removal goes through the child-click listener.
        if (bean.getId() == -99) {
            openVideoPicker();
        }
    }

    private void showSelectImageList() {
        // Same lazy build as the video list. Here the -99 "选择图片" entry always stays last, which
        // the count-minus-one arithmetic in openImagePicker, createTweet and uploadImages relies
        // on.
        if (selectImageAdapter == null) {
            selectImageList.clear();

            DBMaterialBean bean = new DBMaterialBean();
            bean.setId(-99);
            bean.setTitle("选择图片");
            selectImageList.add(bean);

            selectImageAdapter = new MontageTweetMaterialAdapter();
            selectImageAdapter.setSelectedPosition(RecyclerView.NO_POSITION);
            selectImageAdapter.setMode(1);
            selectImageAdapter.setList(selectImageList);
            selectImageAdapter.setOnItemChildClickListener(this::onSelectImageRemoveClick);
            selectImageAdapter.setOnItemClickListener(this::onSelectImageItemClick);
        }
        materialRecycler.setAdapter(selectImageAdapter);
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        }
        materialRecycler.setLayoutManager(layoutManager);
    }

    private void onSelectImageItemClick(BaseQuickAdapter baseQuickAdapter, View ignored, int pos) {
        LogUtil.debug(("initMaterial3"));
        DBMaterialBean bean = selectImageAdapter.getItem(pos);
        if (bean.getId() == -99) {
            openImagePicker();
        }
    }

    private void onSelectVideoRemoveClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        int id = view.getId();
        // Only a tap on the child view with id tv removes the item at that position.
        if (id == R.id.tv) {
            selectVideoAdapter.removeAt(pos);
        }
    }

    private void onSelectImageRemoveClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        int id = view.getId();
        if (id == R.id.tv) {
            selectImageAdapter.removeAt(pos);
        }
    }

    private void showCommonVideoList() {
        // On first use, the list comes from the saved JSON if present. Otherwise it is loaded from
        // MaterialRepository, and the adapter appears only when that asynchronous load returns.
        if (commonVideoAdapter == null) {
            List<DBMaterialBean> array = new ArrayList<>();
            String source = (String) SPUtils.get("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", "");
            if (StringUtil.isEmpty(source)) {
                MaterialRepository.getInstance().loadCommonVideos(requireActivity(), new DataCallback<List<DBMaterialBean>>() {
                    @Override
                    public void onSuccess(List<DBMaterialBean> data) {
                        array.addAll(data);
                        showCommonVideos(array);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });

            } else {
                List<DBMaterialBean> list = GsonUtils.jsonToList(source, DBMaterialBean.class);
                array.addAll(list);
                showCommonVideos(array);
            }
        } else {
            materialRecycler.setAdapter(commonVideoAdapter);
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
            }
            materialRecycler.setLayoutManager(layoutManager);
        }
    }

    /**
     * At most 4 items are kept, and the last kept item is overwritten into the -99 "更多视频" entry
     * rather than added after it. For example, 6 loaded items keep the first 4 and show 3 real
     * materials. An empty list gets a new entry, which is then marked as "更多视频".
     */
    private void showCommonVideos(List<DBMaterialBean> array) {
        commonlyUsedVideos.clear();
        if (array.size() < 4) {
            commonlyUsedVideos.addAll(array);
        } else {
            for (int i = 0; i < 4; i++) {
                commonlyUsedVideos.add(array.get(i));
            }
        }
        if (commonlyUsedVideos.isEmpty()) {
            commonlyUsedVideos.add(new DBMaterialBean());
        }
        // An item restored from saved JSON already ends with the "更多视频" entry, so this rewrites
        // that same entry instead of consuming another material.
        DBMaterialBean bean = commonlyUsedVideos.get(commonlyUsedVideos.size() - 1);
        bean.setId(-99);
        bean.setTitle("更多视频");

        // A new adapter with no selection set. createTweet treats a null selected item as
        // "请选择视频素材".
        commonVideoAdapter = new MontageTweetMaterialAdapter();
        commonVideoAdapter.setList(commonlyUsedVideos);
        commonVideoAdapter.setOnItemClickListener(this::onCommonVideoClick);
        materialRecycler.setAdapter(commonVideoAdapter);
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        }
        materialRecycler.setLayoutManager(layoutManager);

        // The trimmed list, including the trailing entry, is persisted. Later calls to
        // showCommonVideoList restore it without reloading from MaterialRepository.
        SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(commonlyUsedVideos));
    }

    private void onCommonVideoClick(BaseQuickAdapter baseQuickAdapter, View ignored, int pos) {
        LogUtil.debug(("initMontageTweetBeans"));
        DBMaterialBean bean = commonVideoAdapter.getItem(pos);
        // The -99 entry opens LocalMaterialActivity, whose result is handled by
        // localMaterialLauncher. Any other tap selects the item, and createTweet later sends that
        // item's video url for mode 1.
        if (bean.getId() == -99) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), LocalMaterialActivity.class);
            localMaterialLauncher.launch(intent);
        } else {
            commonVideoAdapter.setSelectedPosition(pos);
        }
    }

    private void loadCartoonStyles() {
        // Each successful load replaces styleAdapter, installs it in the shared recycler with a
        // new layoutManager and selects the first style. On error styleAdapter keeps its previous
        // value.
        DataManager.getInstance().loadPaintingStyles(new DataCallback<List<PaintingStyleBean>>() {
            @Override
            public void onSuccess(List<PaintingStyleBean> data) {
                styleAdapter = new CartoonTweetStyleAdapter();
                styleAdapter.setList(data);
                materialRecycler.setAdapter(styleAdapter);
                styleAdapter.setOnItemClickListener(AudioRemixFragment.this::onCartoonStyleClick);
                layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
                materialRecycler.setLayoutManager(layoutManager);

                styleAdapter.setSelected(0);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void onCartoonStyleClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        styleAdapter.setSelected(pos);
    }

    private void openVideoPicker() {
        // Without the storage permission, the permission flow is started and the method returns
        // without opening the picker, so the user must tap the entry again.
        if (!PermissionUtils.checkPermission(requireContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> msgList = new ArrayList<>();
            msgList.add("存储权限用于选择视频素材");
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(requireActivity(), msgList, permissionList);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), PickerActivity.class);
        // The select mode differs from the one used by openImagePicker, and the count of 1 matches
        // the single video the result callback keeps.
        intent.putExtra(
                "select_mode",
                102
        );
        intent.putExtra(
                "max_select_count",
                1
        );
        videoPickerLauncher.launch(intent);
    }

    private void openImagePicker() {
        // Same permission gate as openVideoPicker. The picker opens only when the permission is
        // already held.
        if (!PermissionUtils.checkPermission(requireActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> msgList = new ArrayList<>();
            msgList.add("存储权限用于选择图片素材");
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(requireActivity(), msgList, permissionList);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), PickerActivity.class);
        intent.putExtra(
                "select_mode",
                100
        );
        // 最多还能选择的图片数量
        intent.putExtra(
                "max_select_count",
                AppConfig.getInstance().getMaxImageCount() - (selectImageAdapter.getItemCount() - 1)
        );
        // The item count includes the trailing picker entry. For example, a maximum of 9 with 3
        // images chosen passes 9 - (4 - 1) = 6.
        imagePickerLauncher.launch(intent);
    }

    /**
     * Posts the video url as request "1057" and uses the returned task id as the audio id for
     * createTweet. The loading shown here is hidden by createTweet on each early exit and on every
     * submit outcome.
     */
    public void startVideoTask(String videoUrl) {
        showLoading(
                "请稍后"
        );
        Map<String, Object> data = new HashMap<>();
        data.put("videoUrl", videoUrl);
        HttpClient.post(requireContext(), "1057", data, new NetCallback() {
            @Override
            public void onFailed(String error) {
                hideLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(String data) {
                BaseNetBean<RecordData> netBean = GsonUtils.buildGson().fromJson(data, new TypeToken<BaseNetBean<RecordData>>() {
                }.getType());
                // The task id goes straight into createTweet, which rejects it with a toast if it
                // is empty.
                createTweet(netBean.getData().getTaskId());
            }
        });
    }

    private void onAudioChosen(String audioId) {
        createTweet(audioId);
    }

    private void createTweet(String audioId) {
        // Each guard hides the loading indicator before returning, because callers show it before
        // calling in.
        if (StringUtil.isEmpty(audioId)) {
            showToast("字符超限了");
            hideLoading();
            return;
        }

        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(requireActivity());
            hideLoading();
            return;
        }

        if (styleAdapter == null) {
            hideLoading();
            showToast("画风加载失败，请重试");
            return;
        }

        // The type sent to the server follows the mode: ids 1 and 2 send 2 with one video address,
        // id 3 sends 1 with the image addresses, and any other id sends 3 with no materials.
        List<String> materials = new ArrayList<>();
        int type = 2;
        TextBean bean = durationAdapter.getSelectedItem();
        if (bean.id == 1) {
            type = 2;
            //视频素材取视频地址
            DBMaterialBean data = commonVideoAdapter == null ? null : commonVideoAdapter.getSelectedItem();
            if (data == null) {
                showToast("请选择视频素材");
                hideLoading();
                return;
            }
            materials.add(data.getVideourl());
        } else if (bean.id == 2) {
            type = 2;
            // 相册视频
            DBMaterialBean selected = selectVideoAdapter.getItem(0);
            if (selected == null || StringUtil.isEmpty(selected.getLocalPath())) {
                showToast("请选择相册视频");
                hideLoading();
                return;
            }
            String filePath = selected.getLocalPath();
            // With no cached address, the file is uploaded and the method returns. On success
            // onComplete stores the url and calls createTweet again, which then takes the else
            // branch.
            if (StringUtil.isEmpty(uploadedVideoUrl)) {
                showUploadProgress();
                UUID uuid = UUID.randomUUID();
                UploadManager.getInstance().upload(filePath, "generate_video", uuid.toString(), "mp4", null, new UploadCallback() {
                    @Override
                    public void onProgress(float progress) {
                        AudioRemixFragment.this.post(() -> {
                            if (!isViewDestroyed() && progressDialog != null) {
                                // Progress is a fraction. For example, 0.456 becomes (int) 45.6 =
                                // 45, shown as "45%".
                                String percent = ((int) (progress * 100)) + "%";
                                progressDialog.showMessage("上传中:" + percent);
                            }
                        });
                    }

                    @Override
                    public void onComplete(boolean success, String msg, String url) {
                        // A missing dialog or destroyed view drops the result, so the cached url
                        // stays unset and no submit happens.
                        if (isViewDestroyed() || progressDialog == null) return;
                        if (success) {
                            uploadedVideoUrl = url;
                            createTweet(audioId);
                        } else {
                            showToast("上传失败，请重试");
                            hideLoading();
                        }
                    }
                });
                return;
            } else {
                materials.add(uploadedVideoUrl);
            }
        } else if (bean.id == 3) {
            // 图片列表
            int listCount = selectImageAdapter.getItemCount() - 1; // 添加按钮占用一个
            if (listCount < 1) {
                showToast("请选择图片");
                hideLoading();
                return;
            }
            // Reuses uploads only when the cached list has exactly as many slots as images now
            // shown. Otherwise uploadImages uploads all of them and calls createTweet again when
            // done.
            if (uploadedImageUrls != null && uploadedImageUrls.size() == listCount) {
                type = 1;
                materials.addAll(uploadedImageUrls);
            } else {
                uploadImages(audioId, listCount);
                return;
            }
        } else {
            type = 3;
        }
        // type is reassigned above, so a final copy is needed for the anonymous callbacks to
        // capture it.
        int finalType = type;
        showLoading("请稍后...");
        // The third argument is true only in style-only mode, where no materials are sent.
        SensitivityCheckUtils.tweetSensitivityCheck(requireContext(), audioId, finalType == 3, new NetCallback() {
            @Override
            public void onFailed(String error, List<String> sensitiveWords) {
                hideLoading();
                try {
                    if (sensitiveWords != null && !sensitiveWords.isEmpty()) {
                        // Only the first reported sensitive word is shown and logged.
                        showToast("敏感词：" + sensitiveWords.get(0));
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + sensitiveWords.get(0), title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String data) {
                Map<String, Object> param = new HashMap<>();
                param.put("style", styleAdapter.getSelectedStyle());
                param.put("type", finalType);
                // Sent as a list under "videoUrl" for both videos and images.
                param.put("videoUrl", materials);
                // The stored ratio position indexes DataManager's ratio options, and that option's
                // id is what is sent.
                TextBean resolutionBean = DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition());
                param.put("ratio", resolutionBean.id);
                param.put("audioId", audioId);

                HttpClient.submit(requireActivity(), "1060", param, new NetCallback() {

                    @Override
                    public void onFailed(String error, List<String> temp) {
                        hideLoading();
                        showToast("注意敏感词：" + temp.get(0));
                        LogUtils.saveLogFile2("提取音频二创 1035 onFailed 注意敏感词:: " + temp.get(0));
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + temp.get(0), title);
                    }

                    @Override
                    public void onSuccess(String data) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", title);
                        Type type = new TypeToken<BaseNetBean<DBWorkInfo>>() {
                        }.getType();
                        Gson gson = GsonUtils.buildGson();
                        BaseNetBean<DBWorkInfo> netBean = gson.fromJson(data, type);
                        LogUtils.saveLogFile2("提取音频二创 1035:: " + data);
                        hideLoading();
                        // A 200 code asks "refresh" subscribers to reload the work list, then
                        // opens MainActivity with index 2. Any other code shows the server
                        // message.
                        if (netBean.getCode() == 200) {
                            RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));
                            Intent intent = new Intent(requireActivity(), MainActivity.class);
                            intent.putExtra("index", 2);
                            startActivity(intent);
                            showToast("任务创建完成");
                        } else {
                            hideLoading();
                            showToast(netBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        hideLoading();
                        showToast(error);
                        LogUtils.saveLogFile2("提取音频二创 1035 onFailed 注意敏感词:: " + error);
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, error, title);
                    }
                });
            }
        });
    }

    /**
     * Uploads start together and can finish in any order. Each one writes its url into its own
     * slot, so the final list keeps the on-screen order. For example, size 3 starts as [null,
     * null, null] with 3 pending, and the third success triggers createTweet.
     */
    private void uploadImages(String audioId, int size) {
        showLoading(
                "请稍后..."
        );
        uploadedImageUrls = new ArrayList<>(Collections.nCopies(size, null));
        pendingUploads = size;
        for (int i = 0; i < size; i++) {
            // Indices 0 to size-1 cover every image and skip the trailing "选择图片" entry.
            DBMaterialBean data = selectImageAdapter.getItem(i);
            uploadImageMaterial(audioId, data, i);
        }
    }

    private void uploadImageMaterial(String audioId, DBMaterialBean bean, int index) {
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance().upload(bean.getLocalPath(), "generate_video", uuid.toString(), "png", null, new UploadCallback() {

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onComplete(boolean success, String msg, String url) {
                if (isViewDestroyed()) return;
                if (success) {
                    // 其它图片上传失败后列表已被清空
                    if (uploadedImageUrls == null) return;
                    uploadedImageUrls.set(index, url);
                    pendingUploads--;
                    if (pendingUploads <= 0) {
                        createTweet(audioId);
                    }
                } else {
                    showToast("上传失败，请重试");
                    hideLoading();
                    // Clearing the list makes the next submit upload every image again, including
                    // ones that succeeded.
                    uploadedImageUrls = null;
                }
            }
        });
    }

    /**
     * The dialog is created once and reused, and each new upload resets its text to 0%.
     */
    private void showUploadProgress() {
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(requireContext());
        }
        String percent = 0 + "%";
        progressDialog.showMessage("上传中:" + percent);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (!isViewDestroyed() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onInit() {
        // registerForActivityResult throws once the fragment has started, so the launchers are
        // registered from this initialisation hook.
        initLaunchers();
    }

    public void uploadVideoMaterial(VideoMaterialBean bean, String title) {
        LogUtil.debug(Thread.currentThread().getName());
        long len = FileUtil.getFileSize(requireActivity(), bean.getLocalUrl());
        long ee = AppConfig.getInstance().getMaxVideoSize();
        // Files over the configured size limit are refused before any upload begins. The limit is
        // shown in megabytes in the toast.
        if (len > ee) {
            showToast("文件不能超过" + com.dmcbig.mediapicker.utils.FileUtils.formatSizeMB(ee) + "M");
            return;
        }
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance().upload(bean.getLocalUrl(), "video_second_creation", uuid.toString(), "mp4", null, new UploadCallback() {

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete(boolean success, String msg, String url) {
                if (isViewDestroyed()) return;
                // Loading is hidden whatever the outcome. Only a successful upload writes the
                // returned url into the bean.
                hideLoading();
                if (success) {
                    bean.setVideoUrl(url);
                } else {
                    showToast("上传失败，请重试");
                }
            }
        });
    }

    //  thread 代表订阅方法执行的线程
    //  tags 代表订阅方法要订阅的事件 key
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        // The type string, not the event class, picks the branch: "anchor", "music" and "srt"
        // share one, and "textChange" has its own.
        String type = event.type;
        if (type.equals("anchor") || type.equals("music") || type.equals("srt")) {

        } else if (type.equals("textChange")) {

        }
    }

}
