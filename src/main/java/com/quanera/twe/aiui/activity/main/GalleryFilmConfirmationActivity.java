/*
 * Streams an AI-written text into an editor and lets the user edit, copy, regenerate or submit it;
 * what submitting does depends on the content type passed in the launching intent. initView reads
 * the intent extras ("key" request code, "key_index" parameters, "key_type" content type), wires
 * the editor, buttons and scroll tracking, then calls resetAndRequest. resetAndRequest picks a
 * ChatRequestManager send method by request code and hands it the single shared StreamCallback,
 * which types each chunk into the StreamEditText on the UI thread. When typing ends, the submit
 * and copy buttons are marked selected. A text watcher updates the length counter and follows new
 * text to the bottom unless the user has scrolled up.
 */
package com.quanera.twe.aiui.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.chat.ChatRequestManager;
import com.quanera.twe.chat.callback.StreamCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.StreamChatErrInfo;
import com.quanera.twe.network.bean.StreamChatStrInfo;
import com.quanera.twe.data.AccountManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.GalleryFilmConfirmationBinding;
import com.quanera.twe.widget.StreamEditText;

import java.util.List;

import org.json.JSONObject;

import common.util.log.LogUtil;
import com.quanera.twe.http.HttpClient;

public class GalleryFilmConfirmationActivity extends BaseVBActivity<GalleryFilmConfirmationBinding> {

    /**
     * Content-type labels; initView and submit compare the same strings as literals to choose
     * button labels and what submitting does.
     */
    public static final String TYPE_MARKETING_POST = "营销推文-AI写文案";
    public static final String TYPE_IMAGE_TEXT_FILM = "图文成片-AI写文案";
    public static final String TYPE_AI_COPYWRITING = "AI写文案-AI写文案";
    public static final String TYPE_NEW_YEAR = "新年专题";
    public static final String TYPE_VIDEO_SCRIPT = "视频脚本";
    public static final String TYPE_NOVEL_COMIC = "小说漫画-AI写文案";

    /**
     * Request code from the "key" extra; resetAndRequest switches on it to choose which request is
     * sent.
     */
    private String keyCode;
    NestedScrollView scrollView;
    LottieAnimationView loadingAnimation;

    private StreamEditText editText;

    private StringBuilder textBuilder = new StringBuilder();

    private String pendingText;

    /**
     * True while the scroll position is within 100 px of the end; onScrollChanged sets it and
     * adjustFocus reads it. It starts true so the first streamed text is followed.
     */
    private boolean atBottom = true;
    private boolean wasStreaming = false;

    /**
     * From the "key_type" extra; paramsInfo comes from "key_index" and is passed unchanged to
     * every send call.
     */
    private String contentType;
    private ParamsInfos paramsInfo;

    @Override
    public void hideLoading() {
        // loadingAnimation is only assigned in initView, so calls made before that do nothing.
        if (loadingAnimation != null) {
            if (loadingAnimation.isAnimating()) {
                LogUtil.d("currentThread = " + Thread.currentThread().getName());
                loadingAnimation.cancelAnimation();
            }
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(View.VISIBLE);
            // Restarts from frame 0 only when the animation is not already running, so repeated
            // calls do not restart it.
            if (!loadingAnimation.isAnimating()) {
                loadingAnimation.setProgress(0.0F);
                loadingAnimation.playAnimation();
            }
        }
    }

    /**
     * Built once and reused for every request; the per-request editor reset happens in
     * getStreamCallback instead.
     */
    private StreamCallback streamCallback;

