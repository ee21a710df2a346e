/*
 * Turns a video link into text and submits a second-creation video request built from that text.
 * extractFromLink reuses text cached for the link in preferences, or starts ServerRecordTrans,
 * whose callback caches the new text and passes it to generateTweet and then submitTweet. The
 * selected creation mode picks what feeds the request: a style only, a commonly used material, one
 * album video or album pictures; onDurationSelect swaps the one shared materialRecycler between
 * the matching adapters. submitTweet uploads local files first and calls itself again once their
 * URLs are stored, then runs a sensitivity check, posts the request and opens MainActivity.
 * setupViews, run from onInitialize, must come first because it creates the views, adapters,
 * launchers and recordTrans, and registers the RxBus subscriber that onDestroy unregisters.
 */
package com.quanera.twe.aiui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyranor.camera.utils.PreferenceHelper;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.callback.RecordCallback;
import com.quanera.twe.viewbinding.FragmentVideoSecondCreationCopywritingBinding;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.LocalMaterialActivity;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.SelectBgmActivity;
import com.quanera.twe.aiui.activity.SelectDubbingActivity;
import com.quanera.twe.aiui.activity.VideoSettingActivity;
import com.quanera.twe.aiui.adapter.rv.CartoonTweetStyleAdapter;
import com.quanera.twe.aiui.adapter.rv.MontageTweetMaterialAdapter;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoMaterialBean;
import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.anchor.PromptFilter;
import com.quanera.twe.data.CoinBalance;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.MaterialRepository;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.LogUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.SensitivityCheckUtils;
import com.quanera.twe.utils.ServerRecordTrans;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import common.util.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能: 提取文案二创。
 * 功能介绍: 视频链接提取成文案，基于提取的文案进行二次创作。
 */
public class CopyExtractFragment extends BaseBindingFragment<FragmentVideoSecondCreationCopywritingBinding> {
    /**
     * Preference key for the link cache, a JSON array of {link, content} objects; extractFromLink
     * reads it through PreferenceHelper.getLinkValue and cacheLink writes it through
     * SPUtils.putLink.
     */
    private static final String LINK_DATA_KEY = "LINK_DATA"; // 存储的键名
    // 常量定义
    private final String title = "提取文案二创";
    /**
     * Creation modes from DataManager; each item's id (0 to 3) selects both the materialRecycler
     * content in onDurationSelect and the branch taken in submitTweet.
     */
    List<TextBean> creationModes = null;
    // 视图控件
    TextView srtStatusView;
    /**
     * Shows the music name and volume; written only by refreshMusicStatus.
     */
    TextView bgmStatusView;
    /**
     * Bound to dubbingText, the same view that refreshAnchorStatus writes through getBinding().
     */
    TextView hintView;
    TextView materialTitleView;
    /**
     * Holds the creation-mode tabs served by durationAdapter.
     */
    RecyclerView durationRecycler;
    /**
     * Shared by the style, common, video and picture adapters; whichever was attached last is what
     * the user sees.
     */
    RecyclerView materialRecycler;
    // Launcher注册
    private ActivityResultLauncher<Intent> localMaterialLauncher;
    /**
     * Like the other two launchers, it is registered in setupViews and must exist before pickVideo
     * or pickPictures launches it.
     */
    private ActivityResultLauncher<Intent> videoPickerLauncher;
    private ActivityResultLauncher<Intent> imagePickerLauncher;
    // 布局管理
    private LinearLayoutManager horizontalLayoutManager;
    // 功能模块
    ServerRecordTrans recordTrans;

    // 适配器
    DurationOptionAdapter durationAdapter;
    /**
     * The material adapters are built once and kept, so switching modes and back keeps what was
     * picked or selected.
     */
    MontageTweetMaterialAdapter commonMaterialAdapter;
    MontageTweetMaterialAdapter videoMaterialAdapter;
    MontageTweetMaterialAdapter pictureMaterialAdapter;
    CartoonTweetStyleAdapter styleAdapter;
    // 素材列表
    private final List<DBMaterialBean> commonMaterials = new ArrayList<>();
    /**
     * Holds at most one picked video at index 0, followed by the "选择视频" placeholder.
     */
    private final List<DBMaterialBean> videoMaterials = new ArrayList<>();
    /**
     * Picked pictures in pick order, followed by the "选择图片" placeholder, which always stays last.
     */
    private final List<DBMaterialBean> pictureMaterials = new ArrayList<>();
    /**
     * Remote URL of the picked album video. Null means submitTweet must upload the file first;
     * picking a new video resets it.
     */
    private String uploadedVideoUrl = null;
    /**
     * One URL slot per picture, in picture order. It is set to null whenever a picture is added or
     * removed or an upload fails, which forces a full re-upload on the next submit.
     */
    private List<String> uploadedPictureUrls = new ArrayList<>();
    // 上传追踪
    int pendingUploads = 0;
    /**
     * Created once by showUploadDialog and reused for every album video upload.
     */
    LoadingDialog3 uploadDialog;
    boolean isLinkCached = false;

    /**
     * Cache JSON as read by the latest extractFromLink; cacheLink appends to this copy, so
     * extractFromLink must have loaded it first.
     */
    private String linkCacheJson = "[]";

