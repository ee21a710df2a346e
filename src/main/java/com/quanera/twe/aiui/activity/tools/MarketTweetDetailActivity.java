/*
 * Lets a user build a marketing video task from a copy text, a drawing style and a background,
 * then submit it to the server. At start it reads a title and a type id from the intent, registers
 * two result launchers and requests the styles and backgrounds (request 1207). That response
 * builds the two adapters that the bottom-sheet dialogs and the submit step both read. The copy
 * text comes back from CreateForMarketActivity, and a picked image is uploaded and becomes a new
 * selectable background. Submission runs a sensitivity check first and only then posts the full
 * synthesis map as request 1035; the copy text and both adapters must exist before it starts.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.VideoSettingActivity;
import com.quanera.twe.aiui.adapter.rv.MarketTweetStyleAdapter;
import com.quanera.twe.aiui.adapter.rv.VideoBgRVAdapter;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.UploadManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.anchor.PromptFilter;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.MarketStyleAndBgsBean;
import com.quanera.twe.network.bean.MarketStyleAndBgsResult;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.LogUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SensitivityCheckUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MarketTweetDetailActivity extends BaseActivity {

    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_right_tv2)
    TextView mRightTv2;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Type id read from the "key" extra; sent as type_id when loading styles and backgrounds.
     */
    private String typeId;
    /**
     * Title read from the "from" extra; shown in the title bar and passed on to the copy-writing
     * screen.
     */
    private String from;

    /**
     * Opens the media picker; its callback uploads the first picked file as a new background.
     */
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Opens CreateForMarketActivity; its callback stores the returned text in copyText.
     */
    private ActivityResultLauncher<Intent> createLauncher;

    /**
     * Built on the first open and reused afterwards; setupAdapters sets both back to null so they
     * are rebuilt.
     */
    BottomDialog.Builder<BottomDialog.Builder<?>> drawStyleDialog;
    BottomDialog.Builder<BottomDialog.Builder<?>> bgStyleDialog;

    /**
     * Both adapters stay null until request 1207 answers, which is why the submit click checks
     * them before calling submitTweet.
     */
    MarketTweetStyleAdapter styleAdapter;
    VideoBgRVAdapter bgAdapter;

    /**
     * Text to synthesize; null until the copy screen returns RESULT_OK with data, and the submit
     * click refuses to proceed while it is empty.
     */
    private String copyText;

    /**
     * Server backgrounds with a synthetic upload entry inserted at position 0 by setupAdapters;
     * uploaded images are inserted at position 1, so real backgrounds begin at 1.
     */
    private List<MarketStyleAndBgsBean> bgList;
    private List<MarketStyleAndBgsBean> styleList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_tweet_detail;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.include_title));
        // Paired with the unregister in onDestroy.
        RxBus.get().register(this);
        mRightTv2.setBackgroundResource(R.drawable.gradient_c4f8be9_275af3_r30);
        mRightTv2.setTextColor(getColor(R.color.white));
        mRightTv2.setText("生成视频");

        from = getIntent().getStringExtra("from");
        typeId = getIntent().getStringExtra("key");
        mTitleTv.setText(from);
        // Result launchers have to be registered while the activity is being created, before it
        // starts, so both are made here rather than at click time.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only this exact result code is handled; a cancel or any other code leaves the
                // background list unchanged.
                if (result.getResultCode() == 19901026) {
                    Intent data = result.getData();
                    if (data != null) {
                        ArrayList<Media> selectList = data.getParcelableArrayListExtra("select_result");
                        if (selectList != null) {
                            LogUtil.log(GsonUtils.beanToJson(selectList));
                            // Only the first selection is used; pickImage also limits the picker
                            // to one item.
                            if (!selectList.isEmpty()) {
                                Media itemMedia = selectList.get(0);
                                uploadBackground(itemMedia.path);
                            }

                        }
                    }
                }
            }
        });


        createLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        // A RESULT_OK with no data intent still shows the success toast but leaves
                        // copyText as it was.
                        copyText = intent.getStringExtra("key");
                    }
                    showToast("文案应用成功！");
                }

            }
        });


        // Runs after typeId is read, because the request sends it.
        loadStyleAndBgs();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @OnClick({R.id.ll_tts, R.id.ll_text, R.id.ll_draw, R.id.ll_bg, R.id.m_right_tv2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tts:
                startActivity(new Intent(this, VideoSettingActivity.class));
                break;
            case R.id.ll_text:
                Intent intent1 = new Intent();
                intent1.setClass(this, CreateForMarketActivity.class);
                intent1.putExtra("key", from);
                // Launched through createLauncher so the returned text reaches the callback
                // registered in initView.
                createLauncher.launch(intent1);
                break;
            case R.id.ll_draw:
                showStyleDialog();
                break;
            case R.id.ll_bg:
                showBgDialog();
                break;
            case R.id.m_right_tv2:
                // Checks run in order: missing text first, then adapters not yet built because
                // request 1207 has not answered.
                if (StringUtil.isEmpty(copyText)) {
                    showToast("请生成文案");
                    return;
                }
                if (styleAdapter == null || bgAdapter == null) {
                    showToast("风格和背景尚未加载");
                    return;
                }
                submitTweet(copyText);
                break;
        }
    }

    private void submitTweet(String str) {
        // Only one generation task at a time; a running task or a logged-out user stops submission
        // before the loading dialog appears.
        if (GenerationTaskManager.getInstance().isRunning()) {
            Toaster.show("已有正在执行的任务");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        showLoading("请稍后...");
        // Never filled; sent unchanged as the url field.
        List<String> imgUrls = new ArrayList<>();
        // The text is checked for sensitive words before any request is built; the 1035 map is
        // assembled only inside onSuccess.
        SensitivityCheckUtils.tweetSensitivityCheck(this, str, true, new NetCallback() {
            @Override
            public void onFailed(String s, List<String> call) {
                dismissLoading();
                try {
                    // Only the first flagged word is shown and reported; a null or empty list just
                    // closes the loading dialog.
                    if (!(call == null || call.isEmpty())) {
                        showToast("敏感词：" + (call.get(0)));
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + call.get(0), "营销推文");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                Map<String, Object> params = new HashMap<>();
                //合成参数
                Map<String, Object> synth_request = new HashMap<>();
                Map<String, Object> advance = new HashMap<>();
                //字幕信息
                Map<String, Object> fontParam = new HashMap<>();

                // bgMusic is added only when background music is enabled; otherwise the key is
                // absent from the request.
                boolean isBackgroundMusic = CommonSetting.instance().getIsBackgroundMusic();
                if (isBackgroundMusic) {
                    synth_request.put("bgMusic", CommonSetting.instance().getBackgroundMusicPath2());
                }
                synth_request.put("anchor", AnchorManager.getInstance().getCurrentAnchor().getData().getAnchor().getId());
                synth_request.put("isEmotion", "0");
                synth_request.put("degree", "0");
                synth_request.put("style", "0");
                synth_request.put("speed", AnchorManager.getInstance().getSpeed() + "");
                synth_request.put("isNewText", "1");
                synth_request.put("anchorVolume", "50");
                synth_request.put("isSrt", "1");
                // The text passes through PromptFilter before being sent, while the sensitivity
                // check above saw the unfiltered text.
                synth_request.put("text", PromptFilter.filter(str));
                advance.put("textInterval", "3");
                advance.put("musicStartTime", "0");
                advance.put("musicVolumeRatio", CommonSetting.instance().getBackgroundMusicVolumeBackstage());
                advance.put("textVolumeRatio", "1");
                advance.put("musicEndTime", "-1");
                advance.put("afterTextTime", "0");
                advance.put("beforeTextTime", "2");
                advance.put("loopTime", "1");
                fontParam.put("fontSize",  CommonSetting.instance().getSrtSize());
                fontParam.put("fontColor",  CommonSetting.instance().getSrtColor());
                fontParam.put("fontName", FontManager.getInstance().getFontName());
                fontParam.put("fontPosition", "25");
                fontParam.put("shadow", "false");
                fontParam.put("box", "true");
                // advance is nested inside synthRequest, whereas fontParam sits beside
                // synthRequest at the top level.
                synth_request.put("advance", advance);
                params.put("synthRequest", synth_request);
                params.put("fontParam", fontParam);
                params.put("type", 3);
                params.put("url", imgUrls);
                // An empty map when no style is selected; see buildStyleParams.
                params.put("style", buildStyleParams());
                // Uses the selected background; selection starts at 1 in setupAdapters, and
                // tapping the upload entry at 0 never selects it.
                params.put("appendBgUrl", bgAdapter.getItem(bgAdapter.getSelectedPosition()).getBg_url());
                // The saved ratio position indexes the ratio option list, and that option's id is
                // what gets sent.
                params.put("ratio", ((TextBean) DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition())).id);
                params.put("enableSrt", CommonSetting.instance().getIsSrt());
                params.put("isEffect", true);
                // Second network step, reached only after the sensitivity check succeeds; every
                // callback below closes the loading dialog.
                HttpClient.postMap(MarketTweetDetailActivity.this, "1035", params, new NetCallback() {
                    @Override
                    public void onSuccess(String result) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "营销推文");
                        dismissLoading();
                        BaseNetBean<DBWorkInfo> baseNetBean =
                                GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<DBWorkInfo>>() {
                                }.getType());
                        LogUtils.saveLogFile2("1035:: " + result);
                        // Only code 200 counts as success: the work list is asked to refresh over
                        // the bus and MainActivity opens with index 2; any other code shows the
                        // server message and stays on this screen.
                        if (baseNetBean.getCode() == 200) {
                            RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));
                            Intent intent = new Intent(MarketTweetDetailActivity.this, MainActivity.class);
                            intent.putExtra("index", 2);
                            startActivity(intent);
                            showToast("任务创建完成");
                        } else {
                            showToast(baseNetBean.getMessage());
                        }

                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissLoading();
                        showToast(msg);
                        LogUtils.saveLogFile2("1306 onFailed 注意敏感词:: " + msg);
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, msg, "营销推文");
                    }

                    @Override
                    public void onFailed(String msg, List<String> call) {
                        dismissLoading();
                        showToast("注意敏感词：" + (call.get(0)));
                        LogUtils.saveLogFile2("1306 onFailed 注意敏感词:: " + call.get(0));
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + call.get(0), "营销推文");
                    }
                });
            }
        });

    }

    private void uploadBackground(String url) {
        // A fresh random UUID is passed with each upload.
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance(this).upload(MarketTweetDetailActivity.this, url, uuid.toString(), new NetCallback() {
            @Override
            public void onFailed(String msg) {
                // Upload failure is only logged; the list, selection and preview stay as they
                // were.
                LogUtil.log(msg);
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(String o) {
                // The uploaded URL becomes a new entry at position 1, right after the upload
                // entry, and is selected and previewed. Example: [upload, A, B] becomes [upload,
                // U, A, B] with position 1, U, selected.
                MarketStyleAndBgsBean bg = new MarketStyleAndBgsBean();
                bg.setId("已传背景");
                bg.setBg_url(o);
                bgList.add(1, bg);
                Glide.with(getApplicationContext())
                        .load(bgList.get(1).getBg_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .placeholder(R.drawable.default_image)
                        .into(ivBg);
                bgAdapter.setSelectedPosition(1);
                // Full refresh because the insert shifts every later position by one.
                bgAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showBgDialog() {
        // Reuses the dialog built earlier; setupAdapters clears it, so a rebuilt adapter gets a
        // new dialog.
        if (bgStyleDialog != null) {
            bgStyleDialog.show();
            return;
        }
        (bgStyleDialog = new BottomDialog.Builder<>(this)).setContentView(R.layout.dialog_style_bg);
        TextView mNameTv = (TextView) bgStyleDialog.findViewById(R.id.m_name_tv);
        RecyclerView recyclerView = (RecyclerView) bgStyleDialog.findViewById(R.id.recycler_view);
        mNameTv.setText("视频背景");
        recyclerView.setAdapter(bgAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        bgStyleDialog
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.close_iv, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
        ;
        bgStyleDialog.show();
    }

    private void onBgItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // When the tapped item's id is the upload tag the picker opens and the selection stays
        // where it was.
        if (bgAdapter.getItem(position).getId() == "上传背景") {
            pickImage();
        } else {
            bgAdapter.setSelectedPosition(position);
            // The preview loads bgList at the tapped position, the list given to the adapter in
            // setupAdapters and extended by uploads.
            Glide.with(getApplicationContext())
                    .load(bgList.get(position).getBg_url())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.default_image)
                    .into(ivBg);
        }
        // The dialog closes in both branches, including just before the picker opens.
        if (bgStyleDialog != null) {
            bgStyleDialog.dismiss();
        }
    }

    private void onStyleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the selection is stored here; buildStyleParams reads it at submit time.
        styleAdapter.setSelectedPosition(position);
        if (drawStyleDialog != null) {
            drawStyleDialog.dismiss();
        }
    }

    /**
     * The second argument becomes the title (extra "from") and the third the type id (extra "key")
     * that initView reads.
     */
    public static void start(Activity activity, String type, String name) {
        Intent intent = new Intent(activity, MarketTweetDetailActivity.class);
        intent.putExtra("from", type);
        intent.putExtra("key", name);
        activity.startActivity(intent);
    }

    private Map<String, Object> buildStyleParams() {
        Map<String, Object> map = new HashMap<>();
        // Returns an empty map when nothing is selected, so the request still carries a style
        // entry.
        MarketStyleAndBgsBean bean = styleAdapter.getSelectedItem();
        if (bean != null) {
            map.put("styles", bean.getStyles());
            map.put("styleName", bean.getStyle_name());
            map.put("promptWords", bean.getPrompt_words());
        }
        return map;
    }

    private void loadStyleAndBgs() {
        Map<String, Object> params = new HashMap<>();
        // Fixed appid sent together with the type id read in initView.
        params.put("appid", "aitwe");
        params.put("type_id", typeId);
        // Posted as a JSON body with the application context, unlike the postMap call used for
        // submission.
        HttpClient.postJson(BaseApplication.getInstance2(), "1207", GsonUtils.beanToJson(params), new NetCallback() {
            @Override
            public void onSuccess(String result) {
                MarketStyleAndBgsResult marketStyleAndBgs =
                        GsonUtils.buildGson().fromJson(result, new TypeToken<MarketStyleAndBgsResult>() {
                        }.getType());
                // setupAdapters runs even when parsing yields null, using whatever lists are
                // currently held.
                if (marketStyleAndBgs != null) {
                    styleList = marketStyleAndBgs.getData().getStyles();
                    bgList = marketStyleAndBgs.getData().getBgs();
                }
                setupAdapters();
            }

            @Override
            public void onFailed(String msg) {
                // On failure only a toast appears; the adapters stay null, so the submit click
                // keeps refusing.
                showToast(msg);
            }
        });
    }

    private void setupAdapters() {
        // Dialogs built before the adapters existed are dropped so they are rebuilt with them.
        drawStyleDialog = null;
        bgStyleDialog = null;
        //draw style adapter
        styleAdapter = new MarketTweetStyleAdapter();
        styleAdapter.setList(styleList);
        styleAdapter.setSelectedPosition(0);
        styleAdapter.setOnItemClickListener((adapter, view, position) -> onStyleItemClick(adapter, view, position));
        //bg adapter
        bgAdapter = new VideoBgRVAdapter();
        // The upload entry carries only an id and no bg_url.
        MarketStyleAndBgsBean upbg = new MarketStyleAndBgsBean();
        upbg.setId("上传背景");
        bgList.add(0, upbg);
        // The preview shows the first real background, if the server sent any.
        if (bgList.size() > 1) {
            Glide.with(getApplicationContext())
                    .load(bgList.get(1).getBg_url())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.default_image)
                    .into(ivBg);
        }
        bgAdapter.setList(bgList);
        // Selection starts on the first real background, not on the upload entry.
        bgAdapter.setSelectedPosition(1);
        bgAdapter.setOnItemClickListener((adapter, view, position) -> onBgItemClick(adapter, view, position));
    }

    private void showStyleDialog() {
        // Same reuse as showBgDialog: built once, cleared by setupAdapters.
        if (drawStyleDialog != null) {
            drawStyleDialog.show();
            return;
        }
        (drawStyleDialog = new BottomDialog.Builder<>(this)).setContentView(R.layout.dialog_style_bg);
        TextView mNameTv = (TextView) drawStyleDialog.findViewById(R.id.m_name_tv);
        RecyclerView recyclerView = (RecyclerView) drawStyleDialog.findViewById(R.id.recycler_view);
        mNameTv.setText("绘画风格");
        recyclerView.setAdapter(styleAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        drawStyleDialog
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.close_iv, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
        ;
        drawStyleDialog.show();
    }

    private void pickImage() {
        // Without the permission the user is sent to the permission screen and the picker does not
        // open; another tap is needed after granting.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于选择图片素材");
            ArrayList<String> permission = new ArrayList<>();
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, reasons, permission);
        } else {
            Intent intent3 = new Intent();
            intent3.setClass(this, PickerActivity.class);
            intent3.putExtra("select_mode", 100);
            // At most one item, matching the callback that uses only the first selection.
            intent3.putExtra("max_select_count", 1);
            pickerLauncher.launch(intent3);
        }
    }
}
