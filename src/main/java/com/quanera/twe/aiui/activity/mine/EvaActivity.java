/*
 * Collects a star rating and optional feedback text, then submits them through SatisfactionDialog
 * with a network callback. A rating-bar listener and a text watcher keep the rating and content
 * fields current. The submit click requires a rating and a logged-in user, shows loading, and
 * calls submitEvaluation. Success shows a toast and closes the screen; failure shows a toast and
 * stays open.
 */
package com.quanera.twe.aiui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.net.SatisfactionDialog;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

public class EvaActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_eva_star)
    SimpleRatingBar mEvaStar;
    @BindView(R.id.m_input_et)
    EditText mInputEt;
    @BindView(R.id.m_limit_tv)
    TextView mLimitTv;
    /**
     * Stays null until the rating bar reports a change, which is what the empty check before
     * submitting tests.
     */
    String rating;
    /**
     * Starts as an empty string, so the sent text part is empty, never "null", when nothing was
     * typed.
     */
    String content = "";

    /**
     * Both callbacks dismiss the loading dialog that onViewClicked shows before calling here.
     */
    private void submitEvaluation() {
        SatisfactionDialog sd=new SatisfactionDialog(this);
        // Sends "rating|content", for example "4.0|good"; with no text typed, "4.0|".
        sd.show("满意度测评","满意度", rating+ "|" + content, "", "",new NetCallback() {
            @Override
            public void onFailed(String errMsg) {
                ToastUtils.show(EvaActivity.this, "满意度提交失败!");
                dismissLoading();
            }

            @Override
            public void onSuccess(String resp) {
                dismissLoading();

                ToastUtils.show(EvaActivity.this, "满意度测评已提交!");

                EvaActivity.this.finish();

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_eva;
    }

    @Override
    protected void initView() {

        Utils.setStatusBar(this, mRootLl);

        mTitleTv.setText("满意度测评");
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the full current text. The counter shows its length against 200, for
                // example "12/200" after twelve characters.
                content = mInputEt.getText().toString();
                mLimitTv.setText(content.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEvaStar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // The float is stored as text, so 3.5f becomes "3.5".
                EvaActivity.this.rating = rating + "";
            }

        });
    }


    @OnClick({R.id.m_back_iv, R.id.m_eva_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_eva_tv:
                if (StringUtil.isEmpty(rating)) {//提交前验证
                    ToastUtils.show(this, "请给满意度打分!");
                } else {
                    // A logged-out user goes to the login screen without a loading dialog, and the
                    // chosen rating is kept for a later try.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        PreLoginActivity.start(this);
                        return;
                    }

                    showLoading("提交中...");
                    submitEvaluation();
                }
                break;
        }
    }
}