    // 内容存储
    String sourceText;
    /**
     * Link given to the latest extractFromLink; the transcription callback uses it as the cache
     * key.
     */
    String linkUrl; // 链接地址
    /**
     * Text most recently obtained for the link, whether it came from the cache or from
     * transcription.
     */
    String extractedContent; // 提取的内容

    private String pendingLink = null;

    /**
     * 打开背景音乐设置
     */
    private void openBgmSettings(View view) {
        Intent intent;
        intent = new Intent(requireActivity(), SelectBgmActivity.class);
        startActivity(intent);
    }

    /**
     * On the first call the adapter is built from the preference JSON when that exists, otherwise
     * from MaterialRepository; later calls only reattach the existing adapter. Until the
     * repository load succeeds the adapter stays null, so another tap starts another load, and on
     * error the recycler keeps whatever it showed before.
     */
    private void loadCommonMaterials() {
        if (commonMaterialAdapter == null) {
            List<DBMaterialBean> dbMaterialBeans = new ArrayList<>();

            // Written by showCommonMaterials and by the local material launcher, so a stored list
            // already ends with the placeholder and holds at most four entries.
            String jsonList = (String) SPUtils.get("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", "");
            if (StringUtil.isEmpty(jsonList)) {
                MaterialRepository.getInstance().loadCommonMaterials(requireActivity(), new DataCallback<List<DBMaterialBean>>() {
                    @Override
                    public void onSuccess(List<DBMaterialBean> list) {
                        dbMaterialBeans.addAll(list);
                        showCommonMaterials(dbMaterialBeans);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            } else {
                dbMaterialBeans.addAll(GsonUtils.jsonToList(jsonList, DBMaterialBean.class));
                showCommonMaterials(dbMaterialBeans);
            }

        } else {
            materialRecycler.setAdapter(commonMaterialAdapter);
            if (horizontalLayoutManager == null) {
                horizontalLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
            }
            materialRecycler.setLayoutManager(horizontalLayoutManager);
        }
    }

    /**
     * Only taps on the child view R.id.tv remove the item; removing the picked video leaves only
     * the placeholder.
     */
    private void onVideoMaterialRemove(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv) {
            videoMaterialAdapter.removeAt(position);
        }
    }

    /**
     * Only the placeholder (id -99) reacts to a tap, by opening the video picker; tapping the
     * picked video does nothing.
     */
    private void onVideoMaterialClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.d("initMaterial2");
        final DBMaterialBean data = videoMaterialAdapter.getItem(position);
        if (data.getId() == -99) {
            pickVideo();
        }
    }

    /**
     * Built once, holding only the placeholder. Picked pictures are inserted before it, so it
     * stays last, which pickPictures, uploadPictures and submitTweet rely on when they subtract
     * one from the item count.
     */
    private void initPictureMaterials() {
        if (pictureMaterialAdapter == null) {
            pictureMaterials.clear();
            final DBMaterialBean dbMaterialBean = new DBMaterialBean();
            dbMaterialBean.setId(-99);
            dbMaterialBean.setTitle("选择图片");

            pictureMaterials.add(dbMaterialBean);
            pictureMaterialAdapter = new MontageTweetMaterialAdapter();
            pictureMaterialAdapter.setSelectedPosition(-1);
            pictureMaterialAdapter.setMode(1);
            pictureMaterialAdapter.setList(pictureMaterials);
            pictureMaterialAdapter.setOnItemChildClickListener(this::onPictureMaterialRemove);
            pictureMaterialAdapter.setOnItemClickListener(this::onPictureMaterialClick);
        }
        materialRecycler.setAdapter(pictureMaterialAdapter);
        if (horizontalLayoutManager == null) {
            horizontalLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        }
        materialRecycler.setLayoutManager(horizontalLayoutManager);
    }

    /**
     * Like the video list, only the placeholder opens the picker; picture items react only to
     * their remove child view.
     */
    private void onPictureMaterialClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.d("initMaterial3");
        final DBMaterialBean data = pictureMaterialAdapter.getItem(position);
        if (data.getId() == -99) {
            pickPictures();
        }
    }

