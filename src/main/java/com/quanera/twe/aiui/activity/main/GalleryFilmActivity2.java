/*
 * Collects video script text and a choice of material, then submits an image-and-text video
 * generation request. initView registers the result launchers, builds the creation-mode tabs,
 * loads painting styles, fills the voice, music and ratio labels, and opens input mode. The input
 * and AI-writing modes share one EditText and swap its content through inputText and savedText.
 * Each tab puts a different adapter into the single material list. Apply calls submitGeneration,
 * which uploads album video or images first and calls itself again once the uploads finish, then
 * runs a sensitivity check and sends request "1035". RxBus "refresh" events keep the labels
 * current between register in initView and unregister in onDestroy.
 */
package com.quanera.twe.aiui.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.activity.LocalMaterialActivity;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.SelectBgmActivity;
import com.quanera.twe.aiui.activity.SelectDubbingActivity;
import com.quanera.twe.aiui.activity.VideoSettingActivity;
import com.quanera.twe.aiui.adapter.rv.CartoonTweetStyleAdapter;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.aiui.adapter.rv.MontageTweetMaterialAdapter;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.aiui.extract.ExtractCopyActivity;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.MaterialRepository;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.TextBean;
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
import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.anchor.PromptFilter;
import com.quanera.twe.widget.ChineseNumberEditText;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 图文成片页面
 */
public class GalleryFilmActivity2 extends BaseActivity {

