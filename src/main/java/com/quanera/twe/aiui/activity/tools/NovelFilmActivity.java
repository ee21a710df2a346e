/*
 * Takes text from the user and, on "next", sends it to the server to be split into storyboard
 * scenes, then opens a storyboard screen with the result. The int extra "key" (default 0) sets the
 * mode. The mode picks the title, whether painting settings are shown, the empty-input prompt, the
 * analytics label, and the screen that receives the result: StoryboardActivity for 0,
 * EmojiStoryBoardActivity for any other value. initView registers on RxBus and fills the summary
 * rows for dubbing, music, ratio/subtitles and painting settings from CommonSetting, AnchorManager
 * and DataManager. onRefresh redraws the matching row when a "refresh" event arrives, and
 * onDestroy unregisters from the bus.
 */
package com.quanera.twe.aiui.activity.tools;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.R;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.activity.PaintingSettingActivity;
import com.quanera.twe.aiui.activity.SelectBgmActivity;
import com.quanera.twe.aiui.activity.SelectDubbingActivity;
import com.quanera.twe.aiui.activity.VideoSettingActivity;
import com.quanera.twe.aiui.extract.ExtractCopyActivity;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.network.bean.BaseNetListBean2;
import com.quanera.twe.network.bean.StoryboardBean;
import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.widget.ChineseNumberEditText;
import common.util.log.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 小说推文/表情包推文的文本输入与分镜页
 */
public class NovelFilmActivity extends BaseActivity {

