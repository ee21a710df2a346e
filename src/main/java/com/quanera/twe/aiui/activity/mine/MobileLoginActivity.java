/*
 * Signs the user in by phone number plus SMS code or through a third-party account. Every path
 * ends in a ThirdPartyLogin call, and its LoginListener callbacks (this activity) close the
 * loading cover and, on success, finish the screen. The checked flag gates each login: the phone
 * button offers an agreement dialog that ticks it, while the other buttons only show a toast and
 * stop. The counting flag and codeTimer together lock the send-code button from the moment the
 * request goes out until the 60-second countdown ends.
 */
package com.quanera.twe.aiui.activity.mine;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.data.ThirdPartyLogin;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The "other" login (opened from PreLoginActivity): phone number and SMS code, or WeChat, QQ or a
 * Xiaomi account. Every way needs the agreement ticked first; signing in goes through
 * {@link ThirdPartyLogin}, which stores the user and tells the app.
 */
public class MobileLoginActivity extends BaseActivity implements ThirdPartyLogin.LoginListener {

    /** Seconds before another code may be asked for. */
    private static final int CODE_INTERVAL_SECONDS = 60;

    @BindView(R.id.m_phone_et)
    EditText mPhoneEt;
    @BindView(R.id.m_code_et)
    EditText mCodeEt;
    @BindView(R.id.m_code_tv)
    TextView mCodeTv;
    @BindView(R.id.m_choice_iv)
    ImageView mChoiceIv;

