/*
 * Builds a screen where the user writes a script, picks a material source (saved common materials,
 * one album video, or several album images) and submits a video generation request. Clicking
 * generate runs submitTweet, which checks the text, any running task and login, then resolves the
 * material path for the selected source type. It then runs a sensitivity check and posts the
 * request. On success it stores the returned work info, filled in with the current anchor, music,
 * ratio, subtitle and material settings, and opens the main screen. The three material adapters
 * take turns in one RecyclerView and share one layout manager; each list keeps a trailing
 * placeholder entry with id -99 that opens a picker. RxBus refresh events update the anchor, music
 * and ratio labels and the input text.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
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
import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.anchor.PromptFilter;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.DownloadCallbacks;
import com.quanera.twe.data.DownloadManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.MaterialRepository;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.db.DBManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoTextExampleBean;
import com.quanera.twe.utils.CommonConfig;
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
import com.quanera.twe.viewbinding.MontageTweetBinding;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is marked deprecated but still registers its launchers, bus subscription and
 * listeners as usual in initView.
 */
@Deprecated
public class MontageTweetActivity extends BaseVBActivity<MontageTweetBinding> {

    /**
     * Each launcher stays null until initView registers it, so the click handlers that call launch
     * depend on initView having run first.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> aiCopyLauncher;
    private androidx.activity.result.ActivityResultLauncher<Intent> materialLauncher;
    private androidx.activity.result.ActivityResultLauncher<Intent> videoPickerLauncher;
    private androidx.activity.result.ActivityResultLauncher<Intent> imagePickerLauncher;


    /**
     * Used both as the title bar text and as the label passed to every UmengUtil event call below.
     */
    public static final String TITLE = "混剪推文";                   // 推文生成标题

    /**
     * Created only when the text examples load successfully, so it stays null if that load fails.
     */
    CartoonCopySampleAdapter sampleAdapter;

    // 当前分类KEY
    private String categoryKey = null;

    // 最大可输入多少字
    private final int maxTextLength = AppConfig.getInstance().getMaxTextLength();
    // 素材类型
    List<TextBean> textBeans = null;
    // 素材类型适配器
    DurationOptionAdapter typeAdapter;
    // 常用素材
    MontageTweetMaterialAdapter commonMaterialAdapter;
    /**
     * Holds at most four entries, and the last one is always turned into the "more" placeholder
     * (id -99); it is saved as JSON under LIST_OF_COMMONLY_USED_VIDEO_MATERIALS whenever it
     * changes.
     */
    private final List<DBMaterialBean> commonMaterials = new ArrayList<>();
    // 视频素材列表
    MontageTweetMaterialAdapter videoAdapter;
    /**
     * Starts with only the "select video" placeholder; a picked video is placed at index 0 in
     * front of it, so at most one video is held.
     */
    private final List<DBMaterialBean> videoMaterials = new ArrayList<>();
    // 图片列表
    MontageTweetMaterialAdapter imageAdapter;
    /**
     * Picked images sit in front of the trailing "select image" placeholder, so the number of real
     * images is always the item count minus one.
     */
    private final List<DBMaterialBean> imageMaterials = new ArrayList<>();
    /**
     * Created lazily by whichever list is shown first and then reused by every list, so switching
     * source types keeps a single layout manager on rvMaterial.
     */
    private LinearLayoutManager layoutManager;


    // 绑定事件
    private void bindClickListeners() {

        // 清空输入框
        getBinding().ivClear.setOnClickListener(this::onClearTextClick);

        // 打开AI文案生成
        getBinding().tvAiCopy.setOnClickListener(this::openAiCopy);

        // 打开配音选择
        getBinding().llDubbing.setOnClickListener(this::openDubbingSelect);

        // 打开背景音乐列表
        getBinding().llBgm.setOnClickListener(this::openBgmSelect);

        // 打开视频设置
        getBinding().llVideoSetting.setOnClickListener(this::openVideoSetting);

        // 生成视频
        getBinding().tvGenerate.setOnClickListener(this::onGenerateClick);
    }

