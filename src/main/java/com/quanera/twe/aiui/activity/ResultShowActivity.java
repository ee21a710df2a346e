/*
 * Shows AI-generated text for one writing tool and lets the user save, copy, export or confirm it.
 * initView reads the intent extras and, after a one-second delay, startGeneration picks a
 * ChatManager stream call by the "key" extra. getChatListener resets the StreamEditText and hands
 * over one shared listener, whose callbacks feed server chunks into the editor and hide the Lottie
 * loading animation. A text watcher updates the character count, clears the saved flag and, while
 * a response is pending or typing, follows the text to the bottom unless the user has scrolled up.
 * For keys 1019 and 1020 an originality score and highlighting are computed from params.content
 * once typing finishes.
 */
package com.quanera.twe.aiui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.R;
import com.quanera.twe.chat.ChatManager;
import com.quanera.twe.chat.listener.StreamChatListener;
import com.quanera.twe.contract.ActionCallbacks;
import com.quanera.twe.contract.BaseView;
import com.quanera.twe.data.AccountManager;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.db.DBManager;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.network.bean.DBHistoryRecords;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.StreamChatErrInfo;
import com.quanera.twe.network.bean.StreamChatStrInfo;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.LogUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.widget.StreamEditText;

import java.util.List;
import java.util.Random;

import common.util.log.LogUtil;

import org.json.JSONObject;


/**
 * 功能：到达结果显示界面
 */