    /**
     * Call right before each send: it shows the spinner, resets the editor and marks it as
     * sending, then returns the lazily built callback.
     */
    private StreamCallback getStreamCallback() {
        showLoadingAsync();
        editText.reset();
        editText.setSend(true);

        if (streamCallback == null) {
            streamCallback = new StreamCallback() {
                @Override
                public void onStreamData(HttpClient.Call call, String event, String type,
                                         String data) {
                    // Chunks are handled in a posted Runnable so the views are touched on the UI
                    // thread; every chunk also hides the spinner.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingAsync();
                            if (editText == null || isFinishing()) {
                                return;
                            }

                            try {
                                // The raw JSON is read first only for its "code" string, and a
                                // "406" cancels the call with nothing typed. A missing "code" key
                                // throws into the catch below.
                                JSONObject jsonObject = new JSONObject(data);
                                String code = jsonObject.getString("code");
                                if ("406".equals(code)) {
                                    call.cancel();
                                    return;
                                }
                                StreamChatStrInfo streamChatStrInfo = GsonUtils.jsonToBean(data, StreamChatStrInfo.class);
                                // 解析结果为空时在下方抛出异常，交由 catch 按错误格式处理
                                if (streamChatStrInfo != null && streamChatStrInfo.code == 200) {
                                    // A successful chunk's text is typed after a 50 ms delay; the
                                    // parsed object is captured by the lambda.
                                    postDelayed(() -> {
                                        editText.setTypingText(streamChatStrInfo.getChatInfo());
                                    }, 50);
                                } else if (streamChatStrInfo.code == 400) {
                                    call.cancel();
                                    if (StringUtil.isEmpty(streamChatStrInfo.message)) {
                                        streamChatStrInfo.message = "服务器错误，请修改后重试!";
                                    }
                                    postDelayed(() -> {
                                        editText.setTypingText(streamChatStrInfo.message);
                                    }, 50);
                                    if ("次数已用完".equals(streamChatStrInfo.message)) {
                                        if (!VipManager2.getInstance().isVip()) {
                                            ToastUtils.show(GalleryFilmConfirmationActivity.this, R.string.trial_procedure);
                                            Utils.goVipCenter(GalleryFilmConfirmationActivity.this, 0);
                                        }
                                    }
                                } else if ("用户id不存在".equals(streamChatStrInfo.message)) {
                                    call.cancel();
                                    Utils.goLogin(GalleryFilmConfirmationActivity.this);
                                } else {
                                    showToast(streamChatStrInfo.message);
                                }
                            } catch (Exception e) {
                                // Data that failed above is retried as an error-shaped body. With
                                // code 200, the first entry of data.results is typed, or the
                                // message if reading that entry throws. Other codes type nothing.
                                LogUtil.d(e.getMessage());
                                call.cancel();
                                StreamChatErrInfo streamChatErrInfo = GsonUtils.jsonToBean(data, StreamChatErrInfo.class);
                                if (streamChatErrInfo != null && streamChatErrInfo.getCode() == 200) {
                                    try {
                                        editText.setTypingText(streamChatErrInfo.getData().getResults().get(0));
                                    } catch (Exception ex) {
                                        editText.setTypingText(streamChatErrInfo.getMessage());
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onStreamDone() {
                    hideLoadingAsync();
                    if (editText == null || isFinishing()) {
                        return;
                    }
                    // The end listener is attached even if a delayed chunk has not started typing
                    // yet. The buttons turn selected when that animation ends, not when the
                    // network stream ends.
                    editText.setSend(false);
                    // The callback is reused, so each finished request replaces the editor's end
                    // listener with a new one.
                    editText.setOnStreamListener(new StreamEditText.OnStreamListener() {

                        @Override
                        public void onStreamEnd() {
                            if (wasStreaming) {

                            }
                            // Non-VIP users get a token update each time typing ends. This runs
                            // before the binding check, so it still happens while the activity is
                            // finishing.
                            if (!VipManager2.getInstance().isVip()) {
                                AccountManager
                                        .getInstance(BaseApplication.getInstance2())
                                        .updateToken("", null);
                            }
                            if (getBinding2() == null || isFinishing()) {
                                return;
                            }
                            // 可以在这里进行流结束后的最终处理
                            getBinding2().submitButton.setSelected(true);
                            getBinding2().copyButton.setSelected(true);
                        }

                    });


                }

                @Override
                public void onStreamRejected(String type, List<String> illegalMessages, String response) {
                    hideLoadingAsync();
                    if (editText == null || isFinishing()) {
                        return;
                    }

                    // The response is typed first, then each illegal message in list order. When
                    // that typing ends, Utils.illegalMessageCode receives the list, the editor and
                    // its full text.
                    editText.setSend(false);
                    editText.setTypingText(response);
                    if (illegalMessages != null) {
                        for (String illegalMessage : illegalMessages) {
                            editText.setTypingText(illegalMessage);
                        }
                    }
                    editText.setOnStreamListener(new StreamEditText.OnStreamListener() {

                        @Override
                        public void onStreamEnd() {
                            Utils.illegalMessageCode(illegalMessages, editText, editText.getText().toString());
                            // 可以在这里进行流结束后的最终处理
                            if (getBinding2() == null || isFinishing()) {
                                return;
                            }
                            getBinding2().submitButton.setSelected(true);
                            getBinding2().copyButton.setSelected(true);
                        }

                    });
                }

                @Override
                public void onStreamStopped() {
                    // A stopped stream only leaves the sending state; no end listener is attached
                    // here.
                    hideLoadingAsync();
                    if (editText == null || isFinishing()) {
                        return;
                    }
                    editText.setSend(false);
                }
        };
    }
        return streamCallback;
}

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleBar.getRoot());
        setTitleText("确认文案");
        // Paired with the unregister in onDestroy.
        RxBus.get().register(this);

        Intent intent = getIntent();
        keyCode = intent.getStringExtra("key");
        paramsInfo = (ParamsInfos) intent.getSerializableExtra("key_index");
        contentType = intent.getStringExtra("key_type");

        loadingAnimation = getBinding2().loadingAnimation;
        scrollView = getBinding2().scrollView;
        editText = getBinding2().inputEditText;

        // The limit both caps input through a LengthFilter and is the counter's denominator: 120
        // characters with a limit of 2000 show "120/2000".
        int maxLength = AppConfig.getInstance().getMaxLength();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing can be delayed by posted runnables, so changes may arrive after the
                // activity starts finishing.
                if (isFinishingOrDestroyed() || isFinishing() ||editText == null || getBinding2() == null ) {
                    return;
                }
                int length = editText.getText().toString().length();
                getBinding2().counterText.setText(length + "/" + maxLength);
                // The view follows text only while the editor is typing or thinking, so the user's
                // own edits do not move the scroll position.
                if (editText.isTyping() || editText.isThinking()) {
                    adjustFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the counter once before any text change fires the watcher.
        getBinding2().counterText.setText(getBinding2().inputEditText.getText().length() + "/" + maxLength);
        getBinding2().copyButton.setOnClickListener(this::onCopyClick);
        getBinding2().submitButton.setOnClickListener(this::onSubmitClick);
        getBinding2().resetButton.setOnClickListener(this::onResetClick);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));

        // Other types keep the layout's button labels; only the video-script type makes the copy
        // button visible.
        if ("图文成片-AI写文案".equals(contentType)) {
            getBinding2().submitButton.setText("使用文案");
        } else if ("AI写文案-AI写文案".equals(contentType)) {
            getBinding2().submitButton.setText("全文复制");
        } else if ("视频脚本".equals(contentType)) {
            getBinding2().copyButton.setVisibility(View.VISIBLE);
        }
        // The first request at launch goes through the same path as the reset button.
        resetAndRequest();
    }


    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 检查是否滚动到底部
        int bottomThreshold = 100; // 底部阈值，当距离底部小于这个值时认为已滚动到底部
        // The scrollable range is content height minus viewport height. With content 3000 and view
        // 1000 the range is 2000, so scrollY 1920 leaves 80 (at bottom) and scrollY 1850 leaves
        // 150 (not at bottom).
        int height = v.getChildAt(0).getHeight() - v.getHeight(); // 内容总高度 - 视图实际显示高度
        atBottom = (height - scrollY) <= bottomThreshold;
    }