    // 生成视频点击事件
    private void onGenerateClick(View v) {
        // 文案
        String content = getBinding().etContent.getText().toString();
        // An empty script stops here, before the length, task, login or material checks in
        // submitTweet.
        if (StringUtil.isEmpty(content)) {
            showToast("请输入文案");
            return;
        }
        submitTweet(content);


    }


    /**
     * Checks run in a fixed order (length, running task, login, material) and each failure returns
     * with a toast or a redirect. For a common material not yet on disk it returns early and may
     * call itself again from an async database callback.
     */
    private void submitTweet(String content) {
        // Reads the limit from AppConfig at call time instead of the maxTextLength field captured
        // when the activity was built.
        if (content.length() > AppConfig.getInstance().getMaxTextLength()) {
            showToast("字符超限了");
            return;
        }

        // Only one generation task may run at a time; a second submission is refused while
        // GenerationTaskManager reports one running.
        if (GenerationTaskManager.getInstance().isRunning()) {
            Toaster.show("已有正在执行的任务");
            return;
        }

        // A logged-out user is sent to login and nothing is submitted.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }

        // localPath is filled for source types 1 and 2, materialPath only for type 3; on success,
        // a non-empty materialPath decides which of the two is stored on the work info.
        String localPath = null;
        StringBuilder materialPath = new StringBuilder();
        // The selected source type picks the branch; any other id (such as 0) skips material
        // handling and submits with neither path set.
        TextBean textBean = typeAdapter.getSelectedItem();
        if (textBean.id == 1) {
            // 1常用素材
            DBMaterialBean material = commonMaterialAdapter.getSelectedItem();
            if (material == null) {
                showToast("请选择视频素材");
                return;
            }
            // A cached local path is used directly only when the file still exists on disk.
            if (!StringUtil.isEmpty(material.getLocalPath()) && FileUtil.isExist(material.getLocalPath())) {
                localPath = material.getLocalPath();
            } else {
                // Otherwise the stored record is read through LiveData observed with this
                // activity's lifecycle, so the rest of the flow runs in the callback.
                DBManager.getInstance().getMaterialById(material.getId()).observe(this, new Observer<DBMaterialBean>() {
                    @Override
                    public void onChanged(DBMaterialBean dbMaterialBean) {
                        LogUtil.info("recordResult::" + GsonUtils.beanToJson(dbMaterialBean));
                        // A missing record, an empty path or a missing file all lead to a download
                        // into the material folder, with the material id as the file name.
                        if (dbMaterialBean == null || StringUtil.isEmpty(dbMaterialBean.getLocalPath()) || !FileUtil.isExist(dbMaterialBean.getLocalPath())) {
                            // 下载素材
                            showLoading("请稍候");
                            // The download source is the material's sampleurl.
                            DownloadManager.getInstance().download(material.getSampleurl(), CommonConfig.getMaterialPath(), material.getId() + "", new DownloadCallbacks.DownloadListener() {

                                @Override
                                public void onSuccess(String path) {
                                    dismissLoading();
                                    LogUtil.info("下载成功::" + path);
                                    // The downloaded path is set on the selected bean and written
                                    // to the database, so a later submit finds the file through
                                    // the check at the top of this branch.
                                    material.setLocalPath(path);
                                    DBManager.getInstance().updateMaterial(material);
                                }

                                @Override
                                public void onError(String message) {
                                    dismissLoading();
                                    LogUtil.info("下载失败::" + message);
                                    showToast("下载失败");
                                }
                            });
                        } else {
                            // With the path copied onto the selected bean, the recursive call
                            // passes the file-exists check above and continues to the network
                            // steps. For example, a record pointing at an existing file gives the
                            // bean that path, and the second pass sets localPath from it.
                            material.setLocalPath(dbMaterialBean.getLocalPath());
                            submitTweet(content);
                        }
                    }
                });
                // Returning here stops the first pass; only the callback's recursive call goes on
                // to submit.
                return;
            }
        } else if (textBean.id == 2) {
            // 2相册视频
            DBMaterialBean bean = videoAdapter.getItem(0);
            if (bean == null || StringUtil.isEmpty(bean.getLocalPath())) {
                showToast("请选择相册视频");
                return;
            }
            localPath = bean.getLocalPath();
        } else if (textBean.id == 3) {
            // 3相册图片
            int size = imageAdapter.getItemCount() - 1;
            if (size < 1) {
                showToast("请选择图片");
                return;
            }

            // Builds a comma-separated list, for example paths a and b give "a,b," before the
            // trailing comma is removed.
            for (int i = 0; i < size; i++) {
                materialPath.append(imageAdapter.getItem(i).getLocalPath());
                materialPath.append(",");
            }
            // size is at least 1 here, so at least one comma was appended and this deletion stays
            // in range.
            materialPath.deleteCharAt(materialPath.length() - 1);
        }

        // Every failure callback below dismisses this loading dialog; on success it is dismissed
        // only after the response is read.
        showLoading("请稍后...");

        // 提交请求
        String finalLocalPath = localPath;
        // The third argument is true only when the selected source type id is 0.
        SensitivityCheckUtils.tweetSensitivityCheck(this, content, textBean.id == 0, new NetCallback() {
            @Override
            public void onFailed(String code, List<String> words) {
                dismissLoading();
                if (words != null && !words.isEmpty()) {
                    try {
                        showToast("敏感词：" + words.get(0));
                        Utils.illegalMessageCode(words, getBinding().etContent, content);

                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + words.get(0), MontageTweetActivity.TITLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                // The request body is one flat map of voice and text fields plus a nested advance
                // map holding the media timing and volume values.
                Map<String, Object> map = new HashMap<>();
                Map<String, Object> medieMap = new HashMap<>();
                map.put("anchor", AnchorManager.getInstance().getCurrentAnchor().getData().getAnchor().getId());
                map.put("buildType", 0);
                map.put("isEmotion", "0");
                map.put("degree", "0");
                map.put("style", "0");
                map.put("text", PromptFilter.filter(content));
                map.put("speed", AnchorManager.getInstance().getSpeed() + "");
                map.put("isNewText", "1");
                map.put("anchorVolume", "50");
                map.put("isSrt", "1");
                medieMap.put("textInterval", "3");
                medieMap.put("musicStartTime", "0");
                medieMap.put("musicVolumeRatio", "1");
                medieMap.put("textVolumeRatio", "1");
                medieMap.put("musicEndTime", "-1");
                medieMap.put("afterTextTime", "0");
                medieMap.put("beforeTextTime", "2");
                medieMap.put("loopTime", "1");
                map.put("advance", medieMap);
                // The posted text is the script after PromptFilter.filter, while the unfiltered
                // content is the text saved on the work info below.
                HttpClient.post(MontageTweetActivity.this, "10361", map, new NetCallback() {
                    @Override
                    public void onFailed(String code, List<String> words) {
                        dismissLoading();
                        showToast("注意敏感词：" + words.get(0));
                        LogUtils.saveLogFile2("1306 onFailed 注意敏感词:: " + words.get(0));
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + words.get(0), TITLE);
                    }

                    @Override
                    public void onSuccess(String result) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", TITLE);
                        // A TypeToken keeps the generic DBWorkInfo type so Gson can fill the data
                        // field of BaseNetBean.
                        BaseNetBean<DBWorkInfo> baseNetBean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<DBWorkInfo>>() {
                        }.getType());
                        LogUtils.saveLogFile2("1306:: " + result);
                        // Only code 200 counts as success; any other code shows the server message
                        // and saves nothing.
                        if (baseNetBean.getCode() == 200) {
                            dismissLoading();
                            DBWorkInfo dbWorkInfo = baseNetBean.getData();
                            // 保存本地信息
                            dbWorkInfo.txt = content;
                            dbWorkInfo.userId = UserManager.userId;
                            dbWorkInfo.anchorId = AnchorManager.getInstance().getCurrentAnchor().getData().getAnchor().getId();
                            dbWorkInfo.anchorName = AnchorManager.getInstance().getCurrentAnchor().getData().getAnchor().getName();
                            dbWorkInfo.anchorSpeed = AnchorManager.getInstance().getSpeed() + "";
                            // 背景音乐
                            if (CommonSetting.instance().getIsBackgroundMusic()) {
                                String musicPath = CommonSetting.instance().getBackgroundMusicPath();
                                // The stored music path is split on ';' and only the second part
                                // is used, and only if that file exists; for example "x;y" stores
                                // y.
                                String[] paths = musicPath.split(";");
                                if (paths != null && paths.length > 1) {
                                    // 取第二段路径
                                    String m = paths[1];
                                    if (FileUtil.isExist(m)) {
                                        dbWorkInfo.bgmPath = m;
                                        dbWorkInfo.bgmVolume = (CommonSetting.instance().getBackgroundMusicVolume()) + "";
                                    }
                                }

                            }
                            // 比例-分辨率
                            TextBean ratioBean = DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition());
                            // The ratio option is picked from the ratio list by the saved
                            // position, the same index showVideoRatio uses for the label.
                            dbWorkInfo.videoRatio = ratioBean.radio;
                            dbWorkInfo.resolution = ratioBean.resolution;
                            // 字幕
                            if (CommonSetting.instance().getIsSrt()) {
                                dbWorkInfo.videoSubtitle = FontManager.getInstance().getSubtitle();
                                // The subtitle position is always stored as an empty string; font,
                                // colour and size come from the saved settings.
                                dbWorkInfo.videoSubtitlePosition = "";
                                dbWorkInfo.videoSubtitleColor = CommonSetting.instance().getSrtColor() + "";
                                dbWorkInfo.videoSubtitleSize = CommonSetting.instance().getSrtSize() + "";
                            }

                            // materialPath is never null but is empty unless images were joined,
                            // so image uploads store imagesUrl and every other type stores the
                            // single local video path.
                            if (materialPath != null && materialPath.length() > 0) {
                                dbWorkInfo.imagesUrl = materialPath.toString();
                            } else {
                                dbWorkInfo.videoLocal = finalLocalPath;
                            }
                            LogUtils.saveLogFile2("1306 dbWorkInfo:: " + GsonUtils.beanToJson(dbWorkInfo));
                            // The type is set after the work info is logged, so the logged JSON
                            // does not show this value.
                            dbWorkInfo.type = 1;

                            // The work is saved before MainActivity is opened with index 2.
                            DBManager.getWorkManager().saveWorkInfo(dbWorkInfo);
                            //跳转页面
                            Intent intent = new Intent(MontageTweetActivity.this, MainActivity.class);
                            intent.putExtra("index", 2);
                            startActivity(intent);

                            showToast("任务创建完成");
                        } else {
                            dismissLoading();
                            showToast(baseNetBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String code) {
                        dismissLoading();
                        showToast(code);
                        LogUtils.saveLogFile2("1306 onFailed 注意敏感词:: " + code);
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, code, TITLE);
                    }
                });
            }
        });
    }

    // 清空编辑框文本
    private void onClearTextClick(View v) {
        // Clearing the text also makes the text watcher reset the counter to 0.
        getBinding().etContent.setText("");
    }

    // 打开ai文案生成
    private void openAiCopy(View v) {
        // The launcher's callback writes the returned text into the input box.
        aiCopyLauncher.launch(new Intent(this, AICopyGenerationActivity.class));
    }

    // 打开配音选择列表
    private void openDubbingSelect(View v) {
        startActivity(new Intent(this, SelectDubbingActivity.class));
    }

    // 打开视频设置页面
    private void openVideoSetting(View view) {
        startActivity(new Intent(this, VideoSettingActivity.class));
    }

    /**
     * Sets up the title, counter, launchers, text watcher, example list, source type list and
     * labels; the default material list shown here is the common materials.
     */
    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        getBinding().titleBar.titleText.setText(TITLE);
        // Paired with the unregister in onDestroy so refresh events stop once the screen is gone.
        RxBus.get().register(this);

        // The counter starts at zero, and the input is capped at the same limit the counter shows.
        getBinding().tvCount.setText("0/" + maxTextLength);
        getBinding().etContent.setMaxLength(maxTextLength);

        // Without a key extra the example category falls back to "0".
        categoryKey = getIntent().getStringExtra("key");
        if (StringUtil.isEmpty(categoryKey))
            categoryKey = "0";

        // AndroidX requires launchers to be registered before the activity is started, which is
        // why all four are created here and not in the click handlers.
        aiCopyLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(final ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // The generated text arrives in the result's "key" extra and replaces
                            // the whole input.
                            final String key = result.getData().getStringExtra("key");
                            // 更新到文本编辑
                            getBinding().etContent.setText(key);
                        }
                    }
                });

        materialLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onActivityResult(final ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // A material chosen in LocalMaterialActivity comes back as a
                            // Serializable under "key" and is added only if the adapter does not
                            // already hold it.
                            DBMaterialBean bean = (DBMaterialBean) result.getData().getSerializableExtra("key");
                            if (bean != null && commonMaterialAdapter.getItemPosition(bean) == -1) {
                                // Keeps the list at four entries: from [a, b, c, more] index 2 (c)
                                // is removed, the new bean goes in front, giving [new, a, b, more]
                                // with the placeholder still last.
                                if (commonMaterialAdapter.getItemCount() > 2) {
                                    commonMaterials.remove(commonMaterialAdapter.getItemCount() - 2);
                                }
                                commonMaterials.add(0, bean);
                                // The newly added material becomes the selected one.
                                commonMaterialAdapter.setSelectedPosition(0);
                                commonMaterialAdapter.setList(commonMaterials);

                                // 保存本地
                                SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(commonMaterials));
                            }

                        }
                    }
                });

        videoPickerLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only results with this exact result code and non-null data are handled;
                        // any other return is ignored.
                        if (result.getResultCode() != 19901026 || result.getData() == null)
                            return;
                        // The picker returns its choices as Media items under "select_result";
                        // only the first is used here.
                        ArrayList<Media> selectList = result.getData().getParcelableArrayListExtra("select_result");
                        if (selectList == null)
                            return;
                        LogUtil.debug(GsonUtils.beanToJson(selectList));
                        if (selectList.isEmpty()) return;
                        Media media = selectList.get(0);

                        DBMaterialBean videoBean = new DBMaterialBean();
                        videoBean.setVideourl(media.path);
                        videoBean.setLocalPath(media.path);
                        videoBean.setTitle(media.name);
                        // A count under two means only the placeholder is present, so the video is
                        // inserted in front of it; otherwise the existing video at index 0 is
                        // replaced.
                        if (videoAdapter.getItemCount() < 2) {
                            videoAdapter.addData(0, videoBean);
                        } else {
                            videoAdapter.setData(0, videoBean);
                        }

                    }
                });

        imagePickerLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Same result-code and data checks as the video picker callback.
                        if (result.getResultCode() != 19901026 || result.getData() == null)
                            return;
                        ArrayList<Media> selectList = result.getData().getParcelableArrayListExtra("select_result");
                        if (selectList == null)
                            return;
                        LogUtil.debug(GsonUtils.beanToJson(selectList));
                        if (selectList.isEmpty())
                            return;
                        for (int i = 0; i < selectList.size(); i++) {
                            Media media = selectList.get(i);
                            DBMaterialBean imageBean = new DBMaterialBean();
                            imageBean.setCorverurl(media.path);
                            imageBean.setLocalPath(media.path);
                            imageBean.setTitle(media.name);
                            // Each image is inserted just before the placeholder (count minus
                            // one), so with only the placeholder the first goes to index 0 and the
                            // placeholder stays last.
                            imageAdapter.addData(imageAdapter.getItemCount() - 1, imageBean);
                        }

                    }
                });

        // 文本输入
        getBinding().etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the full current text, so pasted or programmatic changes update the
                // counter too.
                int size = getBinding().etContent.getText().toString().length();
                getBinding().tvCount.setText(size + "/" + maxTextLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Lets the input box scroll inside the scrolling page (see onInputTouch).
        getBinding().etContent.setOnTouchListener(this::onInputTouch);

        // 文案样本
        DataManager.getInstance().loadVideoTextExamples(categoryKey, new DataCallback<List<VideoTextExampleBean>>() {
            // Tapping an example copies its text into the input box.
            @Override
            public void onSuccess(List<VideoTextExampleBean> data) {
                sampleAdapter = new CartoonCopySampleAdapter();
                sampleAdapter.setList(data);
                sampleAdapter.setOnItemClickListener((adapter, view, position) -> onExampleItemClick(data, adapter, view, position));
                getBinding().rvSample.setAdapter(sampleAdapter);
                getBinding().rvSample.setLayoutManager(new LinearLayoutManager(MontageTweetActivity.this, LinearLayoutManager.HORIZONTAL, false));
            }

            // Load errors are ignored; the example list is then left without an adapter.
            @Override
            public void onError(String errorMessage) {

            }
        });

        // 素材类型
        this.textBeans = DataManager.getInstance().getVideoMaterialSources();
        // Tapping a source type switches which material list rvMaterial shows.
        this.typeAdapter = new DurationOptionAdapter();
        typeAdapter.setList(textBeans);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> onTypeItemClick(adapter, view, position));
        getBinding().rvType.setAdapter(typeAdapter);
        getBinding().rvType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // 加载常用素材
        loadCommonMaterials();

        // 绑定事件监听
        bindClickListeners();

        // 显示数字人
        showAnchorInfo();

        // 显示视频比例
        showVideoRatio();

        // 显示背景音乐
        showBgmName();
    }

    /**
     * While the input box can scroll vertically, the parent is told not to intercept the gesture
     * until the finger lifts; returning false lets the edit text still handle the touch.
     */
    private boolean onInputTouch(View view, MotionEvent motionEvent) {
        if (Utils.canVerticalScroll(getBinding().etContent)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);//通知父控件不要干扰
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    // 素材类型点击事件
    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ids other than 1, 2 and 3 only change the selection and leave the current material list
        // in place.
        typeAdapter.setSelectedPosition(position);
        int id = typeAdapter.getItem(position).id;
        switch (id) {
            case 1:
                loadCommonMaterials();
                break;
            case 2:
                setupVideoList();
                break;
            case 3:
                setupImageList();
                break;
            default:
                break;
        }
    }

    // 图片列表
    private void setupImageList() {
        // The adapter is built once, so switching source types and back keeps the images already
        // picked.
        if (imageAdapter == null) {
            imageMaterials.clear();
            DBMaterialBean addBean = new DBMaterialBean();
            // The id -99 marks the add entry, which onImageAddClick checks to open the picker.
            addBean.setId(-99);
            addBean.setTitle("选择图片");
            imageMaterials.add(addBean);

            imageAdapter = new MontageTweetMaterialAdapter();
            // No item starts selected in the image list.
            imageAdapter.setSelectedPosition(-1);
            imageAdapter.setMode(1);
            imageAdapter.setList(imageMaterials);
            // Child clicks remove an image; item clicks open the picker only on the placeholder.
            imageAdapter.setOnItemChildClickListener((adapter, view, position) -> onImageRemoveClick(adapter, view, position));
            imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageAddClick(adapter, view, position));
        }
        getBinding().rvMaterial.setAdapter(imageAdapter);
        if (this.layoutManager == null) {
            this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }
        getBinding().rvMaterial.setLayoutManager(this.layoutManager);
    }

    // 视频列表
    private void setupVideoList() {
        // Built once, like the image list, so a picked video survives switching between source
        // types.
        if (videoAdapter == null) {
            videoMaterials.clear();
            DBMaterialBean addBean = new DBMaterialBean();
            addBean.setId(-99);
            addBean.setTitle("选择视频");
            videoMaterials.add(addBean);

            videoAdapter = new MontageTweetMaterialAdapter();
            videoAdapter.setSelectedPosition(-1);
            videoAdapter.setMode(1);
            videoAdapter.setList(videoMaterials);
            videoAdapter.setOnItemChildClickListener((adapter, view, position) -> onVideoRemoveClick(adapter, view, position));
            videoAdapter.setOnItemClickListener((adapter, view, position) -> onVideoItemClick(adapter, view, position));
        }
        getBinding().rvMaterial.setAdapter(videoAdapter);
        if (this.layoutManager == null) {
            this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }
        getBinding().rvMaterial.setLayoutManager(this.layoutManager);
    }

    // 常用素材列表
    private void loadCommonMaterials() {
        // The first call builds the list from the saved JSON or from the repository; later calls
        // only reattach the existing adapter.
        if (commonMaterialAdapter == null) {
            final List<DBMaterialBean> materials = new ArrayList<>();
            // An empty saved value means nothing has been stored yet, so materials are loaded from
            // MaterialRepository.
            String value = (String) SPUtils.get("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", "");
            if (StringUtil.isEmpty(value)) {
                MaterialRepository.getInstance().loadMaterials(this, new DataCallback<List<DBMaterialBean>>() {
                    @Override
                    public void onSuccess(List<DBMaterialBean> data) {
                        materials.addAll(data);
                        // 显示常用素材
                        showCommonMaterials(materials);

                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });
            } else {
                // The saved JSON already ends with the placeholder, which showCommonMaterials
                // marks again as the last entry.
                materials.addAll(GsonUtils.jsonToList(value, DBMaterialBean.class));
                // 显示常用素材
                showCommonMaterials(materials);
            }
        } else {
            getBinding().rvMaterial.setAdapter(commonMaterialAdapter);
            if (this.layoutManager == null) {
                this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            }
            getBinding().rvMaterial.setLayoutManager(this.layoutManager);
        }
    }

    // 显示常用素材
    private void showCommonMaterials(List<DBMaterialBean> materials) {
        // Keeps at most the first four materials and then overwrites the last kept one as the
        // "more" placeholder; with six materials, three real ones remain plus the placeholder.
        commonMaterials.clear();
        if (materials.size() < 4) {
            commonMaterials.addAll(materials);
        } else {
            for (int i = 0; i < 4; i++) {
                commonMaterials.add(materials.get(i));
            }
        }
        // With no materials, a blank bean is added so there is always an entry to become the
        // placeholder.
        if (commonMaterials.isEmpty()) {
            commonMaterials.add(new DBMaterialBean());
        }
        DBMaterialBean b = commonMaterials.get(commonMaterials.size() - 1);
        b.setId(-99);
        b.setTitle("更多视频");
        // A new adapter is created on each call, replacing any earlier one.
        commonMaterialAdapter = new MontageTweetMaterialAdapter();
        commonMaterialAdapter.setList(commonMaterials);
        commonMaterialAdapter.setOnItemClickListener((adapter, view, position) -> onCommonMaterialClick(adapter, view, position));
        getBinding().rvMaterial.setAdapter(commonMaterialAdapter);
        if (this.layoutManager == null) {
            this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }
        getBinding().rvMaterial.setLayoutManager(this.layoutManager);

        // 保存本地
        SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(commonMaterials));
    }

    // 显示视频比例
    private void showVideoRatio() {
        // The saved position indexes the same ratio list used when submitting.
        List<TextBean> textBeans = DataManager.getInstance().getRatioOptions();
        int position = CommonSetting.instance().getVideoRadioPosition();
        String title = textBeans.get(position).title;
        getBinding().tvRatio.setText(title);
    }

    // 显示背景音乐
    private void showBgmName() {
        String title = CommonSetting.instance().getBackgroundMusicName();
        // Shows "无" when there is no music name or background music is turned off.
        String text = StringUtil.isEmpty(title) || !CommonSetting.instance().getIsBackgroundMusic() ? "无" : title;
        getBinding().tvBgm.setText(text);
    }

    @SuppressLint("SetTextI18n")
    private void showAnchorInfo() {
        // The label is updated only when the current anchor and its nested data are present; the
        // name is then looked up again with findByName, and the speed comes from AnchorManager.
        AnchorData crruAnchor = AnchorManager.getInstance().getCurrentAnchor();
        if (crruAnchor != null && crruAnchor.getData() != null && crruAnchor.getData().getAnchor() != null) {
            String name = crruAnchor.getData().getAnchor().getName();
            AnchorData data = AnchorManager.getInstance().findByName(name);
            getBinding().tvAnchorName.setText(data.getData().getAnchor().getName());
            getBinding().tvSpeed.setText(AnchorManager.getInstance().getSpeed() + "");
        }
    }

    // 常用素材click
    private void onCommonMaterialClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.debug("initMontageTweetBeans");
        // The placeholder opens LocalMaterialActivity through materialLauncher, whose result is
        // handled in the callback registered in initView; any other item just becomes the
        // selection.
        if (commonMaterialAdapter.getItem(position).getId() == -99) {
            // 弹出更多视频
            Intent intent = new Intent();
            intent.setClass(this, LocalMaterialActivity.class);
            materialLauncher.launch(intent);
        } else {
            commonMaterialAdapter.setSelectedPosition(position);
        }
    }

    // 视频列表点击
    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.debug("initMaterial2");
        DBMaterialBean material = videoAdapter.getItem(position);
        // Only the placeholder reacts to a tap; tapping the picked video does nothing.
        if (material.getId() == -99) {
            openVideoPicker();
            return;
        }
    }

    // 移除视频
    private void onVideoRemoveClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a click on the child view with id tv removes the item.
        if (view.getId() == R.id.tv) {
            videoAdapter.removeAt(position);
        }
    }

    // 图片选择
    private void onImageAddClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.debug("initMaterial3");
        DBMaterialBean material = imageAdapter.getItem(position);
        if (material.getId() == -99) {
            openImagePicker();
            return;
        }
    }

    // 移除图片
    private void onImageRemoveClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv) {
            imageAdapter.removeAt(position);
        }
    }


    // 点击例子，选中文案
    private void onExampleItemClick(List<VideoTextExampleBean> data, BaseQuickAdapter adapter, View view, int position) {
        // The clicked example's text replaces the input.
        final VideoTextExampleBean example = data.get(position);
        getBinding().etContent.setText(example.getExample_text());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }


    // 打开背景音乐选择
    private void openBgmSelect(View v) {
        startActivity(new Intent(MontageTweetActivity.this, SelectBgmActivity.class));
    }

    // 打开视频选择
    private void openVideoPicker() {
        // Without the all-files storage permission, the user is sent to the permission screen with
        // a reason, and the picker is not opened.
        if (!PermissionUtils.checkPermission(MontageTweetActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> message = new ArrayList<>();
            message.add("存储权限用于选择视频素材");
            ArrayList<String> title = new ArrayList<>();
            title.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(MontageTweetActivity.this, message, title);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        // The picker is opened in the video mode value with a limit of one item.
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", 1);
        videoPickerLauncher.launch(intent);
    }

    // 选择多个图片
    private void openImagePicker() {
        if (!PermissionUtils.checkPermission(MontageTweetActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> message = new ArrayList<>();
            message.add("存储权限用于选择图片素材");
            ArrayList<String> title = new ArrayList<>();
            title.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(MontageTweetActivity.this, message, title);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        // The image picker uses a different mode value from the video picker.
        intent.putExtra("select_mode", 100);
        // The item count includes the add entry, which is not counted. A maximum of 9 with two
        // images picked (count 3) lets the picker return 7 more.
        intent.putExtra("max_select_count", AppConfig.getInstance().getMaxSelectCount() - (imageAdapter.getItemCount() - 1));
        imagePickerLauncher.launch(intent);
    }

    /**
     * Receives "refresh" events on the main thread so the labels can be updated directly.
     */
    @com.hwangjr.rxbus.annotation.Subscribe(
            tags = {@com.hwangjr.rxbus.annotation.Tag("refresh")},
            thread = com.hwangjr.rxbus.thread.EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        // Each event type refreshes one label or the input text; the "srt" type refreshes the
        // ratio label, and unknown types are ignored.
        String key = event.type;
        if (key.equals("anchor")) {
            // 显示数字人
            showAnchorInfo();
        } else if (key.equals("music")) {
            // 显示背景音乐
            showBgmName();
        } else if (key.equals("srt")) {
            // 显示视频比例
            showVideoRatio();
        } else if (key.equals("textChange")) {
            // 选择的文案更改
            setInputText(event.getValue());
        }
    }

    /**
     * Used for "textChange" events; the text watcher then updates the counter.
     */
    private void setInputText(String text) {
        getBinding().etContent.setText(text);
    }

}