    @BindView(R.id.tv_edit)
    TextView mEditTv;
    @BindView(R.id.tv_one_click)
    TextView mOneClickTv;
    @BindView(R.id.rl_intput_menu)
    RelativeLayout mInputMenuRl;
    @BindView(R.id.ll_menu)
    LinearLayout mMenuLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.et)
    ChineseNumberEditText mInputEt;
    @BindView(R.id.tv_text_num)
    TextView mTextNumTv;
    @BindView(R.id.audio_settings_ll)
    LinearLayout mAudioSettingsLl;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.tv_ai_text)
    TextView mAiTextTv;
    @BindView(R.id.tv_input_text)
    TextView mInputTextTv;
    @BindView(R.id.music_tv)
    TextView mMusicTv;
    @BindView(R.id.srt_tv)
    TextView mSrtTv;
    @BindView(R.id.dubbing_tv)
    TextView mDubbingTv;
    @BindView(R.id.select_dubbing_ll)
    LinearLayout mSelectDubbingLl;
    @BindView(R.id.paint_settings_ll)
    LinearLayout mPaintSettingsLl;
    @BindView(R.id.paint_settings_tv)
    TextView mPaintSettingsTv;
    @BindView(R.id.bgm_ll)
    LinearLayout mBgmLl;
    //0 小说推文分镜  1表情包分镜
    private int mode = 0;

    /**
     * Analytics label used when mode is 0; titleEmoji below is used for any other mode.
     */
    private final String titleNovel = "小说推文-分镜";

    private final String titleEmoji = "表情包-分镜";

    private void updateMusicText() {

        // Shows "无" when no name is stored or background music is switched off, so the name of a
        // disabled track is not shown. The volume is printed as stored, e.g. name "A" with volume
        // 50 gives "A | 音量：50".
        String bgmName = CommonSetting.instance().getBackgroundMusicName();
        if (StringUtil.isEmpty(bgmName) || !CommonSetting.instance().getIsBackgroundMusic()) {
            bgmName = "无";
        }
        mMusicTv.setText(String.format("%s | 音量：%s", bgmName,
            CommonSetting.instance().getBackgroundMusicVolume()));
    }

    private void updateSrtText() {


        // Despite its name, this holds the subtitle switch label, "开" or "关", not a music name.
        String backgroundMusicName = CommonSetting.instance().getIsSrt() ? "开" : "关";
        // The stored ratio position is used directly as an index into DataManager's ratio option
        // list, so it must be within that list's range.
        final String videoRadioTitle = DataManager.getInstance().getRatioOptions()
            .get(CommonSetting.instance().getVideoRadioPosition()).title;
        mSrtTv.setText(String.format("%s | 字幕：%s", videoRadioTitle, backgroundMusicName));
    }

    private void updateDubbingText() {
        AnchorData anchorData = AnchorManager.getInstance().getCurrentAnchor();

        // The row keeps its previous text unless the current anchor and its nested data and anchor
        // objects are all non-null.
        if (anchorData != null && anchorData.getData() != null
            && anchorData.getData().getAnchor() != null) {

            String anchorId = AnchorManager.getInstance().getCurrentAnchor().getData().getAnchor().getName();
            // The anchor is looked up again by its name. The displayed name comes from that
            // lookup, and the speed comes from AnchorManager.
            AnchorData data = AnchorManager.getInstance().findByName(anchorId);

            String dubbingTitle = data.getData().getAnchor().getName();

            String dubbingName = String.format("%s | 语速：%s", dubbingTitle,
                AnchorManager.getInstance().getSpeed());
            mDubbingTv.setText(dubbingName);
        }
    }

    private void startExtractCopy(int key) {
        // ExtractCopyActivity receives "key" 0 from the link button and 1 from the audio button.
        Intent intent = new Intent(this, ExtractCopyActivity.class);
        intent.putExtra("key", key);
        startActivity(intent);
    }

    @OnClick({R.id.audio_settings_ll, R.id.bgm_ll, R.id.paint_settings_ll,
        R.id.select_dubbing_ll, R.id.tv_audio_drop, R.id.tv_edit, R.id.tv_link_drop})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewClicked(View view) {

        // tv_edit submits the text; every other listed id opens a settings or extraction screen.
        // Ids not handled fall to default and do nothing.
        switch (view.getId()) {
            case R.id.tv_link_drop:
                startExtractCopy(0);
                break;

            case R.id.tv_audio_drop:
                startExtractCopy(1);
                break;

            case R.id.paint_settings_ll:
                PaintingSettingActivity.start(this);
                break;

            case R.id.audio_settings_ll:
                VideoSettingActivity.start(this);
                break;
            case R.id.bgm_ll:
                SelectBgmActivity.start(this, 0);
                break;
            case R.id.tv_edit:
                submitText();
                break;

            case R.id.select_dubbing_ll:
                SelectDubbingActivity.start(this);
                break;

            default:
                break;
        }
    }

    private void setInputText(String text) {

        mInputEt.setText(text);
        // The counter is set here directly because initView calls this before its TextWatcher is
        // registered. A null extra leaves the field empty, so the counter shows 0 over the
        // maximum.
        mTextNumTv.setText(String.format("%d/%d", mInputEt.getText().toString().length(),
            AppConfig.getInstance().getMaxTextLength()));
    }

    private void updatePaintSettingsText() {
        // Shows the local-upload label when painting settings are local, otherwise the generic AI
        // painting label.
        if (CommonSetting.instance().getIsPaintingSettingsLocal()) {
            mPaintSettingsTv.setText("本地上传");
        } else {
            mPaintSettingsTv.setText("通用｜AI绘画");

        }
    }

    private void submitText() {

        String text = mInputEt.getText().toString();
        // Both modes reject empty input (as judged by StringUtil.isEmpty) with a mode-specific
        // toast and otherwise send the identical request; only the prompt differs.
        if (mode == 0) {
            if (StringUtil.isEmpty(text)) {
                showToast("请输入小说内容");
                return;
            }
            requestStoryboard(text);
        } else {
            if (StringUtil.isEmpty(text)) {
                showToast("请输入被分镜内容");
                return;
            }
            requestStoryboard(text);
        }

    }

    private void requestStoryboard(String text) {

        //已有正在执行的任务时提示并返回
        if (GenerationTaskManager.getInstance().isRunning()) {
            Toaster.show("已有正在执行的任务");
            return;
        }
        // The loading dialog is shown only after the running-task check, so an early return never
        // leaves it open.
        showLoading("分镜中...");
        HashMap<String, String> params = new HashMap<>();
        // The params are type fixed at "1" plus the raw text, sent under id "1034" with this
        // activity passed as the request's context.
        params.put("type", "1");
        params.put("text", text);
        HttpClient.request(this, "1034", params,
            new NetCallback() {
                @Override
                public void onFailed(String error) {
                    // Every callback closes the loading dialog first, so it closes on success, on
                    // plain failure and on sensitive-word failure alike.
                    dismissLoading();
                    showToast(error);
                    if (mode == 0) {
                        // Failure events pass "-1" ahead of the user id and the error text;
                        // success events below pass the user id and "成功".
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, error, titleNovel);
                    } else {
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, error, titleEmoji);
                    }

                }

                @Override
                public void onSuccess(String content) {
                    dismissLoading();
                    // The response is parsed as a BaseNetListBean2 of StoryboardBean. Its data
                    // list and the submitted text are passed to the next screen.
                    BaseNetListBean2<StoryboardBean> bean = GsonUtils.buildGson().fromJson(content,
                        new TypeToken<BaseNetListBean2<StoryboardBean>>() {
                        }.getType());

                    if (mode == 0) {
                        StoryboardActivity.start(NovelFilmActivity.this, text, bean.getData(),
                            null, null);
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", titleNovel);
                    } else {
                        EmojiStoryBoardActivity.start(NovelFilmActivity.this, bean.getData(), text);
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", titleEmoji);
                    }

                }

                @Override
                public void onFailed(String error, List<String> texts) {
                    dismissLoading();

                    // Only the first matched word is shown and logged. If the list is null or
                    // empty, nothing is shown beyond closing the loading dialog. Any exception
                    // here is printed and swallowed.
                    try {
                        if (texts != null && !texts.isEmpty()) {
                            String msg = "敏感词：" + texts.get(0);
                            showToast(msg);

                            if (mode == 0) {
                                UmengUtil.useEventMapUserUse("-1", UserManager.userId,
                                    "敏感词" + texts.get(0), titleNovel);
                            } else {
                                UmengUtil.useEventMapUserUse("-1", UserManager.userId,
                                    "敏感词" + texts.get(0), titleEmoji);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_novel_film;
    }


    @Override
    protected void initView() {

        // Paired with the unregister in onDestroy; while registered, the bus holds this activity
        // so that onRefresh can receive events.
        RxBus.get().register(this);
        applyImmersionBarForView(mRootLl);


        Intent intent = getIntent();

        if (intent != null) {
            // Mode and initial text come from the extras "key" and "key2"; a missing "key" gives
            // mode 0, the novel mode.
            mode = intent.getIntExtra("key", 0);
            setInputText(getIntent().getStringExtra("key2"));
        }

        if (mode == 0) {
            mTitleTv.setText("小说推文");
            mPaintSettingsLl.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setText("表情包推文");
            mPaintSettingsLl.setVisibility(View.GONE);

        }

        // Hides the general menu and the one-click button and relabels the edit button "下一步", so
        // that button, which calls submitText, is the way forward.
        mMenuLl.setVisibility(View.GONE);
        mInputMenuRl.setVisibility(View.VISIBLE);
        mInputEt.setHint(getString(R.string.string_input_hint));
        // The same maximum is used as the counter's denominator, e.g. 120 characters against a
        // maximum of 2000 shows "120/2000".
        mInputEt.setMaxLength(AppConfig.getInstance().getMaxTextLength());

        mOneClickTv.setVisibility(View.GONE);
        mEditTv.setText("下一步");

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {

                // Recomputed after every change, including programmatic setText calls from
                // setInputText once this watcher is in place.
                mTextNumTv.setText(String.format("%d/%d", mInputEt.getText().toString().length(),
                    AppConfig.getInstance().getMaxTextLength()));
            }
        });

        // Initial fill of the four summary rows; onRefresh reuses the same methods when settings
        // change.
        updateDubbingText();
        updateMusicText();
        updateSrtText();
        updatePaintSettingsText();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * event.type must not be null. Tags that match no branch are only logged.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {

        String tag = event.type;
        LogUtil.log("onRefresh: " + tag);

        // Tags are compared exactly and case-sensitively. "textChange" replaces the input with the
        // event's text through setInputText, which also refreshes the counter.
        if (tag.equals("anchor")) {
            updateDubbingText();
        } else if (tag.equals("music")) {
            updateMusicText();
        } else if (tag.equals("srt")) {
            updateSrtText();
        } else if (tag.equals("textChange")) {
            setInputText(event.getText());
        } else if (tag.equals("PaintingSettings")) {
            updatePaintSettingsText();
        }
    }
}