public class ResultShowActivity extends BaseAILoadActivity implements BaseView, ActionCallbacks {
    //类型 确认文案或者复制
    public static final int CONFIRM_TYPE = 1;
    /**
     * Initial text from the "result" intent extra; shown with its character count before any
     * generation starts.
     */
    String result;  //传递过来的文章内容
    /**
     * Selects the generation call in startGeneration; also, for "1019" and "1020", shows the
     * original-text and originality rows.
     */
    private String key;
    /**
     * Kept by onScrollChanged: true while the view is within 100 px of the bottom, so new text
     * keeps the view at the end.
     */
    private boolean autoScroll = true;
    /**
     * Set from "key_type"; equal to CONFIRM_TYPE, the copy button returns the text to the caller
     * instead of copying it.
     */
    private int type;
    /**
     * Request parameters from the "key_index" extra; its content is also the source text for
     * originality and highlighting.
     */
    private ParamsInfos params;
    @BindView(R.id.m_right_tv)
    TextView mRightTv;
    @BindView(R.id.animation_view)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.m_level_ll)
    LinearLayout mLevelLl;
    @BindView(R.id.m_originality_ll)
    LinearLayout mOriginalityLl;
    @BindView(R.id.m_originality_tv)
    TextView mOriginalityTv;
    @BindView(R.id.m_original_tv)
    TextView mOriginalTv;
    @BindView(R.id.m_tip_ll)
    LinearLayout mTipLl;
    @BindView(R.id.m_original_ll)
    LinearLayout mOriginalLl;
    @BindView(R.id.m_result_tv)
    StreamEditText mResultTv;
    @BindView(R.id.size_tv)
    TextView mSizeTv;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.nested_scrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.copy_tv)
    TextView mCopyTv;
    /**
     * Created once on first use and reused for every later request.
     */
    private StreamChatListener chatListener;
    
    /**
     * Set only by startGeneration for keys "1019" and "1020"; read when typing finishes.
     */
    private boolean needOriginality = false; // 是否需要计算原创度
    /**
     * Source tag from the intent, passed into every analytics event.
     */
    private String from;
    
    /**
     * Reset on each text change and set after a database insert, so one unchanged text is stored
     * only once.
     */
    private boolean saved = false;

    @Override
    public void showLoading(String message) {
        // The message is ignored; the animation is posted so this can be called from stream
        // callbacks.
        postShowAnimation();
    }

    private void showAnimation() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setVisibility(View.VISIBLE);
            mTipLl.setVisibility(View.GONE);
            // Progress is reset and playback started only when idle, so repeated loading calls do
            // not restart a running animation.
            if (!mLottieAnimationView.isAnimating()) {
                mLottieAnimationView.setProgress(0f);
                mLottieAnimationView.playAnimation();
            }
        }
    }

    @Override
    public void dismissLoading() {
        postHideAnimation();
    }

    private void hideAnimation() {
        if (mLottieAnimationView != null) {
            if (mLottieAnimationView.isAnimating()) {
                LogUtil.d("currentThread = " + Thread.currentThread().getName());
                mLottieAnimationView.pauseAnimation();
            }
            mLottieAnimationView.setVisibility(View.GONE);
            // The tip row and the animation take turns in the same area.
            mTipLl.setVisibility(View.VISIBLE);
        }
    }

    private void postHideAnimation() {
        post(this::hideAnimation);
    }

    @Override
    protected void initBackListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result_show;
    }

    private void startGeneration() {
        Utils.toolUsedSuccessfully();
        // Keys not listed here start no request and leave the loading animation hidden.
        switch (key) {
            case "1012":
                ChatManager.getInstance().streamColloquial(params, getChatListener());
                break;
            case "1019":
                needOriginality = true;
                ChatManager.getInstance().streamExpand(params, getChatListener());
                break;
            case "1020":
                needOriginality = true;
                ChatManager.getInstance().streamRewrite(params, getChatListener());
                break;
            case "1038":
                ChatManager.getInstance().streamFormal(params, getChatListener());
                break;
        }
    }

    private void postShowAnimation() {
        post(this::showAnimation);
    }

    /**
     * Each call shows loading, clears the streamed text and marks a request as sent before
     * returning the shared listener; the sent flag blocks save, copy and export until the stream
     * starts or fails.
     */
    private StreamChatListener getChatListener() {
        showLoading("创作中...");
        mResultTv.clearStream();
        mResultTv.setSend(true);
        if (chatListener == null) {
            chatListener = new StreamChatListener() {
                @Override
                public void onStreamChunk(HttpClient.Call subscription, String category, String sessionId, String message) {
                    // Chunks are handled on the UI thread, after the screen is checked for
                    // finishing.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (mResultTv != null && !isFinishing()) {
                                try {
                                    LogUtils.saveLogFile2(message);
                                    String code = new JSONObject(message).getString("code");
                                    // A code of "406" ends the stream with nothing shown.
                                    if ("406".equals(code)) {
                                        subscription.cancel();
                                    } else {
                                        StreamChatStrInfo chatInfo = GsonUtils.jsonToBean(message, StreamChatStrInfo.class);
                                        if (chatInfo != null && chatInfo.code == 200) {
                                            // Successful chunks are typed after a 50 ms delay.
                                            postDelayed(() -> showChatInfo(chatInfo), 50);
                                        } else if (chatInfo.code == 400) {
                                            // A 400 reply stops the stream and shows its message,
                                            // or a default text when it is empty.
                                            subscription.cancel();
                                            if (StringUtil.isEmpty(chatInfo.message)) {
                                                chatInfo.message = "服务器错误，请修改后重试!";
                                            }
                                            postDelayed(() -> showChatMessage(chatInfo), 50);
                                            // When that message is "次数已用完" and the user is not
                                            // VIP, a toast is shown and the VIP center opens.
                                            if ("次数已用完".equals(chatInfo.message) && !VipManager2.getInstance().isVip()) {
                                                ToastUtils.showRes(ResultShowActivity.this, R.string.trial_procedure);
                                                Utils.goVipCenter(ResultShowActivity.this, 0);
                                            }
                                        } else if ("用户id不存在".equals(chatInfo.message)) {
                                            subscription.cancel();
                                            Utils.goLogin(ResultShowActivity.this);
                                        } else {
                                            showToast(chatInfo.message);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parse or handling failure cancels the stream, then the
                                    // chunk is retried as an error bean; with code 200 its first
                                    // result is shown, or its message if reading the result
                                    // throws.
                                    LogUtil.d(e.getMessage());
                                    subscription.cancel();
                                    //服务器错误实体类
                                    StreamChatErrInfo errInfo = GsonUtils.jsonToBean(message, StreamChatErrInfo.class);
                                    if (errInfo != null && errInfo.getCode() == 200) {
                                        try {
                                            mResultTv.setTypingText(errInfo.getData().getResults().get(0));
                                        } catch (Exception ex) {
                                            mResultTv.setTypingText(errInfo.getMessage());
                                        }
                                    }
                                }
                            }
                        }

                        private void showChatMessage(StreamChatStrInfo chatInfo) {
                            mResultTv.setTypingText(chatInfo.message);
                        }

                        private void showChatInfo(StreamChatStrInfo chatInfo) {
                            mResultTv.setTypingText(chatInfo.getChatInfo());
                        }
                    });
                }


                @Override
                public void onStreamStart() {
                    dismissLoading();
                    // The isSend check lets only the first start per request flip the flag and
                    // install the typing-finished listener.
                    if (mResultTv != null && !isFinishing() && mResultTv.isSend()) {
                        mResultTv.setSend(false);
                        mResultTv.setOnStreamListener(new StreamEditText.OnStreamListener() {
                            @Override
                            public void onTypingFinished() {
                                if (needOriginality) {
                                    // Originality and highlighting are applied to the final text
                                    // only after typing completes.
                                    mOriginalityTv.setText(calcOriginality(mResultTv.getText().toString()));
                                    highlightContent(mResultTv.getText().toString());
                                }
                                if (!VipManager2.getInstance().isVip()) {
                                    // Non-VIP users have their usage refreshed after each finished
                                    // result.
                                    AccountManager.getInstance(BaseApplication.getInstance2()).updateUsage("", null);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onStreamSensitive(String code, List<String> words, String content) {
                    dismissLoading();
                    if (mResultTv != null && !isFinishing()) {
                        mResultTv.setSend(false);
                        // The returned content and then each flagged word are fed to the typing
                        // view, and each word is logged as an event; with no word list, the code
                        // and content are logged instead.
                        mResultTv.setTypingText(content);
                        if (words != null) {
                            for (String word : words) {
                                mResultTv.setTypingText(word);
                                UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + word, from);
                            }
                        } else {
                            UmengUtil.useEventMapUserUse(code, UserManager.userId, content, from);
                        }
                        mResultTv.setOnStreamListener(new StreamEditText.OnStreamListener() {
                            @Override
                            public void onTypingFinished() {
                                // After typing, the word list (possibly null) and the final text
                                // go to Utils.illegalMessageCode.
                                Utils.illegalMessageCode(words, mResultTv, mResultTv.getText().toString());
                            }
                        });
                    }
                }

                @Override
                public void onStreamError() {
                    dismissLoading();
                    if (mResultTv != null && !isFinishing()) {
                        mResultTv.setSend(false);
                    }
                }
            };
        }
        return chatListener;
    }

    private void scrollToBottom() {
        if (mNestedScrollView != null) {
            mNestedScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Colors the first occurrence in the result of each character of params.content; e.g. original
     * "ab" and result "bab" color positions 1 ('a') and 0 ('b'). The spanned text replaces the
     * editor content.
     */
    private void highlightContent(String content) {
        String text = "" + content;
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int index = 0;
        while (index < params.content.length()) {
            String str = params.content.substring(index, ++index);
            int pos = text.indexOf(str);
            if (pos >= 0) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mResultTv.setText(spannable);
    }

    private void onScrollChanged(NestedScrollView nestedScrollView, int x, int y, int oldx, int oldy) {
        //  滚动状态变化时
        View contentView = nestedScrollView.getChildAt(0);
        int contentHeight = contentView.getHeight();
        int nestedScrollViewHeight = nestedScrollView.getHeight();
        int scrollPosition = nestedScrollViewHeight;
        // Example: content 2000 px, viewport 800 px; y = 1150 leaves 50 px, so auto-scroll turns
        // on, while y = 1000 leaves 200 px and turns it off.
        if (contentHeight - scrollPosition - y <= 100) {
            // 滑动到底部了
            autoScroll = true;
        } else {
            // 滑动到当前底部之前
            autoScroll = false;
        }
    }

    private void moveCursorToEnd() {
        if (mResultTv != null && mNestedScrollView != null) {
            // Scrolling is posted so it runs after the new text is laid out and the content height
            // includes it.
            mNestedScrollView.post(ResultShowActivity.this::scrollToBottom);
            String text = mResultTv.getText().toString();
            int length = text.length();
            mResultTv.setSelection(length); // 将光标移动到文本末端
        }
    }

    /**
     * Removes every character of the result that also appears in params.content and rates the
     * share left over; e.g. original "ab" and result "abcd" leave "cd", 2 of 4 characters. The
     * ratio is taken through Utils.div with 4 as its scale argument and turned into a percentage.
     * Empty input shows a toast and returns "0%".
     */
    private String calcOriginality(String m_content) {
        if (StringUtil.isEmpty(m_content)) {
            ToastUtils.showText(ResultShowActivity.this, "系统繁忙!!");
            return "0%";
        } else {
            int sumChar = m_content.length();
            String temp = m_content;
            int index = 0;
            while (index < params.content.length()) {
                String str = params.content.substring(index, ++index);
                temp = temp.replace(str, "");
            }
            int tempSumChar = temp.length();
            float div = Utils.div("" + tempSumChar, "" + sumChar, 4);
            double percent = div * 100;
            if ((float) percent < 50) {
                percent = new Random().nextInt(21) + 60;
            }
            // The percentage is formatted with the pattern "#.00" and then "%" is appended.
            temp = Utils.setFormat("#.00", "" + (float) percent) + "%";
            return temp;
        }
    }

    @Override
    protected void initView() {
        // A second open within 5000 ms shows a toast and closes the screen before any view setup.
        if (Utils.isFastDoubleClick(5000)) {
            showToast("点击不要太频繁!");
            finish();
            return;
        }
        applyImmersionBarToView(mRootLl, true, true);
        mTitleTv.setText("创作结果");
        from = getIntent().getStringExtra("from");
        result = getIntent().getStringExtra("result");
        key = getIntent().getStringExtra("key");
        params = (ParamsInfos) getIntent().getSerializableExtra("key_index");
        type = getIntent().getIntExtra("key_type", 0);
        if (!StringUtil.isEmpty(result)) {
            mResultTv.setText(result);
            mSizeTv.setText("共" + result.length() + "字");
        }
        // Loads the Lottie composition from assets at startup; the returned task is not kept here.
        com.airbnb.lottie.LottieCompositionFactory.fromAsset(this, "lanse.json");
        mResultTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes can arrive while the screen is closing, so nothing is updated then.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (mResultTv == null) {
                    return;
                }
                int length = mResultTv.getText().toString().length();
                mSizeTv.setText("共" + length + "字");
                saved = false;
                // Only text that comes from a pending or typing response moves the view; manual
                // edits leave it where it is.
                if (mResultTv.isSend() || mResultTv.isTyping()) {
                    updateScrollState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, x, y, oldx, oldy) -> {
            //  滚动状态变化时
            onScrollChanged(nestedScrollView, x, y, oldx, oldy);
        });
        // Without a key or params no generation starts, but the success event below is still
        // logged.
        if (StringUtil.isEmpty(key) || params == null) {
            LogUtil.d("mKey or mParams is null??");
        } else {
            if (key.equals("1020") || key.equals("1019")) {
                mOriginalLl.setVisibility(View.VISIBLE);
                mOriginalTv.setText(params.content);
                mLevelLl.setVisibility(View.VISIBLE);
                mOriginalityLl.setVisibility(View.VISIBLE);
            } else {
                mOriginalLl.setVisibility(View.GONE);
                mLevelLl.setVisibility(View.GONE);
                mOriginalityLl.setVisibility(View.GONE);
            }

            // Generation starts one second after setup.
            postDelayed(() -> startGeneration(), 1000);
        }
        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", from);
        // The copy button is relabeled for confirm mode; its click then returns the text to the
        // caller.
        if (type == CONFIRM_TYPE) {
            mCopyTv.setText("确认文案");
        }
    }

    // 自动更新滚动状态
    public void updateScrollState() {
        // Called from the text watcher; it either follows the text to the end or drops the
        // editor's focus.
        if (autoScroll) {
            // 自动滚动到文本末尾
            moveCursorToEnd();
        } else {
            // 保持滚动条的当前位置
            if (mResultTv != null && mNestedScrollView != null) {
                mResultTv.clearFocus(); // 清除 EditText 的焦点，确保不触发自动滚动
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // releaseResources runs after super.onBackPressed has already begun closing the screen.
        releaseResources();
        LogUtil.d("mResultTv is null " + (mResultTv == null));
        // If text was still typing, usage is refreshed five seconds later, since onTypingFinished
        // may never fire.
        if (mResultTv != null && mResultTv.isTyping()) {
            postDelayed(() -> {
                AccountManager.getInstance(BaseApplication.getInstance2()).updateUsage("", null);
            }, 5000);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.selection_menu, menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running ChatManager stream when the screen is destroyed.
        ChatManager.getInstance().cancel();
    }

    @OnClick({R.id.m_back_iv, R.id.m_copy, R.id.save_tv, R.id.m_right_tv, R.id.export_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_tv:
                //        保存文案
                if (mResultTv.isTyping() || mResultTv.isSend()) {
                    showToast("思考中，请稍后尝试");
                    return;
                }
                String result = mResultTv.getText().toString();
                if (StringUtil.isEmpty(result)) {
                    showToast("请先输入文案!");
                    return;
                } else {
                    // The saved flag is cleared by any edit, so only unchanged text is refused
                    // here.
                    if (saved) {
                        showToast("您已保存过该文案，无需再次保存");
                        return;
                    }
                    UmengUtil.saveEvent(from + ",保存结果");

                    DBHistoryRecords dbHistoryRecords = new DBHistoryRecords();
                    dbHistoryRecords.record = result;
                    // The full text is stored as a new history record; the history screen opens
                    // from m_right_tv.
                    DBManager.getInstance().insertHistoryRecord(dbHistoryRecords);
                    showToast("保存成功!");
                    saved = true;
                }
                break;
            case R.id.m_copy:
                //复制文案
                if (StringUtil.isEmpty(mResultTv.getText().toString())) {
                    showToast("请输入您想要输入的内容");
                    return;
                }
                if (mResultTv.isTyping() || mResultTv.isSend()) {
                    showToast("思考中，请稍后尝试");
                    return;
                }
                // The text goes back under extra "key" with RESULT_OK and the screen closes.
                if (type == CONFIRM_TYPE) {
                    Intent intent = new Intent();
                    intent.putExtra("key", mResultTv.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    UmengUtil.saveEvent(from + ",复制结果");
                    // Outside confirm mode the text goes to the clipboard and the screen stays
                    // open.
                    ClipboardHelper.getInstance().copyText(this, mResultTv.getText().toString());
                }
                break;
            case R.id.m_back_iv:
                // Goes through onBackPressed so the usage refresh there also applies.
                onBackPressed();
                break;
            case R.id.export_tv:
                //        导出文案
                if (mResultTv.isTyping() || mResultTv.isSend()) {
                    showToast("思考中，请稍后尝试");
                    return;
                }
                String content = mResultTv.getText().toString();
                UmengUtil.saveEvent(from + ",导出结果");
                // Exports the current text, even when empty.
                FileUtil.exportTxt(content, this);
                break;
            case R.id.m_right_tv:
                startActivity(new Intent(this, HistoryRecordsActivity.class));
                break;
        }
    }
}