    /**
     * The placeholder opens LocalMaterialActivity and never becomes selected; its result is
     * handled by localMaterialLauncher. Any other item becomes the selection that submitTweet
     * sends as the video URL.
     */
    private void onCommonMaterialClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.d("initMontageTweetBeans");
        final DBMaterialBean data = commonMaterialAdapter.getItem(position);
        if (data.getId() == -99) {
            // 打开选择素材页面
            Intent intent = new Intent();
            intent.setClass(requireActivity(), LocalMaterialActivity.class);
            localMaterialLauncher.launch(intent);
            return;
        }
        commonMaterialAdapter.setSelectedPosition(position);

    }

    // 辅助方法 - 从相册选择视频
    private void pickVideo() {
        // Without the storage permission, a rationale and the permission are passed to
        // Utils.goPermission and nothing is launched; the user has to tap the placeholder again
        // after granting it.
        if (!PermissionUtils.checkPermission(requireContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ArrayList<String> text = new ArrayList<>();
            text.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(requireActivity(), text, permissions);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), PickerActivity.class);
        intent.putExtra("select_mode", 102); // 设置选择类型为视频
        intent.putExtra("max_select_count", 1);  // 设置最多选择视频数
        videoPickerLauncher.launch(intent);
    }


    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners() {
        // 配音按钮点击
        getBinding().anchorLayout.setOnClickListener(this::openDubbingSetting);
        // 背景音乐按钮点击
        getBinding().audioLayout.setOnClickListener(this::openBgmSettings);
        // 视频设置按钮点击
        getBinding().videoLayout.setOnClickListener(this::openVideoSetting);
    }


    // 辅助方法 - 从相册选择图片
    private void pickPictures() {
        // Same permission gate as pickVideo, with a picture-specific rationale.
        if (!PermissionUtils.checkPermission(requireActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ArrayList<String> text = new ArrayList<>();
            text.add("存储权限用于选择图片素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(requireActivity(), text, permissions);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), PickerActivity.class);
        intent.putExtra("select_mode", 100);//设置选择类型为图片
        // The remaining count leaves out the placeholder. For example, with a maximum of 9 and 3
        // pictures plus the placeholder, 6 more can be picked.
        intent.putExtra("max_select_count", AppConfig.getInstance().getMaxPictureCount() - (pictureMaterialAdapter.getItemCount() - 1));  //设置最多选择图片数
        imagePickerLauncher.launch(intent);
    }

    /**
     * 生成文案并上传
     */
    private void generateTweet(final String text) {
        // Single entry point for text from both the cache hit in extractFromLink and the
        // transcription callback.
        submitTweet(text);
    }

    /**
     * 提交文案生成请求
     */
    private void submitTweet(final String content) {
        // 内容长度检查
        if (content.length() > AppConfig.getInstance().getMaxTextLength()) {
            // Every early exit hides the loading dialog, because extractFromLink shows one before
            // the text reaches this method.
            showToast("字符超限了");
            hideLoading();
            return;
        }

        // 登录检查
        if (!UserManager.getInstance().isLoggedIn()) {
            // The user is sent to log in and the flow stops; extraction has to be started again
            // afterwards.
            Utils.goLogin(requireActivity());
            hideLoading();
            return;
        }
        // The value sent as "type": 2 for either video mode, 1 for pictures and 3 for any other
        // mode; 3 also makes the sensitivity check run in text mode.
        int type;
        // Sent as "url"; it holds one video URL, the picture URLs in order, or nothing in text
        // mode.
        final List<String> videoUrls = new ArrayList<>();
        // 根据模式获取素材URL
        if (durationAdapter.getSelectedItem().id == 1) {
            // 通用素材模式
            type = 2;
            // The adapter can still be null in mode 1 while the repository load from
            // loadCommonMaterials is pending.
            DBMaterialBean material = commonMaterialAdapter == null ? null : commonMaterialAdapter.getSelectedItem();
            if (material == null) {
                showToast("请选择视频素材");
                hideLoading();
                return;
            }
            videoUrls.add(material.getVideourl());
        } else if (durationAdapter.getSelectedItem().id == 2) {
            // 相册视频模式
            type = 2;
            // Index 0 is the picked video when there is one, since the picker inserts there;
            // otherwise it is the placeholder, which is never given a local path.
            DBMaterialBean material = videoMaterialAdapter.getItem(0);
            if (material == null || StringUtil.isEmpty(material.getLocalPath())) {
                showToast("请选择相册视频");
                hideLoading();
                return;
            }

            final String localPath = material.getLocalPath();
            // Two passes: the first pass uploads the file and returns, and the upload callback
            // stores the URL and calls submitTweet with the same content, which then skips this
            // block and reaches the request.
            if (StringUtil.isEmpty(this.uploadedVideoUrl)) {
                showUploadDialog();

                // A random UUID names each upload, so uploading the same file twice gives two
                // separate keys.
                UUID u = UUID.randomUUID();

                UploadManager.getInstance().upload(localPath, "generate_video", u.toString(), "mp4", null, new UploadCallback() {
                    @Override
                    public void onComplete(boolean isSuccess, String key, String url) {
                        if (isPageFinished()) return;
                        // uploadDialog is created by showUploadDialog before the upload starts.
                        // The result is only acted on while it exists, and closes it. Progress
                        // reaches the dialog through post, so the close is posted after it.
                        if (uploadDialog != null) {
                            post(() -> uploadDialog.dismiss());
                            // On failure the stored URL stays null, so the next submit uploads
                            // again.
                            if (!isSuccess) {
                                showToast("上传失败，请重试");
                                hideLoading();
                                return;
                            }
                            // 上传成功后重新提交
                            uploadedVideoUrl = url;
                            submitTweet(content);
                        }
                    }

                    // Progress is a fraction scaled to a whole percentage; for example 0.427
                    // becomes 42.7, and the int cast truncates it to 42, giving "上传中:42%".
                    private void showProgress(float progress) {
                        if (isPageFinished()) {
                            return;
                        }
                        if (uploadDialog != null) {
                            uploadDialog.showMessage("上传中:" + (int) (progress * 100f) + "%");
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        post(() -> showProgress(progress));
                    }
                });
                // Nothing is sent on this pass; the request goes out from the call made in
                // onComplete.
                return;
            }
            // 已上传的视频URL
            videoUrls.add(this.uploadedVideoUrl);
        } else if (durationAdapter.getSelectedItem().id == 3) {
            // 相册图片模式
            type = 1;
            // For example, three pictures plus the placeholder give four items, so picCount is 3.
            final int picCount = pictureMaterialAdapter.getItemCount() - 1;  // 减去"添加"按钮
            if (picCount < 1) {
                showToast("请选择图片");
                hideLoading();
                return;
            }

            // 检查图片是否已上传
            if (this.uploadedPictureUrls == null || this.uploadedPictureUrls.size() != picCount) {
                uploadPictures(content, picCount);
                return;
            }

            // 使用已上传的图片URL
            videoUrls.addAll(this.uploadedPictureUrls);
        } else {
            // 默认文本模式
            type = 3;
        }

        // Shown again here because the sensitivity check and the request are asynchronous; each of
        // their outcomes hides it.
        showLoading("请稍后...");
        // 敏感词检查并提交
        final boolean isTextMode = type == 3;
        final int finalType = type;
        SensitivityCheckUtils.tweetSensitivityCheck(requireContext(), content, isTextMode, new NetCallback() {
            @Override
            public void onFailed(String message, List<String> tips) {
                // Only the first tip is shown and reported; the try/catch keeps a failing toast or
                // analytics call from escaping the callback.
                hideLoading();
                // 敏感词检查失败
                if (tips != null && !tips.isEmpty()) {
                    try {
                        showToast("敏感词：" + tips.get(0));
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + tips.get(0), title);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onSuccess(String message) {
                // Every mode sends the selected style, and styleAdapter stays null until
                // loadPaintingStyles has succeeded once.
                if (styleAdapter == null) {
                    hideLoading();
                    showToast("风格加载失败，请重试");
                    return;
                }
                // 构建请求参数
                Map<String, Object> body = new HashMap<>();
                // The body nests voice and text settings in synthRequest, with timing and volume
                // in advance; fontParam sets the subtitle look; style, type, url, ratio and the
                // two flags sit at the top level.
                Map<String, Object> synthRequest = new HashMap<>();
                Map<String, Object> advance = new HashMap<>();

                Map<String, Object> fontParam = new HashMap<>();
                // When background music is off, the bgMusic key is left out entirely rather than
                // sent empty.
                if (CommonSetting.instance().getIsBackgroundMusic()) {
                    synthRequest.put("bgMusic", CommonSetting.instance().getBackgroundMusicPath2()); // 音乐
                }
                // 数字人配置
                synthRequest.put("anchor", AnchorManager.getInstance().getCurrentAnchor().getDetail().getAnchor().getId()); // 数字人
                synthRequest.put("isEmotion", "0");
                synthRequest.put("degree", "0");
                synthRequest.put("style", "0");
                synthRequest.put("speed", AnchorManager.getInstance().getSpeed() + ""); // 语速
                synthRequest.put("isNewText", "1");
                synthRequest.put("anchorVolume", "50"); // 数字人配音音量
                synthRequest.put("isSrt", "1");
                // The sensitivity check ran on the unfiltered content; only the text sent here
                // passes through PromptFilter.filter.
                synthRequest.put("text", PromptFilter.filter(content));

                advance.put("textInterval", "3");
                advance.put("musicStartTime", "0");

                // Only the music volume ratio comes from settings; the other timing and volume
                // values in advance are fixed strings.
                advance.put("musicVolumeRatio", CommonSetting.instance().getBackgroundMusicVolumeBackstage()); // 背景音音量比例
                advance.put("textVolumeRatio", "1"); // 语音音量比例
                advance.put("musicEndTime", "-1");
                advance.put("afterTextTime", "0");
                advance.put("beforeTextTime", "2");
                advance.put("loopTime", "1");
                fontParam.put("fontSize", CommonSetting.instance().getSrtSize()); // 字幕字号
                fontParam.put("fontColor", CommonSetting.instance().getSrtColor()); // 字幕颜色
                fontParam.put("fontName", FontManager.getInstance().getFontName()); // 字幕字体
                fontParam.put("fontPosition", "25");
                fontParam.put("shadow", "false");
                fontParam.put("box", "true");

                synthRequest.put("advance", advance);

                body.put("synthRequest", synthRequest);
                body.put("fontParam", fontParam);
                // The style chosen in styleAdapter, which loadPaintingStyles sets to item 0 after
                // each load.
                body.put("style", styleAdapter.getSelectedStyle());
                body.put("type", finalType);
                body.put("url", videoUrls);
                // The ratio id is looked up with the same stored position that refreshSrtStatus
                // uses to show its title.
                body.put("ratio", DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition()).id);
                body.put("enableSrt", CommonSetting.instance().getIsSrt());
                body.put("isEffect", true);
                // 发送请求
                HttpClient.request(requireActivity(), "1035", body, new NetCallback() {
                    @Override
                    public void onSuccess(String response) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", title);
                        final BaseNetBean<DBWorkInfo> base = GsonUtils.buildGson().
                                fromJson(response, new TypeToken<BaseNetBean<DBWorkInfo>>() {
                                }.getType());

                        LogUtils.saveLogFile2("提取文案二创 1035:: " + response);
                        hideLoading();
                        // On code 200 the work list is told to refresh on the "refresh" tag and
                        // MainActivity opens at index 2. This fragment also listens on that tag,
                        // but onRefresh has no case for "REFRESH_WORK_LIST", so it ignores the
                        // event.
                        if (base.getCode() == 200) {
                            RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));
                            final Intent intent = new Intent(requireActivity(), MainActivity.class);
                            intent.putExtra("index", 2);
                            startActivity(intent);
                            showToast("任务创建完成");
                        } else {
                            hideLoading();
                            showToast(base.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String message, List<String> tips) {
                        hideLoading();
                        showToast("注意敏感词：" + tips.get(0));
                        LogUtils.saveLogFile2("提取文案二创 1035 onFailed 注意敏感词:: "+tips.get(0));
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + tips.get(0), title);
                    }

                    @Override
                    public void onFailed(String message) {
                        hideLoading();
                        showToast(message);
                        LogUtils.saveLogFile2("提取文案二创 1035 onFailed 注意敏感词:: "+ message);
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, message, title);
                    }
                });
            }
        });
    }

    /**
     * The local named duration holds the selected ratio option; the text reads "<ratio title> |
     * 字幕：开" or "… | 字幕：关".
     */
    private void refreshSrtStatus() {
        final TextBean duration = DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition());
        final boolean isSrt = CommonSetting.instance().getIsSrt();
        srtStatusView.setText(String.format("%s | 字幕：%s", duration.title, (isSrt ? "开" : "关")));
    }

    /**
     * Keeps the first four materials and turns the last kept one into the placeholder, so at most
     * three real materials remain. For example, six loaded items keep the first four, and the
     * fourth becomes "更多视频"; an empty list gets one blank bean, which becomes the placeholder. The
     * placeholder bean is changed in place, so the caller's list sees the change.
     */
    private void showCommonMaterials(List<DBMaterialBean> materials) {
        this.commonMaterials.clear();
        if (materials.size() < 4) this.commonMaterials.addAll(materials);
        else {
            for (int i = 0; i < 4; i++) {
                this.commonMaterials.add(materials.get(i));
            }
        }
        if (this.commonMaterials.isEmpty()) this.commonMaterials.add(new DBMaterialBean());
        // 最后一项作为"更多视频"入口
        final DBMaterialBean dbMaterialBean = this.commonMaterials.get(this.commonMaterials.size() - 1);
        dbMaterialBean.setId(-99);
        dbMaterialBean.setTitle("更多视频");

        commonMaterialAdapter = new MontageTweetMaterialAdapter();
        commonMaterialAdapter.setList(this.commonMaterials);
        commonMaterialAdapter.setOnItemClickListener(this::onCommonMaterialClick);
        materialRecycler.setAdapter(commonMaterialAdapter);
        if (horizontalLayoutManager == null) {
            horizontalLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        }
        materialRecycler.setLayoutManager(horizontalLayoutManager);
        // Persisting here means the next loadCommonMaterials call reads this list instead of
        // asking MaterialRepository.
        SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(this.commonMaterials));

    }



    // 跳转到视频设置页面
    private void openVideoSetting(View ignoredView) {
        Intent intent = new Intent(requireActivity(), VideoSettingActivity.class);
        startActivity(intent);
    }

    // 开始链接视频的语音转文字
    private void startRecordTrans(final String content) {
        // The text arrives later in the RecordCallback built in setupViews, where status 2 means
        // success.
        isLinkCached = false;
        recordTrans.startRecordTrans(content, false);
    }

    /**
     * 上传图片素材
     */
    private void uploadPictures(final String text, final int picCount) {
        // The slots are filled by index, so URL order matches picture order however the uploads
        // finish; for example, three pictures start as [null, null, null] with pendingUploads set
        // to 3.
        showLoading("请稍后...");

        // 预先占位，上传结果按下标写入
        this.uploadedPictureUrls = new ArrayList<>(Collections.<String>nCopies(picCount, null));
        pendingUploads = picCount;

        for (int i = 0; i < picCount; i++) {
            // Items 0 to picCount-1 are all pictures because the placeholder is always last.
            final DBMaterialBean item = pictureMaterialAdapter.getItem(i);
            uploadPicture(text, item, i);
        }
    }

    /**
     * 初始化视频素材
     */
    private void initVideoMaterials() {
        // Built once with only the placeholder; the video launcher then inserts or replaces the
        // single video at index 0.
        if (this.videoMaterialAdapter == null) {
            videoMaterials.clear();
            DBMaterialBean dbMaterialBean = new DBMaterialBean();
            dbMaterialBean.setId(-99);
            dbMaterialBean.setTitle("选择视频");
            videoMaterials.add(dbMaterialBean);

            videoMaterialAdapter = new MontageTweetMaterialAdapter();
            videoMaterialAdapter.setSelectedPosition(-1);
            videoMaterialAdapter.setMode(1);
            videoMaterialAdapter.setList(videoMaterials);
            videoMaterialAdapter.setOnItemChildClickListener(this::onVideoMaterialRemove);
            videoMaterialAdapter.setOnItemClickListener(this::onVideoMaterialClick);
        }
        materialRecycler.setAdapter(videoMaterialAdapter);
        if (horizontalLayoutManager == null) {
            horizontalLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        }
        materialRecycler.setLayoutManager(horizontalLayoutManager);
    }

    /**
     * 显示上传进度对话框
     */
    private void showUploadDialog() {
        // The dialog is reused across uploads and reset to 0% each time, so a second upload does
        // not start from the previous percentage.
        if (uploadDialog == null) {
            uploadDialog = new LoadingDialog3(requireContext());
        }
        uploadDialog.showMessage("上传中:0%");
    }

    /**
     * 缓存链接和内容
     * @param link 链接
     * @param content 提取的内容
     */
    private void cacheLink(String link, String content) {
        // Appends the new pair to the loaded cache and drops the oldest entries from the front
        // until the size is within the limit. For example, with a limit of 5 and five cached
        // links, the sixth makes six entries, and index 0 is removed, leaving five. Only a cache
        // miss leads here, so the same link is not appended twice by one extraction. JSON errors
        // are swallowed, and the linkCacheJson field itself is not updated; the next
        // extractFromLink rereads the stored value.
        final int maxLinks = AppConfig.getInstance().getMaxLinkCacheSize();

        try {
            final JSONArray jsonArray = new JSONArray(linkCacheJson);

            JSONObject dataObj = new JSONObject();
            dataObj.put("link", link);
            dataObj.put("content", content);

            jsonArray.put(dataObj);

            while (jsonArray.length() > maxLinks) {
                jsonArray.remove(0);
            }

            SPUtils.putLink(LINK_DATA_KEY, jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshAnchorStatus() {
        // Returns without touching the view when no anchor is set or its detail is incomplete;
        // otherwise the anchor is looked up again by name, and that entry's name is shown with the
        // speed.
        AnchorData data = AnchorManager.getInstance().getCurrentAnchor();
        if (data == null || data.getDetail() == null || data.getDetail().getAnchor() == null) return;
        final String name = data.getDetail().getAnchor().getName();

        data = AnchorManager.getInstance().findByName(name);

        getBinding().dubbingText.setText(String.format("%s | 语速：%s", data.getDetail().getAnchor().getName(), AnchorManager.getInstance().getSpeed()));
    }

    private void refreshMusicStatus() {
        final String musicName = CommonSetting.instance().getBackgroundMusicName();
        // Shows "无" when no music name is stored or background music is off; the volume is shown
        // either way.
        final String show = StringUtil.isEmpty(musicName) || !CommonSetting.instance().getIsBackgroundMusic()
                ? "无" : musicName;
        bgmStatusView.setText(String.format("%s | 音量：%s", show, CommonSetting.instance().getBackgroundMusicVolume()));
    }

    /**
     * 上传单个图片
     */
    private void uploadPicture(final String text, final DBMaterialBean item, final int index) {
        // Each picture uploads on its own. A failure shows a toast and sets the URL list to null;
        // completions that arrive afterwards see null and stop, and the next submit uploads every
        // picture again.
        UUID u = UUID.randomUUID();
        UploadManager.getInstance().upload(item.getLocalPath(), "generate_video", u.toString(), "png", null, new UploadCallback() {
            @Override
            public void onComplete(boolean isSuccess, String key, String url) {
                if (isPageFinished()) return;
                if (!isSuccess) {
                    showToast("上传失败，请重试");
                    hideLoading();
                    uploadedPictureUrls = null;
                    return;
                }
                // 另一张图片已上传失败
                if (uploadedPictureUrls == null) return;

                // Written by index, so a later picture finishing first still lands in its own
                // slot.
                uploadedPictureUrls.set(index, url);
                pendingUploads--;

                // When the last upload succeeds, submitTweet runs again; the list size now equals
                // picCount, so it sends these URLs without uploading again.
                if (pendingUploads <= 0) {
                    submitTweet(text);
                }

            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }


    //跳转到配音设置页面
    private void openDubbingSetting(View ruleId) {
        Intent intent;
        intent = new Intent(requireActivity(), SelectDubbingActivity.class);
        startActivity(intent);
    }

    /**
     * 初始化视图组件
     */
    private void setupViews() {
        // Registers onRefresh for "refresh" events; onDestroy unregisters it.
        RxBus.get().register(CopyExtractFragment.this);

        // 初始化文案标签
        srtStatusView = getBinding().videoText;
        bgmStatusView = getBinding().audioText;
        hintView = getBinding().dubbingText;
        materialTitleView = getBinding().paceText;
        // 初始化列表
        durationRecycler = getBinding().materialTabRecycler;
        // Both recyclers come from the binding, so the material and mode lists cannot be set up
        // before this point.
        materialRecycler = getBinding().materialRecycler;

        // 注册通用素材选择Launcher
        localMaterialLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // On RESULT_OK, a material not already in the list goes to the front and
                        // becomes selected. When the list has more than two items, the entry just
                        // before the placeholder is dropped first. For example, [A, B, C, more]
                        // loses C and becomes [X, A, B, more]. The list is persisted so
                        // loadCommonMaterials restores it later.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            final DBMaterialBean materialBean = (DBMaterialBean) result.getData().getSerializableExtra("key");
                            if (materialBean != null) {
                                if (commonMaterialAdapter.getItemPosition(materialBean) == -1) {
                                    if (commonMaterialAdapter.getItemCount()>2) commonMaterials.remove(commonMaterialAdapter.getItemCount() - 2);
                                    commonMaterials.add(0, materialBean);

                                    commonMaterialAdapter.setSelectedPosition(0);
                                    commonMaterialAdapter.notifyDataSetChanged();

                                    SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(commonMaterials));

                                }
                            }

                        }
                    }
                });

        // 注册视频选择Launcher
        videoPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only this specific result code with non-null data is handled; any other
                        // result, including a cancel, changes nothing.
                        if (result.getResultCode() == 19901026 && result.getData() != null) {
                            final ArrayList<Media> list = result.getData().getParcelableArrayListExtra("select_result");
                            if (list != null) {
                                LogUtil.d(GsonUtils.beanToJson(list));
                                if (!list.isEmpty()) {
                                    final Media media = list.get(0);
                                    DBMaterialBean dbMaterialBean = new DBMaterialBean();
                                    dbMaterialBean.setVideourl(media.path);
                                    dbMaterialBean.setLocalPath(media.path);
                                    dbMaterialBean.setTitle(media.name);
                                    LogUtil.d(GsonUtils.beanToJson(dbMaterialBean));

                                    // Clearing the URL makes the next submit upload the newly
                                    // picked file.
                                    uploadedVideoUrl = null;
                                    // Fewer than two items means only the placeholder is there, so
                                    // the video is inserted at index 0; otherwise the existing
                                    // video at 0 is replaced, keeping at most one.
                                    if (videoMaterialAdapter.getItemCount() < 2) {
                                        videoMaterialAdapter.addData(0, dbMaterialBean);
                                    } else {
                                        videoMaterialAdapter.setData(0, dbMaterialBean);
                                    }
                                }
                            }
                        }
                    }
                }
        );

        // 注册图片选择Launcher
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == 19901026 && result.getData() != null) {
                            final ArrayList<Media> list = result.getData().getParcelableArrayListExtra("select_result");
                            if (list != null) {
                                LogUtil.d(GsonUtils.beanToJson(list));
                                if (!list.isEmpty()) {
                                    for (int i = 0; i < list.size(); i++) {
                                        final Media media = list.get(i);
                                        final DBMaterialBean dbMaterialBean = new DBMaterialBean();
                                        dbMaterialBean.setCorverurl(media.path);
                                        dbMaterialBean.setLocalPath(media.path);
                                        dbMaterialBean.setTitle(media.name);
                                        // Each picture is inserted at count minus one, just before
                                        // the placeholder; for example, with [P1, more] the next
                                        // picture lands at index 1, giving [P1, P2, more].
                                        pictureMaterialAdapter.addData(pictureMaterialAdapter.getItemCount() - 1, dbMaterialBean);
                                        uploadedPictureUrls = null;
                                    }
                                }
                            }
                        }
                    }
                }
        );

        // 初始化模式列表
        creationModes = DataManager.getInstance().getCreationModes();
        durationAdapter = new DurationOptionAdapter(R.layout.item_video_duration_select2);
        durationAdapter.setList(creationModes);
        durationAdapter.setOnItemClickListener(this::onDurationSelect);
        durationRecycler.setAdapter(durationAdapter);
        durationRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
    // Status 2 carries the text: it is cached under linkUrl and passed on to generateTweet, and
    // the loading dialog stays up because submitTweet will hide it. Statuses 3 and 4 show the
    // message as a toast, and every status other than 2 hides the loading dialog.
    recordTrans = new ServerRecordTrans(getActivity(), new RecordCallback() {
        @Override
        public void onResult(final int status, String content) {
            if (status == 2) {
                UmengUtil.useEventMapUserUse(UserManager.userId, "成功", title);

                // 录音识别成功处理
                CoinBalance.getInstance().setNeedRefresh(true);
                // 记录链接
                cacheLink(linkUrl, content);
                // 填充内容
                extractedContent = content;
                // 生成文案
                generateTweet(content);
            } else if (status == 3 || status == 4) {
                // 录音识别失败/敏感词
                showToast(content);
                UmengUtil.useEventMapUserUse("-1", UserManager.userId, content, title);
            }

            // 隐藏加载框
            if (status != 2) hideLoading();
        }
    });


        // 初始化风格列表
        loadPaintingStyles();


        // 刷新各个选项状态
        refreshAnchorStatus();
        // Sets the initial status lines; later changes arrive through onRefresh.
        refreshMusicStatus();
        refreshSrtStatus();

        // 绑定各种点击事件
        bindClickListeners();
    }

    /**
     * Removing a picture shifts the indices, so any uploaded URLs are discarded and all pictures
     * upload again on the next submit.
     */
    private void onPictureMaterialRemove(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv) {
            pictureMaterialAdapter.removeAt(position);
            uploadedPictureUrls = null;
        }
    }

    /**
     * Called at startup and every time mode 0 is chosen; each success builds a new adapter,
     * selects item 0 and attaches a new layout manager, so an earlier style choice is lost. On
     * error nothing changes, and styleAdapter can stay null, which submitTweet reports.
     */
    private void loadPaintingStyles() {
        // 加载风格数据
        DataManager.getInstance().loadPaintingStyles(new DataCallback<List<PaintingStyleBean>>() {
            @Override
            public void onSuccess(List<PaintingStyleBean> data) {
                styleAdapter = new CartoonTweetStyleAdapter();
                styleAdapter.setList(data);
                materialRecycler.setAdapter(styleAdapter);

                styleAdapter.setOnItemClickListener(this::onPaintingStyleClick);
                horizontalLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
                materialRecycler.setLayoutManager(horizontalLayoutManager);

                // 自动选择第一项
                styleAdapter.setSelected(0);
            }

            @Override
            public void onError(String error) {
            }

            // Defined in the anonymous callback so the method reference above can reach
            // styleAdapter.
            private void onPaintingStyleClick(BaseQuickAdapter adapter, View view, int position) {
                // 切换风格选择
                styleAdapter.setSelected(position);
            }
        });
    }

    /**
     * The selection made here is what submitTweet reads through getSelectedItem; ids 0 to 3 also
     * swap the recycler content, and any other id only changes the selection.
     */
    private void onDurationSelect(BaseQuickAdapter adapter, View view, int position) {
        durationAdapter.setSelectedPosition(position);
        final TextBean dBWordsBeans = durationAdapter.getItem(position);
        switch (dBWordsBeans.id) {
            case 0:
                // 风格选择模式
                loadPaintingStyles();
                break;
            case 1:
                // 通用素材
                loadCommonMaterials();
                break;
            case 2:
                // 相册视频
                initVideoMaterials();
                break;
            case 3:
                // 相册图片
                initPictureMaterials();
                break;
            default:
                break;
        }
    }

    /**
     * 从已解析的链接中提取内容
     * @param link 链接地址
     */
    public void extractFromLink(final String link) {
        // The loading dialog shown here is hidden by whichever later step ends the flow: an early
        // exit in submitTweet, the request result or a failed transcription.
        showLoading("请稍后");
        linkUrl = link;
        // The cache is reread on every call, so entries written by cacheLink are found on the next
        // extraction.
        linkCacheJson = (String) PreferenceHelper.getLinkValue(LINK_DATA_KEY, "[]");
        // 尝试从缓存中获取
        try {
            final JSONArray jsonArray = new JSONArray(linkCacheJson);
            JSONObject found = null;

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject item = jsonArray.getJSONObject(i);
                // Only the cached link is trimmed, so a passed link with surrounding spaces never
                // matches; " a" does not equal "a".
                if (link.equals(item.getString("link").trim())) {
                    found = item;
                    break;
                }
            }

            // A cache hit skips transcription entirely and sends the stored text straight to
            // generation.
            if (found != null) {
                // 找到缓存，直接使用
                isLinkCached = false;

                // 恢复内容
                extractedContent = found.getString("content");

                // 生成文案
                generateTweet(extractedContent);
            } else if (!isLinkCached) {
                // 未找到缓存，需要识别
                isLinkCached = true;
                // On a miss, the event is recorded and the link is sent to transcription; the text
                // comes back through recordTrans's callback.
                UmengUtil.useEvent("", "文案提取,短视频链接-提取文案");
                startRecordTrans(link);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInitialize() {
        // setupViews does all the wiring, so none of the handlers above can run before this.
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放RxBus资源
        try {
            // Wrapped so that an exception from unregister does not escape onDestroy.
            RxBus.get().unregister(CopyExtractFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refreshEvent) {
        // "anchor", "music" and "srt" reread their settings into the status lines; "textChange"
        // and any other type do nothing.
        final String type = refreshEvent.type;
        switch (type) {
            case "anchor":
                refreshAnchorStatus();
                break;
            case "music":
                refreshMusicStatus();
                break;
            case "srt":
                refreshSrtStatus();
                break;
            case "textChange":
                break;
        }
    }

    /**
     * 上传二次创作视频
     */
    public void uploadSecondCreationVideo(final VideoMaterialBean data, final String word) {
        // Logs the calling thread's name.
        LogUtil.d(Thread.currentThread().getName());

        long fileSize = FileUtil.getFileSize(requireActivity(), data.getLocalUrl());
        long maxSize = AppConfig.getInstance().getMaxVideoSize();

        // Files larger than the configured limit are refused before any upload starts, and the
        // limit is shown in MB by the picker library's formatter.
        if (fileSize > maxSize) {
            showToast("文件不能超过" + com.dmcbig.mediapicker.utils.FileUtils.formatSizeMB(maxSize) + "M");
            return;
        }

        UUID u = UUID.randomUUID();
        UploadManager.getInstance().upload(data.getLocalUrl(), "video_second_creation", u.toString(), "mp4", null, new UploadCallback() {
            @Override
            public void onComplete(boolean isSuccess, String key, String url) {
                if (isPageFinished()) return;

                // hideLoading runs for success and failure alike, unless the page has already
                // finished.
                hideLoading();

                if (!isSuccess) {
                    showToast("上传失败，请重试");
                    return;
                }

                // The URL is written into the caller's VideoMaterialBean, which is how the result
                // leaves this method.
                data.setVideoUrl(url);
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }
}
