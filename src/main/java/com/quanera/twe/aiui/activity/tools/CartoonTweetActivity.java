/*
 * Lets the user enter story text, pick a sample text and a painting style, and send the text off
 * to be split into storyboard shots. At start-up it reads the intent extras and pre-fills the
 * input. It then loads the samples and the styles asynchronously, binds the click handlers, and
 * fills the dubbing, pace, music and video-ratio labels from shared settings. Both async loads
 * share selectedExample, styleAdapter and layoutManager, and each calls scrollToSelectedStyle,
 * which acts only when both results are present. The screen is registered on RxBus from initView
 * until onDestroy, so "refresh" events from other screens update its labels and text.
 */
package com.quanera.twe.aiui.activity.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.viewbinding.ActivityCartoonTweetBinding;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.activity.SelectBgmActivity;
import com.quanera.twe.aiui.activity.SelectDubbingActivity;
import com.quanera.twe.aiui.activity.VideoSettingActivity;
import com.quanera.twe.aiui.adapter.rv.CartoonCopySampleAdapter;
import com.quanera.twe.aiui.adapter.rv.CartoonTweetStyleAdapter;
import com.quanera.twe.network.bean.BaseNetListBean2;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.network.bean.StoryboardBean;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoTextExampleBean;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartoonTweetActivity extends BaseVBActivity<ActivityCartoonTweetBinding> {

    // 埋点事件标签
    public static final String SHARE_EVENT_LABEL = "小说漫画-分镜";

    /**
     * Extra "key", defaulting to "0"; it is passed to loadVideoTextExamples to choose which
     * samples are loaded.
     */
    private String key = null;
    /**
     * Extra "key2"; when non-empty it becomes the starting content of the input box.
     */
    private String initialText = null;

    /**
     * Read once when the activity is constructed; it is used both as the counter's denominator and
     * as the input's length limit.
     */
    private int maxLength = AppConfig.getInstance().getMaxTextLength();
    /**
     * Set only when the styles load; scrollToSelectedStyle depends on it to scroll the style list.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Created once in initView and reused on every AI-copy click, so the returned text always
     * comes back through the same callback.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void initView() {
        applyImmersionBarForView(getBinding().includeTitle.backView);
        getBinding().includeTitle.titleText.setText("小说推文");
        // Subscribes onRefresh to "refresh" events; it is paired with the unregister call in
        // onDestroy.
        RxBus.get().register(this);
        // Counter starts empty, e.g. "0/500" when maxLength is 500.
        getBinding().textNumTv.setText("0/" + maxLength);
        getBinding().inputEt.setMaxLength(maxLength);

        // 接收传入的参数
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        initialText = intent.getStringExtra("key2");

        // A missing or empty extra falls back to "0", so the sample request always receives a
        // value.
        if (StringUtil.isEmpty(key)) {
            key = "0";
        }

        // 初始化文案内容
        if (StringUtil.isNotEmpty(initialText)) {
            // This runs before the TextWatcher is attached, so the counter is refreshed by hand on
            // the next line.
            getBinding().inputEt.setText(initialText);
            updateCharCount();
        }

        // 初始化数据
        initData();

        // 注册 Activity 结果启动器
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK replaces the input, using the result intent's "key"
                        // extra; a cancelled return leaves the text as it was. This local key
                        // shadows the field of the same name.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            String key = result.getData().getStringExtra("key");
                            getBinding().inputEt.setText(key);
                        }
                    }
                });

        // 文本输入框内容变化监听
        getBinding().inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every change, including programmatic setText calls from samples,
                // clearing, AI results and refresh events, so the counter stays in step.
                updateCharCount();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 处理文本输入框的触摸事件，避免滚动冲突
        getBinding().inputEt.setOnTouchListener((view, motionEvent) -> onTextTouch(view, motionEvent));

        // 文案示例
        DataManager.getInstance().loadVideoTextExamples(key, new DataCallback<List<VideoTextExampleBean>>() {
            @Override
            public void onSuccess(List<VideoTextExampleBean> list) {
                // A new adapter is built on each success. Tapping a sample copies its example_text
                // into the input but does not change selectedExample.
                copySampleAdapter = new CartoonCopySampleAdapter();
                copySampleAdapter.setList(list);
                copySampleAdapter.setOnItemClickListener((adapter, view, position) -> {
                    VideoTextExampleBean data = list.get(position);
                    getBinding().inputEt.setText(data.getExample_text());
                });
                getBinding().exampleRv.setAdapter(copySampleAdapter);
                getBinding().exampleRv.setLayoutManager(new LinearLayoutManager(CartoonTweetActivity.this, RecyclerView.HORIZONTAL, false));


                // 默认选择第一个示例并滚动到适当位置
                if (list != null && !list.isEmpty()) {
                    selectedExample = list.get(0);
                    scrollToSelectedStyle();
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        // 画面风格

        DataManager.getInstance().loadPaintingStyles(new DataCallback<List<PaintingStyleBean>>() {
            @Override
            public void onSuccess(List<PaintingStyleBean> list) {
                styleAdapter = new CartoonTweetStyleAdapter();
                styleAdapter.setList(list);
                getBinding().styleRv.setAdapter(styleAdapter);
                // The selected position is what getSelectedStyle returns later, when a storyboard
                // is requested.
                styleAdapter.setOnItemClickListener((adapter, view, position) -> {
                    styleAdapter.setSelected(position);
                });
                layoutManager = new LinearLayoutManager(CartoonTweetActivity.this, RecyclerView.HORIZONTAL, false);
                getBinding().styleRv.setLayoutManager(layoutManager);


                // Called from both load callbacks because either may finish first; it does nothing
                // until the sample has also arrived.
                scrollToSelectedStyle();
            }

            @Override
            public void onError(String msg) {
            }
        });

        // 功能事件
        bindClickListeners();

        // 数据更新
        updateAnchor();
        updateSrtTitle();
        updateBackgroundMusic();
        onBackdropRefresh();
    }

    /**
     * 绑定所有点击事件监听器
     */
    private void bindClickListeners() {
        // 清空输入
        getBinding().delTv.setOnClickListener(v -> onClearTextClick(v));
        // AI生文
        getBinding().aiGenerateTv.setOnClickListener(v -> onCopyGenerateClick(v));
        // 选择配音
        getBinding().selectDubbingLl.setOnClickListener(v -> onDubbingSelectClick(v));
        // 配音节奏
        getBinding().dubbingPaceLl.setOnClickListener(v -> onDubbingClick(v));
        // 背景音乐
        getBinding().audioLl.setOnClickListener(v -> onBgmClick(v));
        // 视频设置
        getBinding().videoLl.setOnClickListener(v -> onVideoSettingClick(v));

        // 生成分镜
        getBinding().tvApply.setOnClickListener(v -> onGenerateClick(v));
    }


    /**
     * Only ever assigned the first loaded sample; it is read solely to pick which style to scroll
     * to.
     */
    VideoTextExampleBean selectedExample;

    CartoonCopySampleAdapter copySampleAdapter;
    CartoonTweetStyleAdapter styleAdapter;

    /**
     * Maps the sample's style id to an adapter position, then scrolls inside post so that measured
     * widths are available. The offset is (listWidth/2 − childWidth)/2; for example, width 1000
     * and child 200 give (500−200)/2 = 150 px from the start.
     */
    private void scrollToSelectedStyle() {
        if (styleAdapter != null && selectedExample != null) {
            int position = styleAdapter.getPositionByStyleId(selectedExample.getStyle_id());
            getBinding().styleRv.post(new Runnable() {
                @Override
                public void run() {
                    int width = getBinding().styleRv.getMeasuredWidth();
                    int childWidth = 0;
                    // With no children laid out yet, childWidth stays 0 and the offset becomes a
                    // quarter of the list width.
                    if (getBinding().styleRv.getChildCount() > 0) {
                        childWidth = getBinding().styleRv.getChildAt(0).getWidth();
                    }
                    int offset = (width / 2 - childWidth) / 2;
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }
            });
        }
    }

    /**
     * 初始化数据（当前为空实现）
     */
    private void initData() {
    }

    private void setInputText(String text) {
        getBinding().inputEt.setText(text);
    }

    private void updateCharCount() {
        // Skips the update when the binding is not available.
        if (getBinding() == null) return;
        // String.length counts UTF-16 code units, so a character outside the BMP (such as many
        // emoji) counts as 2.
        int currentLength = getBinding().inputEt.getText().toString().length();
        getBinding().textNumTv.setText(currentLength + "/" + maxLength);
    }

    /**
     * 处理生成按钮点击事件
     */
    private void onGenerateClick(View view) {
        String text = getBinding().inputEt.getText().toString();
        // Blank input stops here with a toast, and no request is sent.
        if (StringUtil.isEmpty(text)) {
            showToast("请输入文案");
            return;
        }

        requestStoryboard(text);

    }

    private void requestStoryboard(String text) {
        // Only one generation task may run at a time; this is checked before the loading dialog
        // appears.
        if (GenerationTaskManager.getInstance().isRunning()) {
            Toaster.show("已有正在执行的任务");
            return;
        }

        showLoading("分镜中...");
        // The form posted under request code "1034" carries type "1" and the raw input text.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("text", text);

        HttpClient.post(this, "1034", params, new NetCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();

                Gson gson = GsonUtils.buildGson();
                // A TypeToken keeps the generic list type that plain Class-based parsing would
                // lose to erasure.
                Type futureTypeToken = new TypeToken<BaseNetListBean2<StoryboardBean>>() {
                }.getType();
                BaseNetListBean2<StoryboardBean> userInfo = gson.fromJson(response, futureTypeToken);

                // If the styles have not loaded yet, the parsed result is dropped and the user has
                // to tap again.
                if (styleAdapter == null) {
                    showToast("画面风格未加载，请稍后重试");
                    return;
                }

                // The original text, the storyboard list and the chosen style go to the next
                // screen; the success analytics event is recorded after that.
                StoryboardActivity.start(CartoonTweetActivity.this, text, userInfo.getData(), styleAdapter.getSelectedStyle(), "小说漫画-制作");
                UmengUtil.useEventMapUserUse(UserManager.userId, "成功", SHARE_EVENT_LABEL);
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();

                showToast(msg);

                // Failure analytics record "-1", the user id and the server message under the same
                // label.
                UmengUtil.useEventMapUserUse("-1", UserManager.userId, msg, SHARE_EVENT_LABEL);
            }

            @Override
            public void onFailed(String msg, List<String> illegalWords) {
                dismissLoading();

                // Only the first flagged word is shown; the whole list, the input view and its
                // current text go to Utils.illegalMessageCode. Any exception is printed rather
                // than thrown. An empty list only dismisses the loading dialog.
                if (illegalWords != null && !illegalWords.isEmpty()) {
                    try {
                        showToast("敏感词：" + illegalWords.get(0));
                        Utils.illegalMessageCode(illegalWords, getBinding().inputEt, getBinding().inputEt.getText().toString());
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + illegalWords.get(0), SHARE_EVENT_LABEL);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 处理选择配音按钮点击事件
     */
    private void onDubbingSelectClick(View view) {
        // No result is awaited here; the dubbing label changes only through updateAnchor, called
        // from initView and onRefresh.
        startActivity(new Intent(this, SelectDubbingActivity.class));
    }

    /**
     * 处理背景音乐点击事件
     */
    private void onBgmClick(View view) {
        startActivity(new Intent(this, SelectBgmActivity.class));
    }

    /**
     * 处理AI生文按钮点击事件
     */
    private void onCopyGenerateClick(View view) {
        // Uses the launcher so that an OK result's text replaces the input.
        activityResultLauncher.launch(new Intent(this, AICopyGenerationActivity.class));
    }

    /**
     * 处理清空文本按钮点击事件
     */
    private void onClearTextClick(View view) {
        // Clearing also fires the TextWatcher, which resets the counter to "0/max".
        getBinding().inputEt.setText("");
    }

    /**
     * 处理配音节奏点击事件
     */
    private void onDubbingClick(View view) {
        startActivity(new Intent(this, SelectDubbingActivity.class));
    }

    /**
     * 处理视频设置点击事件
     */
    private void onVideoSettingClick(View view) {
        startActivity(new Intent(this, VideoSettingActivity.class));
    }

    /**
     * 更新视频设置标题
     */
    private void updateSrtTitle() {
        // 按设置中保存的选项位置显示对应标题
        String title = ((TextBean) DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition())).title;
        getBinding().videoTv.setText(title);
    }

    @SuppressLint("SetTextI18n")
    private void updateAnchor() {
        AnchorData anchorObject = AnchorManager.getInstance().getCurrentAnchor();
        // Returns and leaves the labels untouched if any link in the chain is null.
        if (anchorObject == null || anchorObject.getData() == null || anchorObject.getData().getAnchor() == null) {
            return;
        }

        String name = anchorObject.getData().getAnchor().getName();
        // The displayed name comes from this lookup by name, not directly from the current anchor.
        AnchorData anchor = AnchorManager.getInstance().findByName(name);

        // 设置主播名字显示在界面上
        getBinding().dubbingTv.setText(anchor.getData().getAnchor().getName());

        // 配音节奏
        getBinding().paceTv.setText(AnchorManager.getInstance().getSpeed() + "");
    }

    private void updateBackgroundMusic() {
        // 获取当前设置的背景音乐名称
        String backgroundMusicName = CommonSetting.instance().getBackgroundMusicName();

        // "无" is shown when no name is saved or background music is switched off.
        if (StringUtil.isEmpty(backgroundMusicName) || !CommonSetting.instance().getIsBackgroundMusic()) {
            backgroundMusicName = "无";
        }

        // 设置背景音乐名称显示在界面上
        getBinding().audioTv.setText(backgroundMusicName);

    }

    private void onBackdropRefresh() {

    }


    // 文本触摸事件处理器 - 解决嵌套滚动冲突
    private boolean onTextTouch(View v, MotionEvent event) {
        // Only when the input can scroll vertically does it stop the parent from intercepting, so
        // drags scroll the text rather than the outer view. The block is lifted again on
        // ACTION_UP.
        if (Utils.canVerticalScroll(getBinding().inputEt)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * 组件销毁时的清理工作
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus from delivering events to this destroyed activity.
        RxBus.get().unregister(this);
    }

    /**
     * RxBus事件处理方法，处理各种刷新事件
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("refresh")
            })
    public void onRefresh(RefreshEvent event) {
        // Dispatches on the event type string; any other type is ignored. "textChange" replaces
        // the input with the event's text.
        String type = event.type;
        if ("anchor".equals(type)) {
            updateAnchor();
        } else if ("music".equals(type)) {
            updateBackgroundMusic();
        } else if ("srt".equals(type)) {
            updateSrtTitle();
        } else if ("textChange".equals(type)) {
            setInputText(event.getText());
        } else if ("VIDEO_BACKDROP".equals(type)) {
            onBackdropRefresh();
        }
    }

}