    /**
     * Whether the agreement box is ticked; it starts unticked on every open, and phone, platform
     * and account login all read it.
     */
    boolean checked = false;
    /** True while the resend countdown runs; the code button does nothing then. */
    boolean counting = false;
    /**
     * Held so onDestroy can cancel a running countdown; it stays null until a code has been sent
     * successfully.
     */
    CountDownTimer codeTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_login;
    }

    @Override
    protected void initView() {
        setTitleText("登录");
        LinearLayout rootLl = findViewById(R.id.m_root_ll);
        Utils.setStatusBar(this, rootLl);
        // Runs in initView, so it comes before any button tap can reach UMShareAPI.
        Utils.UMInit(this);
    }

    @OnClick({R.id.m_code_tv, R.id.m_choice_iv, R.id.m_login_tv, R.id.user_statement, R.id.privacy,
            R.id.m_mobile_ll, R.id.wx, R.id.qq, R.id.xiaomi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_choice_iv:
                checked = !checked;
                mChoiceIv.setImageResource(checked ? R.mipmap.icon_choice_blue : R.mipmap.icon_unchoose);
                break;
            case R.id.user_statement:
                HelpActivity.start(this, "用户服务条款", Utils.getUserStatementUrl());
                break;
            case R.id.privacy:
                HelpActivity.start(this, getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
                break;
            case R.id.m_mobile_ll:
                mPhoneEt.requestFocus();
                break;
            case R.id.m_code_tv:
                sendCode();
                break;
            case R.id.m_login_tv:
                if (checked) {
                    loginByPhone();
                } else {
                    // Agreeing in the dialog ticks the box and goes on with the login.
                    AgreementDialogs.showAgreement(this, new BottomDialog.OnConfirmListener<View>() {
                        @Override
                        public void onClick(BottomDialog dialog, View v) {
                            checked = true;
                            mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            loginByPhone();
                        }
                    });
                }
                break;
            case R.id.wx:
                loginByPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq:
                loginByPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.xiaomi:
                loginByXiaomi();
                break;
            default:
                break;
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    private static boolean isPhone(String phone) {
        // String.matches needs the whole string to match: 13812345678 passes, while 23812345678, a
        // 10-digit number or one with a +86 prefix fails.
        return phone.matches("1\\d{10}");
    }

    /** Asks the server to text a code to the typed number, then locks the button for a minute. */
    private void sendCode() {
        if (counting) {
            return;
        }
        String phone = mPhoneEt.getText().toString().trim();
        if (!isPhone(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Set before the request rather than on success, so a second tap while the request is in
        // flight cannot send a second one; onFailed clears it again.
        counting = true;
        HttpClient.post(this, "sms", new Gson().toJson(map), new NetCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the screen has started closing, so the views are left
                // alone then.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                ToastUtils.show(MobileLoginActivity.this, "验证码已发送");
                mCodeEt.requestFocus();
                startCountdown();
            }

            @Override
            public void onFailed(String errMsg) {
                // Cleared before the finishing check so the button unlocks whatever state the
                // screen is in.
                counting = false;
                if (isFinishingOrDestroyed()) {
                    return;
                }
                ToastUtils.show(MobileLoginActivity.this, "验证码发送失败:" + errMsg);
            }
        });
    }

    private void startCountdown() {
        // Counts 60,000 ms in 1,000 ms ticks; onTick uses integer division, so 59,400 ms left
        // reads 59s.
        codeTimer = new CountDownTimer(CODE_INTERVAL_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCodeTv.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                // Only the end of the countdown unlocks the button and restores its label.
                counting = false;
                mCodeTv.setText(R.string.mine_send_code);
            }
        };
        codeTimer.start();
    }

    private void loginByPhone() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        if (!isPhone(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }
        // Only emptiness is checked here; nothing local checks whether the code is correct.
        if (code.isEmpty()) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }
        // The cover is closed by onSuccess or onFailed, which ThirdPartyLogin calls on this
        // activity.
        showLoading("登录中...");
        ThirdPartyLogin.getInstance(this).loginByPhone(phone, code, this);
    }

    /** WeChat or QQ through Umeng's sign-in; the profile it hands back becomes the account. */
    private void loginByPlatform(SHARE_MEDIA platform) {
        if (!checked) {
            ToastUtils.show(this, "请先阅读并同意用户服务条款和隐私政策");
            return;
        }
        showLoading("登录中...");
        // authListener receives the profile; on completion it goes on to ThirdPartyLogin, whose
        // callbacks close the cover, while error and cancel close it directly.
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
    }

    private void loginByXiaomi() {
        if (!checked) {
            ToastUtils.show(this, "请先阅读并同意用户服务条款和隐私政策");
            return;
        }
        // Only an account already signed in to the Xiaomi service can be used.
        MiAccountInfo account = MiCommplatform.getInstance().getLoginInfo();
        // A null account info means no signed-in account, so the user is pointed to phone login
        // without any server call.
        if (account == null) {
            ToastUtils.show(this, "未检测到小米账号，请使用手机号登录");
            return;
        }
        ParamsInfos info = new ParamsInfos();
        info.authtype = "xiaomi";
        // The account uid fills name, password and union id alike, and every profile field is left
        // blank.
        info.authname = account.getUid();
        info.authpassword = account.getUid();
        info.authunionid = account.getUid();
        info.name = "";
        info.sex = "";
        info.qq = "";
        info.telephone = "";
        info.weixin = "";
        info.email = "";
        info.photo = "";
        showLoading("登录中...");
        ThirdPartyLogin.getInstance(this).login(info, this);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ParamsInfos info = new ParamsInfos();
            // Any platform other than QQ is labelled weixin, since only these two are passed to
            // getPlatformInfo.
            info.authtype = platform == SHARE_MEDIA.QQ ? "qq" : "weixin";
            info.authname = data.get("name");
            info.authpassword = data.get("uid");
            // Falls back to uid when the platform gives no unionid.
            info.authunionid = data.get("unionid") != null ? data.get("unionid") : data.get("uid");
            info.name = data.get("name");
            // Anything but 男, including a missing gender, is sent as f.
            info.sex = "男".equals(data.get("gender")) ? "m" : "f";
            info.qq = "";
            info.telephone = "";
            info.weixin = "";
            info.email = "";
            info.photo = data.get("iconurl");
            ThirdPartyLogin.getInstance(MobileLoginActivity.this).login(info, MobileLoginActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoading();
            String name = platform == SHARE_MEDIA.QQ ? "QQ" : "微信";
            ToastUtils.show(MobileLoginActivity.this, name + "登录失败，请使用手机号登录");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
        }
    };

    /** The login result may arrive on any thread, so the screen is updated on the main one. */
    @Override
    public void onSuccess() {
        runOnUiThread(() -> {
            dismissLoading();
            ToastUtils.show(this, "登录成功");
            finish();
        });
    }

    @Override
    public void onFailed(String error) {
        runOnUiThread(() -> {
            dismissLoading();
            ToastUtils.show(this, "登录失败，请稍候重试:" + error);
        });
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so onTick and onFinish do not write to a destroyed screen, and
        // dismissLoading covers a login still in flight.
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        dismissLoading();
    }
}
