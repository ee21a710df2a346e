/*
 * Shows the pre-login screen, where the user can log in with WeChat or switch to mobile-number
 * login. An agreement check box is kept in the checked flag; a WeChat login starts directly only
 * when it is set, and otherwise only after the user confirms the agreement dialog. The Umeng
 * platform callback turns the WeChat profile into a ParamsInfos and passes it to ThirdPartyLogin,
 * which reports back through onSuccess or onFailed. Those results go through a main-thread
 * Handler, and every outcome ends by finishing the activity. The activity is registered on RxBus
 * from initView until onDestroy, and it closes when a "refresh" event carries one of two
 * completion tags.
 */
package com.quanera.twe.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.data.ThirdPartyLogin;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class PreLoginActivity extends BaseActivity implements View.OnClickListener,
        ThirdPartyLogin.LoginListener{
    /**
     * Agreement state: the WeChat button only starts authorization without a dialog while this is
     * true.
     */
    boolean checked = false;
    ImageView choiceIv;
    UMShareAPI shareApi;

    /**
     * Exceptions from starting the activity are printed rather than thrown, so a failed launch
     * leaves the caller running.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, PreLoginActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitLogin(final ParamsInfos info) {
        // ThirdPartyLogin calls back into this activity as its LoginListener, through onSuccess or
        // onFailed.
        ThirdPartyLogin.getInstance(this).login(info,this);
    }

    @Override
    protected void initView() {
        // Registration must happen before any "refresh" event is expected; onDestroy undoes it.
        RxBus.get().register(this);
        findViewById(R.id.exitBtn).setOnClickListener(this);
        findViewById(R.id.sign_weixin_btn).setOnClickListener(this);
        findViewById(R.id.sign_other_btn).setOnClickListener(this);
        findViewById(R.id.user_statement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        choiceIv = findViewById(R.id.m_choice_iv);
        choiceIv.setOnClickListener(this);


        shareApi = UMShareAPI.get(this);

        Utils.UMInit(this);
    }


    @Override
    protected boolean shouldForcePortrait() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prelogin;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exitBtn:
                // This activity also listens on "refresh", but onRefresh ignores the "userinfo"
                // tag, so this post does not close it a second time; finish below does that.
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                finish();
                // Plays the close animation on this screen, and 0 means no enter animation for the
                // screen underneath.
                overridePendingTransition(R.anim.exportclose,
                        0);
                break;
            case R.id.m_choice_iv:
                // Toggles the flag and swaps the icon so the image always shows the current state.
                if (checked) {
                    checked = false;
                    choiceIv.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    checked = true;
                    choiceIv.setImageResource(R.mipmap.icon_choice_blue);
                }
                break;
            case R.id.user_statement:
                HelpActivity.start(this, "用户服务条款", Utils.getUserStatementUrl());
                break;
            case R.id.privacy:
                HelpActivity.start(this, this.getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
                break;
            case R.id.sign_weixin_btn:
                if (checked) {
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                    showLoading("登录中...");
                } else {
                    // When the box is unchecked, confirming the dialog checks it, updates the icon
                    // and starts the same authorization. This path also posts a "logining" event,
                    // which onRefresh here does not act on.
                    AgreementDialogs.showAgreement(this, new BottomDialog.OnConfirmListener() {
                        @Override
                        public void onClick(BottomDialog dialog, View view) {
                            checked = true;
                            choiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            shareApi.getPlatformInfo(PreLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                            RxBus.get().post("refresh", new RefreshEvent("logining"));
                            showLoading("登录中...");
                        }
                    });
                }
                break;
            case R.id.sign_other_btn:
                startActivity(new Intent(this, MobileLoginActivity.class));
                // Finishes this screen so back navigation from mobile login does not return here.
                finish();
                break;
            default:
                break;
        }
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String type = platform.getName();
            // Only a platform whose name contains "wx" produces a login; any other completed
            // platform is ignored and the loading state stays visible.
            if (type.contains("wx")) {
                ParamsInfos info = new ParamsInfos();
                info.authtype = "weixin";
                info.authname = data.get("name");
                // The password sent is the unionid with a fixed suffix appended, so the same
                // WeChat account always yields the same password.
                info.authpassword = data.get("unionid") + "PASSWORD_SUFFIX";
                info.authunionid = data.get("unionid");
                info.name = data.get("name");
                // Only the exact value "男" maps to "m"; every other gender value maps to "f".
                info.sex = data.get("gender").equals("男") ? "m" : "f";
                // Contact fields are sent as empty strings, not left unset.
                info.qq = "";
                info.telephone = "";
                info.weixin = "";
                info.email = "";
                info.photo = data.get("iconurl");
                submitLogin(info);

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only errors whose message contains this text show the install prompt, but every
            // error closes the screen.
            if (t.getMessage().contains("没有安装应用")) {
                ToastUtils.show(PreLoginActivity.this, "请先安装微信！");
            }
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        // Hides the loading indicator shown by the WeChat paths so it does not outlive the
        // activity.
        dismissLoading();
    }
    @Override
    public void onFailed(String error) {
        // what = 1 marks a failure; the handler shows the error text in a toast. The activity is
        // also finished right here, before the message is handled.
        Message message = new Message();
        message.what = 1;
        message.obj = error;
        handler.sendMessage(message);
        finish();
    }

    @Override
    public void onSuccess() {
        // what = 0 marks success; the handler finishes on it, and a second finish is also
        // scheduled 2000 ms later.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
    @com.hwangjr.rxbus.annotation.Subscribe(tags = {
            @com.hwangjr.rxbus.annotation.Tag("refresh")
    }, thread = com.hwangjr.rxbus.thread.EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        String eventTag = event.type;
        // Only "hide_logining" and "login_complete" close this screen; "userinfo" and "logining"
        // fall through.
        if ("hide_logining".equals(eventTag) ||"login_complete".equals(eventTag)) {
            finish();
        }
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String obj = (String) msg.obj;
                Toast.makeText(PreLoginActivity.this, "登录失败，请稍候重试:"+obj,
                        Toast.LENGTH_SHORT).show();
            }
            // Any message, success or failure, finishes the activity.
            finish();
        }
    };

}