    /**
     * Tab strip of creation modes; the id of the selected entry decides which adapter fills
     * mMaterialRv and which branch submitGeneration takes.
     */
    @BindView(R.id.material_tab_rv)
    RecyclerView mMaterialTabRv;
    @BindView(R.id.tv_input_text)
    TextView mInputTextTv;
    @BindView(R.id.tv_ai_text)
    TextView mAiTextTv;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tv_one_click)
    TextView mTvOneClick;
    @BindView(R.id.tv_apply)
    TextView mTvApply;
    /**
     * Single editor shared by both text modes; its content is swapped rather than kept in two
     * views.
     */
    @BindView(R.id.et)
    ChineseNumberEditText mInputEt;
    /**
     * Input menu whose visibility also serves as the mode flag: VISIBLE means input mode, GONE
     * means AI-writing mode. The click handler and the text watcher both read it.
     */
    @BindView(R.id.rl_intput_menu)
    RelativeLayout mInputMenuRl;
    @BindView(R.id.tv_text_num)
    TextView mTextNumTv;
    @BindView(R.id.dubbing_tv)
    TextView mDubbingTv;
    @BindView(R.id.pace_tv)
    TextView mPaceTv;
    @BindView(R.id.video_tv)
    TextView mVideoTv;
    @BindView(R.id.audio_tv)
    TextView mAudioTv;
    /**
     * One RecyclerView reused for styles, common videos, album video and images by replacing its
     * adapter on each tab change.
     */
    @BindView(R.id.material_rv)
    RecyclerView mMaterialRv;
    private LoadingDialog3 progressDialog;
    DurationOptionAdapter durationTabAdapter;
    MontageTweetMaterialAdapter videoMaterialAdapter;
    CartoonTweetStyleAdapter styleAdapter;
    private final String pageName = "图文成片-输入文案";
    /**
     * Text kept for input mode while AI-writing mode is on screen; restored by showInputMode.
     */
    private String inputText = "";
    /**
     * Text kept for AI-writing mode while input mode is on screen; restored by showAiTextMode.
     */
    private String savedText = "";
    /**
     * This is the starting value. initView replaces the field with AppConfig's maximum before
     * passing it to setMaxLength.
     */
    private int maxTextLength = 4500;// 限制输入4500字
    /**
     * Looks the current anchor up again by its name so the label shows the manager's fresh entry.
     * Returns early without touching the labels when the anchor or any nested part is null, then
     * shows the name and the manager's speed.
     */
    @SuppressLint("SetTextI18n")
    private void refreshAnchor(){
        AnchorData anchorData = AnchorManager.getInstance().getCurrentAnchor();

        if (anchorData == null || anchorData.getData() == null || anchorData.getData().getAnchor() == null) {
            return;
        }

        String oldName = anchorData.getData().getAnchor().getName();
        // 重新获取
        AnchorData newAnchorData = AnchorManager.getInstance().findByName(oldName);
        mDubbingTv.setText(newAnchorData.getData().getAnchor().getName());

        mPaceTv.setText(AnchorManager.getInstance().getSpeed()+"");
    }
    /**
     * Shows "无" when no music name is stored or background music is switched off, so a saved name
     * is hidden while music is disabled.
     */
    private void refreshBgMusic(){
        String name = CommonSetting.instance().getBackgroundMusicName();
        if (StringUtil.isEmpty(name) || !CommonSetting.instance().getIsBackgroundMusic()) {
            name = "无";
        }
        mAudioTv.setText(name);
    }
    /**
     * Checks run in order: empty text, an already running generation task, then login. Only when
     * all pass does it open the confirmation page with prompt id "31" and key "1038"; the text
     * that comes back is handled by onConfirmResult.
     */
    private void goToConfirmation() {
        String content = mInputEt.getText().toString();
        if (StringUtil.isEmpty(content)) {
            Toaster.show("请输入文本");
            return;
        }
        if (GenerationTaskManager.getInstance().isRunning()) {
            Toaster.show("已有正在执行的任务");
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            Utils.goLogin(this);
            return;
        }
        ParamsInfos info = new ParamsInfos();
        info.content = content;
        info.promptId = "31";
        Intent intent = new Intent(this, GalleryFilmConfirmationActivity.class);
        intent.putExtra("key", "1038");
        intent.putExtra("key_type", "图文成片-AI写文案");
        intent.putExtra("key_index", info);
        confirmLauncher.launch(intent);
    }
    /**
     * Tab entries; their ids 0 to 3 select styles, common videos, album video and images in
     * onTabClick and submitGeneration.
     */
    List<TextBean> creationModes;
    /**
     * Switches to input mode by storing the editor's current AI text in savedText and showing
     * inputText. The menu becomes visible before setText, so the text watcher also refreshes the
     * counter for the new content.
     */
    private void showInputMode() {
        mInputTextTv.setBackgroundResource(R.drawable.rect_ffe4eaf8_r10);
        mInputTextTv.setTextColor(getColor(R.color.white));

        mAiTextTv.setBackground(null);
        mAiTextTv.setTextColor(getColor(R.color.title_color));

        mInputMenuRl.setVisibility(View.VISIBLE);
        mInputEt.setHint(getString(R.string.string_input_hint));
        // Must be read before the setText below, which would otherwise overwrite the AI text
        // before it is saved.
        savedText = mInputEt.getText().toString();
        mInputEt.setText(inputText);
        if (StringUtil.isNotEmpty(inputText)) {
            mTextNumTv.setText(inputText.length() + "/" + maxTextLength);
            if (!StringUtil.isEmpty(inputText)) {
                mInputEt.setSelection(inputText.length());
            }
        }
        mTvOneClick.setVisibility(View.GONE);
        mTvApply.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of showInputMode: keeps the editor's current content as inputText and shows
     * savedText. The menu is hidden first so the watcher stops updating the character counter
     * while AI text is shown.
     */
    private void showAiTextMode() {
        mAiTextTv.setBackgroundResource(R.drawable.rect_ffe4eaf8_r10);
        mAiTextTv.setTextColor(getColor(R.color.white));

        mInputTextTv.setBackground(null);
        mInputTextTv.setTextColor(getColor(R.color.title_color));

        mInputMenuRl.setVisibility(View.GONE);
        mInputEt.setHint(getString(R.string.string_ai_hint));
        inputText = mInputEt.getText().toString();
        mInputEt.setText(savedText);
        if (!StringUtil.isEmpty(savedText)) {
            mInputEt.setSelection(savedText.length());
        }
        mTvOneClick.setVisibility(View.VISIBLE);
        mTvApply.setVisibility(View.GONE);
    }
    //region tab适配器
    private void onTabClick(BaseQuickAdapter adapter, View view, int position) {
        durationTabAdapter.setSelectedPosition(position);
        TextBean info = (TextBean) durationTabAdapter.getItem(position);
        switch (info.id) {
            case 1:
                setupCommonMaterials();
                break;
            case 2:
                setupVideoMaterials();
                break;
            case 3:
                setupImageMaterials();
                break;
            case 0:
                loadStyles();
                break;
        }
    }
    //endregion

    //region 绘画风格
    private void loadStyles() {
        // On each success builds a new style adapter and a new horizontal layout manager and
        // selects the first style; on error only a toast is shown and the list keeps its previous
        // adapter.
        DataManager.getInstance().loadPaintingStyles(new DataCallback<List<PaintingStyleBean>>() {
            @Override
            public void onSuccess(List<PaintingStyleBean> data) {
                styleAdapter = new CartoonTweetStyleAdapter();
                styleAdapter.setList(data);
                mMaterialRv.setAdapter(styleAdapter);
                styleAdapter.setOnItemClickListener(GalleryFilmActivity2.this::onStyleItemClick);
                // Replaces the shared layoutManager field, which the other material setups then
                // reuse instead of creating their own.
                layoutManager =new LinearLayoutManager(GalleryFilmActivity2.this, RecyclerView.HORIZONTAL, false);
                mMaterialRv.setLayoutManager(layoutManager);
                // 默认选中第一个
                styleAdapter.setSelected(0);
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    private void onStyleItemClick(BaseQuickAdapter adapter, View view, int position) {

        styleAdapter.setSelected(position);
    }
    //endregion

    private LinearLayoutManager layoutManager;
    /**
     * Common video list: at most four entries, the last of which is turned into the "更多视频" button
     * with id -99. It is stored in SPUtils as JSON, the button included.
     */
    private final List<DBMaterialBean> commonlyUsedVideos = new ArrayList<>();
    MontageTweetMaterialAdapter commonMaterialAdapter;

    /**
     * The -99 entry opens the local material page, whose pick is handled by localMaterialLauncher;
     * any other entry just becomes the selection.
     */
    private void onCommonItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.log("initMontageTweetBeans");
        DBMaterialBean info = commonMaterialAdapter.getItem(position);
        if (info.getId() == -99) {
            Intent intent = new Intent();
            intent.setClass(this, LocalMaterialActivity.class);
            localMaterialLauncher.launch(intent);
        } else {
            commonMaterialAdapter.setSelectedPosition(position);
        }
    }
    /**
     * Keeps at most the first four entries and relabels the last kept one as the button. For a
     * list of six, entries 0 to 2 stay as videos and entry 3 becomes the button. The list must not
     * be empty, because the last element is read unconditionally.
     */
    private void showCommonMaterials(List<DBMaterialBean> list) {
        commonlyUsedVideos.clear();

        if (list.size() < 4) {
            commonlyUsedVideos.addAll(list);
        } else {
            for (int i = 0; i < 4; i++) {
                commonlyUsedVideos.add(list.get(i));
            }
        }

        // The bean is changed in place, so the JSON saved below already holds the -99 entry; on
        // the next load from SPUtils that same entry is relabelled again.
        DBMaterialBean uploadBtn = commonlyUsedVideos.get(commonlyUsedVideos.size() - 1);
        uploadBtn.setId(-99);
        uploadBtn.setTitle("更多视频");

        commonMaterialAdapter = new MontageTweetMaterialAdapter();
        commonMaterialAdapter.setList(commonlyUsedVideos);
        commonMaterialAdapter.setOnItemClickListener(this::onCommonItemClick);
        mMaterialRv.setAdapter(commonMaterialAdapter);

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        }
        mMaterialRv.setLayoutManager(layoutManager);
        SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(this.commonlyUsedVideos));
    }
    /**
     * First call: reads the saved JSON, or when none is stored loads default materials
     * asynchronously and shows them in the callback. A failed default load leaves the list without
     * an adapter. Later calls only reattach the existing adapter and layout manager.
     */
    private void setupCommonMaterials() {
        if (commonMaterialAdapter == null) {
            List<DBMaterialBean> list = new ArrayList<>();

            String localMaterialList = (String) SPUtils.get("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", "");
            if (StringUtil.isEmpty(localMaterialList)) {
                // 取默认的
                MaterialRepository.getInstance().loadDefaultMaterials(this, new DataCallback<List<DBMaterialBean>>() {
                    @Override
                    public void onSuccess(List<DBMaterialBean> data) {
                        list.addAll(data);
                        showCommonMaterials(list);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                return;
            } else {
                list.addAll(GsonUtils.jsonToList(localMaterialList, DBMaterialBean.class));
            }
            showCommonMaterials(list);
            return;
        }

        mMaterialRv.setAdapter(commonMaterialAdapter);
        if (layoutManager == null) {
            layoutManager =new LinearLayoutManager(GalleryFilmActivity2.this, RecyclerView.HORIZONTAL, false);
        }
        mMaterialRv.setLayoutManager(layoutManager);

    }
    /**
     * Only the -99 button reacts by opening the video picker; taps on a picked video do nothing.
     */
    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.log("initMaterial2");
        DBMaterialBean info = videoMaterialAdapter.getItem(position);
        if (info.getId() == -99) {// 上传
            pickVideo();
        }
    }
    /**
     * When the storage permission is missing it opens the permission page and returns, so the user
     * must tap again afterwards. Otherwise it starts the picker with mode 102 and a single
     * selection; the result arrives in videoPickLauncher.
     */
    private void pickVideo() {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> des = new ArrayList<>();
            des.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, des, permissions);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", 1);
        videoPickLauncher.launch(intent);
    }
    /**
     * Only a tap on the child view with id tv removes the row.
     */
    private void onVideoItemRemove(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv) {
            videoMaterialAdapter.removeAt(position);
        }
    }
    /**
     * Album video list: the -99 "选择视频" button, with at most one picked video placed before it at
     * position 0.
     */
    private final List<DBMaterialBean> videoMaterialList = new ArrayList<>();
    /**
     * Built once with no selection (-1) and adapter mode 1; later tab visits reattach the same
     * adapter, so a picked video survives tab changes.
     */
    private void setupVideoMaterials() {
        if (videoMaterialAdapter == null) {
            videoMaterialList.clear();

            DBMaterialBean uploadBtn = new DBMaterialBean();
            uploadBtn.setId(-99);
            uploadBtn.setTitle("选择视频");
            videoMaterialList.add(uploadBtn);

            videoMaterialAdapter = new MontageTweetMaterialAdapter();
            videoMaterialAdapter.setSelectedPosition(-1);// 默认-1
            videoMaterialAdapter.setMode(1);
            videoMaterialAdapter.setList(videoMaterialList);
            videoMaterialAdapter.setOnItemChildClickListener(this::onVideoItemRemove);
            videoMaterialAdapter.setOnItemClickListener(this::onVideoItemClick);
        }

        mMaterialRv.setAdapter(videoMaterialAdapter);
        if (layoutManager == null) {
            layoutManager =new LinearLayoutManager(GalleryFilmActivity2.this, RecyclerView.HORIZONTAL, false);
        }
        mMaterialRv.setLayoutManager(layoutManager);

    }
    //region 选择图片
    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.log("initMaterial3");
        DBMaterialBean info = imageMaterialAdapter.getItem(position);
        if (info.getId() == -99) {// 上传
            pickImage();
        }
    }

    /**
     * Same permission gate as pickVideo; the picker starts in mode 100 with a limit based on the
     * images already listed.
     */
    private void pickImage() {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> des = new ArrayList<>();
            des.add("存储权限用于选择图片素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, des, permissions);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        // The adapter count includes the trailing '选择图片' entry, so it is left out. A maximum
        // of 9 with 3 images plus the entry allows 9 - 3 = 6 more.
        intent.putExtra("max_select_count", AppConfig.getInstance().getMaxImageCount() - (imageMaterialAdapter.getItemCount() - 1));
        imagePickLauncher.launch(intent);
    }
    /**
     * Removes the row only when its child view with id tv is tapped.
     */
    private void onImageItemRemove(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv) {
            imageMaterialAdapter.removeAt(position);
        }
    }
    /**
     * Image list with the "选择图片" button always last; picked images sit at positions 0 to count-2,
     * which uploadImages and submitGeneration rely on.
     */
    private final List<DBMaterialBean> imageMaterialList = new ArrayList<>();
    MontageTweetMaterialAdapter imageMaterialAdapter;
    /**
     * Built once with no selection and mode 1, like the video adapter, so picked images persist
     * across tab switches.
     */
    private void setupImageMaterials() {
        if (imageMaterialAdapter == null) {
            imageMaterialList.clear();

            DBMaterialBean uploadBtn = new DBMaterialBean();
            uploadBtn.setId(-99);
            uploadBtn.setTitle("选择图片");
            imageMaterialList.add(uploadBtn);

            imageMaterialAdapter = new MontageTweetMaterialAdapter();
            imageMaterialAdapter.setSelectedPosition(-1);// 默认-1
            imageMaterialAdapter.setMode(1);
            imageMaterialAdapter.setList(imageMaterialList);
            imageMaterialAdapter.setOnItemChildClickListener(this::onImageItemRemove);
            imageMaterialAdapter.setOnItemClickListener(this::onImageItemClick);
        }

        mMaterialRv.setAdapter(imageMaterialAdapter);
        if (layoutManager == null) {
            layoutManager =new LinearLayoutManager(GalleryFilmActivity2.this, RecyclerView.HORIZONTAL, false);
        }
        mMaterialRv.setLayoutManager(layoutManager);
    }
    //endregion

    //region select key result
    private ActivityResultLauncher<Intent> confirmLauncher;
    /**
     * Launchers are created in initView and used by the pick and confirmation flows; each result
     * callback is described where it is registered.
     */
    private ActivityResultLauncher<Intent> videoPickLauncher;
    private ActivityResultLauncher<Intent> imagePickLauncher;
    private ActivityResultLauncher<Intent> localMaterialLauncher;

    /**
     * Accepts only RESULT_OK with data; the returned "key" text becomes inputText and input mode
     * is shown, which puts that text into the editor.
     */
    private void onConfirmResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            inputText = result.getData().getStringExtra("key");
            showInputMode();
        }
    }


    //endregion
    private void openExtract(int type) {
        Intent intent = new Intent(this, ExtractCopyActivity.class);
        intent.putExtra("key", type);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_film;
    }
    /**
     * Uses the stored ratio position as an index into the ratio options and shows that entry's
     * title; submitGeneration sends the id of the same entry.
     */
    private void refreshRatio(){
        String title = ((TextBean) DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition())).title;
        mVideoTv.setText(title);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        // Registers this activity on RxBus here; onDestroy unregisters it, so refresh events
        // arrive only between the two.
        applyImmersionBarForView(findViewById(R.id.include_title));
        mTitleTv.setText("图文成片");

        RxBus.get().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Text passed in by the caller becomes the starting inputText shown by showInputMode
            // at the end of setup.
            inputText = intent.getStringExtra("key");
        }

        // Launchers are registered during setup so that every later click or result path finds
        // them already created.
        confirmLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onConfirmResult(result)
        );

        // 初始化 ActivityResultLauncher
        localMaterialLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK is handled; a non-null material that the adapter cannot
                        // already find is put first in the common list and selected.
                        if (result.getResultCode() == RESULT_OK) {
                            DBMaterialBean material = (DBMaterialBean) result.getData().getSerializableExtra("key");
                            if (material != null) {
                                // 检查列表中是否已经存在相同的数据
                                int isExit = commonMaterialAdapter.getItemPosition(material);
                                if (isExit == -1) {
                                    // 当已存在2个视频的时候，移除一个
                                    if (commonMaterialAdapter.getItemCount() > 2) {
                                        commonlyUsedVideos.remove(commonMaterialAdapter.getItemCount() - 2);
                                    }
                                    commonlyUsedVideos.add(0, material);// 新添加的放置在列表首位
                                    // 将选中的位置置于首位
                                    commonMaterialAdapter.setSelectedPosition(0);
                                    // Redraws every row after the list edit, then saves the new
                                    // order to SPUtils so the next visit starts from it.
                                    commonMaterialAdapter.notifyDataSetChanged();
                                    SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(commonlyUsedVideos));
                                }
                            }
                        }
                    }
                }
        );

        // 视频结果
        videoPickLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only result code 19901026 with data is processed; any other return from
                        // the picker is ignored.
                        if (result.getResultCode() == 19901026 && result.getData() != null) {
                            // 在这里处理选中的媒体数据
                            ArrayList<Media> mediaList = result.getData().getParcelableArrayListExtra("select_result");
                            if (mediaList != null){
                                LogUtil.log(GsonUtils.beanToJson(mediaList));
                                if (!mediaList.isEmpty()) {
                                    Media media = mediaList.get(0);
                                    DBMaterialBean _info = new DBMaterialBean();
                                    _info.setVideourl(media.path);
                                    _info.setLocalPath(media.path);
                                    _info.setTitle(media.name);
                                    // A count below 2 means only the button is present, so the
                                    // video is inserted at 0; otherwise entry 0 is replaced,
                                    // keeping at most one video in the list.
                                    if (videoMaterialAdapter.getItemCount() < 2) {
                                        videoMaterialAdapter.addData(0, _info);
                                    }else{
                                        videoMaterialAdapter.setData(0, _info);
                                    }
                                }
                            }
                        }
                    }
                }
        );
        imagePickLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Same result-code rule as the video picker; every returned image is
                        // appended before the button.
                        if (result.getResultCode() == 19901026 && result.getData() != null) {
                            // 在这里处理选中的媒体数据
                            ArrayList<Media> mediaList = result.getData().getParcelableArrayListExtra("select_result");
                            if (mediaList != null) {
                                LogUtil.log(GsonUtils.beanToJson(mediaList));
                                if (!mediaList.isEmpty()) {
                                    for (int i = 0; i < mediaList.size(); i++) {
                                        // 在这里处理选中的媒体数据
                                        Media media = mediaList.get(i);
                                        DBMaterialBean _info = new DBMaterialBean();
                                        _info.setCorverurl(media.path);
                                        _info.setLocalPath(media.path);
                                        _info.setTitle(media.name);
                                        // The insert index is recomputed each pass, so images keep
                                        // their pick order: [button] with picks P, Q becomes [P,
                                        // button] and then [P, Q, button].
                                        imageMaterialAdapter.addData(imageMaterialAdapter.getItemCount() - 1, _info);
                                    }
                                }
                            }
                        }
                    }
                }
        );

        // Applies the configured maximum to the editor so typing cannot exceed the length
        // submitGeneration later checks.
        maxTextLength = AppConfig.getInstance().getMaxTextLength();
        mInputEt.setMaxLength(maxTextLength);
        mInputEt.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Counter updates only in input mode, using the mode flag from the menu
                // visibility.
                if (mInputMenuRl.getVisibility() == View.VISIBLE) {
                    int len = mInputEt.getText().toString().length();
                    mTextNumTv.setText(len + "/" + maxTextLength);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }
        });
        // While the editor can scroll vertically, the parent is told not to intercept touches so
        // the drag scrolls the text, and interception is allowed again on ACTION_UP. Returning
        // false leaves normal editor handling in place.
        mInputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et) {
                    if (Utils.canVerticalScroll(mInputEt)) {
                        // 只有在文本能滚动的情况下，父元素才禁止拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // Reads the same configured maximum again.
        maxTextLength = AppConfig.getInstance().getMaxTextLength();
        // Initial button state; showInputMode at the end of setup switches these two buttons
        // around.
        mTvOneClick.setVisibility(View.VISIBLE);
        mTvApply.setVisibility(View.GONE);

        creationModes = DataManager.getInstance().getCreationModes();

        // Tab adapter over the creation modes; tapping a tab goes through onTabClick.
        durationTabAdapter = new DurationOptionAdapter(R.layout.item_video_duration_select2);
        durationTabAdapter.setList(creationModes);
        durationTabAdapter.setOnItemClickListener(this::onTabClick);
        mMaterialTabRv.setAdapter(durationTabAdapter);
        mMaterialTabRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Loads painting styles at startup and then fills the voice, music and ratio labels from
        // current settings.
        loadStyles();
        refreshAnchor();
        refreshBgMusic();
        refreshRatio();

        // 默认
        showInputMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus stops delivering to a destroyed
        // activity.
        RxBus.get().unregister(this);
    }

    /**
     * Handles "refresh" events on the main thread by type: "anchor", "music", "srt" refresh the
     * matching label and "textChange" replaces the editor text. Other types, such as the
     * "REFRESH_WORK_LIST" event this page posts after submitting, fall through with no effect.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag(value = "refresh")})
    public void onRefresh(RefreshEvent event) {
        String action = event.type;
        if (action.equals("anchor")) {
            refreshAnchor();
        } else if (action.equals("music")) {
            refreshBgMusic();
        } else if (action.equals("srt")) {
            refreshRatio();
        }
        else if (action.equals("textChange")) {
            setInputText(event.getContent());
        }
    }
    /**
     * Replaces only the editor content; inputText and savedText change only on the next mode
     * switch or button press.
     */
    private void setInputText(String text){
        mInputEt.setText(text);
    }
    //region 上传 到 提交
    int pendingUploadCount = 0;
    // 单个视频
    private String uploadedVideoUrl = null;
    /**
     * Local path of the video whose upload produced uploadedVideoUrl; the cached URL is reused
     * only while the picked path equals this one.
     */
    private String uploadedVideoPath = null;
    // 缓存已上传的URL
    private List<String> uploadedImageUrls = new ArrayList<>();
    /**
     * Paths of the last image batch, index-aligned with uploadedImageUrls; a null URL list means
     * that batch failed and must be uploaded again.
     */
    private List<String> uploadedImagePaths = new ArrayList<>();

    /**
     * Creates the progress dialog on first use and resets its text to 0% for each upload.
     */
    private void showUploadDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog3(this);
        }
        progressDialog.showMessage("上传中:0%");
    }

    /**
     * Uploads one image under a random UUID name with the "png" type into "generate_video". Each
     * success stores its URL at the image's own index and lowers the pending count; at zero
     * submitGeneration runs again and finds a full cache. A failure nulls the URL list, so later
     * successes return early and the next submit starts a new batch. Results are ignored once the
     * activity is finishing.
     */
    private void uploadImage(String content,
                             DBMaterialBean model,
                             int position) {
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance().upload(model.getLocalPath(),
                "generate_video",
                uuid.toString(),
                "png",
                null,
                new UploadCallback() {
                    @Override
                    public void onProgress(float ratio) {

                    }

                    @Override
                    public void onComplete(boolean success, String message, String url) {
                        if (isFinishing()) {
                            return;
                        }
                        if (success) {
                            // 之前已有图片上传失败，列表已被清空
                            if (uploadedImageUrls == null) {
                                return;
                            }
                            // 更新到列表
                            uploadedImageUrls.set(position, url);

                            pendingUploadCount--;
                            if (pendingUploadCount <= 0) {
                                // 所有图片上传完成，重新调用生成
                                submitGeneration(content);
                            }
                        } else {
                            showToast("上传失败，请重试");
                            dismissLoading();
                            uploadedImageUrls = null;
                        }
                    }
                }
        );
    }

    private void uploadImages(String content, int count) {
        showLoading("请稍后...");

        // Prefilled with nulls so each callback can set its own index whatever the completion
        // order; a count of 3 gives [null, null, null].
        uploadedImageUrls = new ArrayList<>(Collections.nCopies(count, null));

        // The counter is set before any upload starts, so an early completion cannot bring it to
        // zero too soon.
        pendingUploadCount = count;

        for (int i = 0; i < count; i++) {
            // Positions 0 to count-1 are the picked images, because the button is always the last
            // item.
            DBMaterialBean model = imageMaterialAdapter.getItem(i);
            uploadImage(content, model, i);
        }
    }

    // 提交
    private void submitGeneration(String content) {

        //判断字数
        if (content.length() > AppConfig.getInstance().getMaxTextLength()) {
            showToast("字符超限了");
            return;
        }

        // Login is checked after the length, so over-long text is reported even to a signed-out
        // user.
        if (!UserManager.getInstance().isLoggedIn()) {
            Utils.goLogin(this);
            return;
        }

        List<String> urls = new ArrayList<>();
        TextBean _info = durationTabAdapter.getSelectedItem();
        int type = 3;
        if (_info.id == 1) {// 常用视频素材
            // For common videos the selected entry's video URL is sent directly; no selection
            // stops with a toast.
            DBMaterialBean model = commonMaterialAdapter.getSelectedItem();
            if (model == null) {
                showToast("请选择视频素材");
                return;
            }
            type = 2;
            urls.add(model.getVideourl());
        } else if (_info.id == 2) {// 相册视频
            // Position 0 holds the picked video or, when none is picked, the button, which was
            // built without a local path; an empty path therefore means no video is chosen.
            DBMaterialBean model = videoMaterialAdapter.getItem(0);
            if (model == null || StringUtil.isEmpty(model.getLocalPath())) {
                showToast("请选择相册视频");
                return;
            }
            type = 2;

            String currentPath = model.getLocalPath();
            // The upload happens while no URL is cached or the cached URL belongs to a different
            // video. Otherwise the cached URL is sent.
            if (StringUtil.isEmpty(uploadedVideoUrl) || !currentPath.equals(uploadedVideoPath)) {
                // Shows progress at 0% before the video upload starts; onProgress then updates the
                // same dialog.
                showUploadDialog();

                UUID uuid = UUID.randomUUID();
                UploadManager.getInstance().upload(currentPath,
                        "generate_video",
                        uuid.toString(),
                        "mp4",
                        null,
                        new UploadCallback() {
                            @Override
                            public void onProgress(float ratio) {
                                // Progress is posted to the UI thread before the dialog is
                                // touched; a ratio of 0.5 shows "上传中:50%".
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("DefaultLocale")
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            if (progressDialog != null) {
                                                progressDialog.showMessage("上传中:" + (int) (ratio * 100.0F) + "%");
                                            }
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onComplete(boolean success, String message, String url) {
                                // On success the URL and path are cached and submitGeneration runs
                                // again, now taking the cached branch; on failure the loading and
                                // progress dialogs close. Nothing happens when the activity is
                                // finishing or the dialog was never created.
                                if (!isFinishing()) {
                                    if (progressDialog != null) {
                                        if (success) {
                                            uploadedVideoUrl = url;
                                            uploadedVideoPath = currentPath;
                                            submitGeneration(content);
                                        } else {
                                            showToast("上传失败，请重试");
                                            dismissLoading();
                                        }
                                    }
                                }
                            }
                        }
                );
                // Ends this pass; the request is built only in the pass started by the upload
                // callback.
                return;
            }
            urls.add(uploadedVideoUrl);

        } else if (_info.id == 3) { // 图集
            // Item count minus the trailing button; four items mean three images.
            int size = imageMaterialAdapter.getItemCount() - 1;

            if (size < 1) {
                showToast("请选择图片");
                return;
            }
            type = 1;
            List<String> imagePaths = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                imagePaths.add(imageMaterialAdapter.getItem(i).getLocalPath());
            }
            // Uploads when nothing is cached, after a failed batch (null), or when the picked
            // images differ from the last upload. Otherwise the cached URLs are reused.
            if ((uploadedImageUrls == null) || (uploadedImageUrls.size() != size) || !imagePaths.equals(uploadedImagePaths)) {
                // 未上传，去上传
                uploadedImagePaths = imagePaths;
                // The paths are stored before the upload so the pass started after the uploads
                // compares equal and reuses the new URLs.
                uploadImages(content, size);
                return;
            }
            // 添加已上传的图片地址
            urls.addAll(uploadedImageUrls);
        }

        // 提交后台生成内容
        showLoading("请稍后...");

        // Only the style tab (id 0) is reported to the sensitivity check as text type.
        boolean isTextType = false;
        if (_info.id == 0) {
            isTextType = true;
        }
        // Copied into a local because the anonymous callback below can only capture effectively
        // final variables.
        int finalType = type;

        // The sensitivity check comes before the request; only its onSuccess builds and sends the
        // generation request.
        SensitivityCheckUtils.tweetSensitivityCheck(this, content, isTextType, new NetCallback() {

            @Override
            public void onFailed(String errorMsg, List<String> value) {
                dismissLoading();
                //敏感词
                if (value != null && !value.isEmpty()) {
                    try {
                        showToast("敏感词："+value.get(0));
                        Utils.illegalMessageCode(value,mInputEt,content);
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId,"敏感词" +value.get(0),pageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(String msg) {
                // Builds the request body: top-level fields plus "synthRequest" (with "advance"
                // nested inside it) and "fontParam".
                Map<String, Object> infos = new HashMap<>();
                Map<String, Object> srtRequest = new HashMap<>();
                Map<String, Object> advance = new HashMap<>();
                Map<String, Object> fontInfo = new HashMap<>();

                // "bgMusic" is added only while background music is enabled, so a stored track is
                // omitted when music is off.
                if (CommonSetting.instance().getIsBackgroundMusic()) {
                    String backgroundMusicId = CommonSetting.instance().getBackgroundMusicPath2();
                    srtRequest.put("bgMusic", backgroundMusicId);// 背景音
                }

                // Reads the current anchor chain without a null check, so an anchor must be set by
                // the time a request is built.
                srtRequest.put("anchor", AnchorManager.getInstance().getCurrentAnchor().getData().getAnchor().getId());
                srtRequest.put("isEmotion", "0");//情绪
                srtRequest.put("degree", "0");//情绪程度
                srtRequest.put("style", "0"); // 风格
                srtRequest.put("speed", "" + AnchorManager.getInstance().getSpeed());
                srtRequest.put("isNewText", "1");//是否重新朗读
                srtRequest.put("anchorVolume", "50");// 主播音量
                srtRequest.put("isSrt", "1");
                // The text goes through PromptFilter.filter before it is sent, while the
                // sensitivity check above saw the unfiltered content.
                srtRequest.put("text", PromptFilter.filter(content));

                advance.put("textInterval", "3");// 字幕间隔 s
                advance.put("musicStartTime", "0");// 音乐开始时间
                advance.put("musicVolumeRatio", CommonSetting.instance().getBackgroundMusicVolumeBackstage());// 背景音 音量大小
                advance.put("textVolumeRatio", "1"); // 主播音量
                advance.put("musicEndTime", "-1"); // 末尾时间
                advance.put("afterTextTime", "0");//片尾时间
                advance.put("beforeTextTime", "2"); //片头时间
                advance.put("loopTime", "1");//循环时间

                fontInfo.put("fontSize", CommonSetting.instance().getSrtSize());
                fontInfo.put("fontColor", CommonSetting.instance().getSrtColor());
                fontInfo.put("fontName", FontManager.getInstance().getFontName());
                fontInfo.put("fontPosition", "25");
                fontInfo.put("shadow", "false");// 阴影
                fontInfo.put("box", "true");//方框

                srtRequest.put("advance", advance);
                infos.put("synthRequest", srtRequest);
                infos.put("fontParam", fontInfo);
                // Sends an empty style when the style adapter was never created.
                infos.put("style", styleAdapter == null ? "" : styleAdapter.getSelectedStyle());
                infos.put("type", finalType);
                infos.put("url", urls);
                // Same ratio lookup as refreshRatio, sending the option's id instead of its title.
                infos.put("ratio", ((TextBean) DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition())).id);// 画幅
                infos.put("enableSrt", CommonSetting.instance().getIsSrt());// 是否字幕
                infos.put("isEffect", true);

                // Request "1035" carries the body; its callbacks close the loading dialog and
                // report the outcome.
                HttpClient.request(GalleryFilmActivity2.this, "1035", infos, new NetCallback() {
                    @Override
                    public void onFailed(String errorMsg, List<String> value) {
                        dismissLoading();
                        showToast("注意敏感词：" + value.get(0));
                        LogUtils.saveLogFile2("图文成片-输入文案 1035 onFailed 注意敏感词:: " + value.get(0));
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId,"敏感词" +value.get(0),pageName);
                    }

                    @Override
                    public void onSuccess(String result) {
                        UmengUtil.useEventMapUserUse(UserManager.userId,"成功",pageName);
                        BaseNetBean<DBWorkInfo> responseBean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<DBWorkInfo>>() {
                        }.getType());
                        LogUtils.saveLogFile2("图文成片-输入文案 1035:: " + result);
                        dismissLoading();
                        if (responseBean.getCode() == 200) {
                            // 通知更新列表数据
                            RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));
                            Intent intent = new Intent(GalleryFilmActivity2.this, MainActivity.class);
                            intent.putExtra("index", 2);// 跳转到作品工作列表页
                            startActivity(intent);

                            showToast("任务创建完成");
                        } else {
                            dismissLoading();
                            showToast(responseBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        dismissLoading();
                        showToast(error);
                        LogUtils.saveLogFile2("图文成片-输入文案 1035 onFailed 注意敏感词:: " + error);
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId,error,pageName);
                    }
                });
            }
        });
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if (!isFinishingOrDestroyed()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    //endregion
    @OnClick({R.id.anchor_ll,
            R.id.tv_input_text,
            R.id.tv_link_drop,
            R.id.tv_audio_drop,
            R.id.tv_ai_text,
            R.id.del_tv,
            R.id.tv_one_click,
            R.id.tv_apply,
            R.id.audio_ll,
            R.id.video_ll
    })
    public void onViewClicked(View view) {
        // The mode buttons act only when the other mode is showing, because showInputMode and
        // showAiTextMode swap inputText and savedText, and a repeated call would copy the shown
        // text into the wrong slot.
        switch (view.getId()) {
            case R.id.anchor_ll:
                startActivity(new Intent(this, SelectDubbingActivity.class));
                break;
            case R.id.tv_input_text:
                if (mInputMenuRl.getVisibility() != View.VISIBLE) {
                    showInputMode();
                }
                break;
            case R.id.tv_link_drop:
                // 链接
                openExtract(0);
                break;
            case R.id.tv_audio_drop:// 音频/视频
                openExtract(1);
                break;
            case R.id.tv_ai_text:
                if (mInputMenuRl.getVisibility() == View.VISIBLE) {
                    showAiTextMode();
                }
                break;
            case R.id.del_tv:// 删除
                // Clears the input-mode text and the editor; savedText for AI mode is left as it
                // was.
                inputText = "";
                mInputEt.setText("");
                break;
            case R.id.tv_one_click:
                // Stores the current text as the AI-mode text before the empty check, then
                // goToConfirmation repeats its own checks and opens the confirmation page.
                savedText = mInputEt.getText().toString();
                if (StringUtil.isEmpty(savedText)) {
                    showToast("请输入文本");
                    return;
                }
                // 跳转指定页面
                goToConfirmation();
                break;
            case R.id.tv_apply:
                // Stores the current text as inputText so the upload callbacks, which call
                // submitGeneration again, send the same content as this first pass.
                inputText = mInputEt.getText().toString();
                if (StringUtil.isEmpty(inputText)) {
                    showToast("请输入文本");
                    return;
                }

                submitGeneration(inputText);
                break;
            case R.id.audio_ll:
                startActivity(new Intent(this, SelectBgmActivity.class));
                break;
            case R.id.video_ll:
                startActivity(new Intent(this, VideoSettingActivity.class));
                break;
        }
    }

}
