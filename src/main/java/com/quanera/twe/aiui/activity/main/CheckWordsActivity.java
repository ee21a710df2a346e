/*
 * Lets the user enter copy and check it for sensitive words. Text can arrive in the "input" extra,
 * and a live counter shows its length against 4500. The check button passes the current text to
 * SensitivityCheckUtils once Utils.userTools grants use of the tool, then reports the result
 * through toasts and Utils.illegalMessageCode. Results delivered through checkText go through a
 * Handler instead, which highlights the matched words inside the input field.
 */
package com.quanera.twe.aiui.activity.main;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.callback.TextCheckListener;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.utils.SensitivityCheckUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CheckWordsActivity extends BaseActivity implements TextCheckListener {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_input_et)
    EditText mInputEt;
    @BindView(R.id.m_size_tv)
    TextView mSizeTv;
    /**
     * Holds the text of the most recent check. The highlighting in case 2000 searches this string,
     * not whatever the field contains at that moment.
     */
    private final String title = "敏感词检测";
    String inputText;
    List<String> matchedWords = new ArrayList<>();
    /**
     * The Handler is built while the activity is constructed, so it uses the main looper and its
     * messages touch views on the UI thread. Messages that arrive after finish() are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (isFinishing()) {
                return false;
            }
            switch (msg.what) {
                case 1000:
                    ToastUtils.show(CheckWordsActivity.this,"未检测到敏感词汇!");
                    break;
                case 2000:
                    // Each matched word is stripped of '&' and only its first occurrence is
                    // coloured and underlined. For example, with inputText "a bad word" and the
                    // match "b&ad", the search is for "bad", so start is 2, length is 3, and the
                    // span covers 2 to 5. Words that are not found give -1 and are skipped.
                    SpannableStringBuilder style = new SpannableStringBuilder(inputText);
                    for (int i = 0; i < matchedWords.size(); i++) {
                        int start = inputText.indexOf(matchedWords.get(i).replaceAll("&", ""));
                        int length = matchedWords.get(i).replaceAll("&", "").length();
                        if (start >= 0) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#F4496D")), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(new UnderlineSpan(), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    mInputEt.setMovementMethod(LinkMovementMethod.getInstance());
                    // Replacing the text fires the TextWatcher, so the counter stays correct.
                    mInputEt.setText(style);
                    ToastUtils.show(CheckWordsActivity.this,"检测到敏感词汇!");
                    break;
                case 3000:
                    ToastUtils.show(CheckWordsActivity.this,"检测失败,请重试或者联系客服");
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_words;
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        mTitleTv.setText(title);
        // The counter is set here by hand because the watcher is only attached afterwards. With an
        // empty extra the counter keeps its layout text.
        inputText = getIntent().getStringExtra("input");
        if (!StringUtil.isEmpty(inputText)) {
            mInputEt.setText(inputText);
            mSizeTv.setText(mInputEt.getText().toString().length() + "/4500");
        }

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is counted in UTF-16 chars. The 4500 shown here is display only and
                // is not enforced.
                mSizeTv.setText(mInputEt.getText().toString().length() + "/4500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending result messages so none are handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.m_back_iv, R.id.m_check_tv, R.id.m_delete_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_check_tv:
                // Takes a snapshot of the current text. The failure path later passes this same
                // string on together with the field.
                inputText = mInputEt.getText().toString();
                if (StringUtil.isEmpty(inputText)) {
                    ToastUtils.show(CheckWordsActivity.this,"请输入文案!");
                } else {
                    Utils.userTools(this, new ToolUseCallback() {
                        @Override
                        public void onGranted() {
                            //用户点击敏感词检测按钮
                            UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "敏感词检测");
                            showLoading("检测中...");
                            SensitivityCheckUtils.tweetSensitivityCheck2(CheckWordsActivity.this,inputText, new NetCallback() {
                                @Override
                                public void onSuccess(String successText) {
                                    Utils.toolUsedSuccessfully();
                                    showToast("无敏感词");
                                    dismissLoading();
                                }

                                @Override
                                public void onFailed(String errmsg, List<String> illegalMessageCode) {
                                    // The loading view is dismissed first so it goes away on every
                                    // failure branch. Only the first returned word appears in the
                                    // toast.
                                    dismissLoading();
                                    if (null != illegalMessageCode && !illegalMessageCode.isEmpty()) {
                                        try{
                                            showToast("敏感词：" + illegalMessageCode.get(0));
                                            Utils.illegalMessageCode(illegalMessageCode, mInputEt, inputText);
                                            UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词"+illegalMessageCode.get(0), "敏感词检测");
                                        }catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        showToast(StringUtil.isEmpty(errmsg) ? "检测失败,请重试或者联系客服" : errmsg);
                                    }
                                }
                            });
                        }
                    });


                }
                break;
            case R.id.m_delete_ll:
                // Clearing the field resets the counter to 0/4500 through the watcher.
                mInputEt.setText("");
                break;
        }
    }

    @Override
    public void checkText(int flag, List<String> matchedWordsTip, String text) {

        dismissLoading();
        if (flag == 0) {
            handler.sendEmptyMessage(1000);
        } else if (flag == 1) {
            this.matchedWords = matchedWordsTip;
            handler.sendEmptyMessage(2000);

        } else {
            handler.sendEmptyMessage(3000);
        }


    }


}