    private void scrollToBottom() {
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Posting queues showLoading on the UI thread behind work already queued there.
     */
    private void showLoadingAsync() {
        post(() -> showLoading());
    }

    private void hideLoadingAsync() {
        post(() -> hideLoading());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        release();
        // The chat manager is released after this activity's own release; callbacks still arriving
        // return early once isFinishing is true.
        ChatRequestManager.getInstance().release();
    }

    @Subscribe(tags = {
            @Tag("refresh")
    }, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent value) {
        String data = value.type;
    }


    private void onCopyClick(View view) {
        // Copying is blocked only while thinking and still allowed while text is being typed.
        if (editText.isThinking()) {
            showToast("思考中，请稍后尝试");
            return;
        }
        ClipboardHelper.getInstance().copyText(this, editText.getText().toString());
    }

    private void onResetClick(View view) {
        if (editText.isThinking()) {
            showToast("思考中，请稍后尝试");
            return;
        }
        resetAndRequest();
    }

    private void resetAndRequest() {
        // Clears the text and unselects both buttons; they become selected again only in an end
        // listener after the new text has been typed.
        editText.setText("");
        getBinding2().submitButton.setSelected(false);
        getBinding2().copyButton.setSelected(false);
        // Codes not listed send nothing, so getStreamCallback is never called and the spinner
        // stays hidden.
        switch (keyCode) {
            case "1012":
                ChatRequestManager.getInstance().sendCopy(paramsInfo, getStreamCallback());
                break;

            case "1020":
                ChatRequestManager.getInstance().sendPoster(paramsInfo, getStreamCallback());
                break;

            case "1019":
                ChatRequestManager.getInstance().sendRewrite(paramsInfo, getStreamCallback());
                break;

            case "1038":
                // sendScript takes an extra second argument, passed as null here.
                ChatRequestManager.getInstance().sendScript(paramsInfo, null,
                        getStreamCallback());
                break;

        }
    }

    private void scheduleScrollToBottom() {
        if (editText == null || scrollView == null) {
            return;
        }

        // The scroll is posted so it runs after the new text is laid out, while the cursor moves
        // to the end right away.
        scrollView.post(this::scrollToBottom);
        // 直接移动光标到末尾
        int length = editText.getText().toString().length();
        editText.setSelection(length);
    }

    public void adjustFocus() {
        // 在每次内容更新时调用
        if (atBottom) {
            // 如果之前就在底部，滚动到底部
            scheduleScrollToBottom();

        } else {
            // 如果用户正在查看历史内容（不在底部），清除焦点
            if (editText != null && scrollView != null) {
                editText.clearFocus();
            }
        }
    }

    private void onSubmitClick(View view) {
        submit();
    }

    /**
     * Refuses while thinking or when the text is empty. Then the four result types return the text
     * in "key" with RESULT_OK and finish, the copywriting type copies it, and the video-script
     * type opens GalleryFilmActivity2 with it. For any other type, the method only toasts if a
     * generation task is already running.
     */
    private void submit() {
        if (editText.isThinking()) {
            showToast("思考中，请稍后尝试");
            return;
        }
        if (StringUtil.isEmpty(editText.getText().toString())) {
            showToast("请先输入文案!");
            return;
        }
        if ("营销推文-AI写文案".equals(contentType) || "小说漫画-AI写文案".equals(contentType)
                || "新年专题".equals(contentType) || "图文成片-AI写文案".equals(contentType)) {
            Intent intent = new Intent();
            intent.putExtra("key", editText.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else if ("AI写文案-AI写文案".equals(contentType)) {
            ClipboardHelper.getInstance().copyText(this, editText.getText().toString());
        } else if ("视频脚本".equals(contentType)) {
            Intent intent = new Intent(this, GalleryFilmActivity2.class);
            intent.putExtra("key", editText.getText().toString());
            startActivity(intent);
        } else {
            if (GenerationTaskManager.getInstance().isRunning()) {
                com.hjq.toast.Toaster.show("已有正在执行的任务");
                return;
            }
        }
    }

}
