/*
 * Shows an account-deletion page in a WebView and, once the user confirms, asks the server to
 * unregister the account and then wipes the local account state. A confirm click opens a
 * two-choice tip, and choosing position 1 calls submitUnregister, which sends the stored auth
 * fields as JSON. The network callbacks only post to messageHandler, so the toast, the error
 * dialog and clearAccountData run on the main thread. clearAccountData starts a second request and
 * removes the WeChat authorization. It then deletes local files, blanks and saves the UserManager
 * fields, posts a refresh event and finishes the activity.
 */
package com.quanera.twe.aiui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.ProgressWheel;
import com.quanera.twe.utils.Utils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

public class UnregisterActivity extends BaseActivity {


  @BindView(R.id.m_root_ll)
  LinearLayout mRootLl;
  @BindView(R.id.m_title_tv)
  TextView mTitleTv;
  @BindView(R.id.webView1)
  WebView wv;
  /**
   * Message codes for messageHandler: MSG_SUCCESS is sent after the unregister request succeeds,
   * and MSG_ERROR is sent with the server response in obj when it fails.
   */
  private static final int MSG_SUCCESS = 1;
  private static final int MSG_ERROR = 2;
  private ProgressWheel progressWheel;
  private boolean isProcessing = false;
  private RelativeLayout loadingLayout;


  /**
   * Exceptions from startActivity are printed and swallowed, so a failed launch leaves the caller
   * on its current screen.
   */
  public static void start(Activity activity) {
    try {
      Intent intent = new Intent(activity, UnregisterActivity.class);
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_unregister;
  }


  @Override
  protected void initView() {
    loadingLayout = findViewById(R.id.loading_layout);
    mTitleTv.setText("注销账号");
    Utils.setStatusBar(this, mRootLl);

    wv = findViewById(R.id.webView1);
    wv.clearCache(true);  //清除缓存
    wv.clearFormData(); //清除自动完成填充的表单数据
    wv.clearHistory();  //清除当前webview访问的历史记录
    WebStorage.getInstance().deleteAllData();  //清除WebStorage数据库
    wv.getSettings().setJavaScriptEnabled(true);

    progressWheel = findViewById(R.id.progress_wheel);
    progressWheel.setBarWidth(Utils.dip2px(this, 1.5f));

    wv.getSettings().setPluginState(WebSettings.PluginState.ON);

    wv.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // The loading overlay hides only at progress 100 and shows again for any lower value, so
        // every new page load brings it back until that page finishes.
        if (100 == newProgress) {
          loadingLayout.setVisibility(View.GONE);
        } else {
          if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
          }
        }
      }


    });
    wv.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Because the method always returns true, the WebView never navigates on its own: http and
        // https links are reloaded in this same view, and any other scheme such as tel: or mailto:
        // is dropped.
        if (url.startsWith("http")) {
          view.loadUrl(url);

        }
        return true;// 这里拦截所有链接操作.
      }

      @Override
      public void onPageFinished(WebView view, String url) {

      }
    });
    wv.loadUrl("https://www.voiceapp.example/newapp/account_unregister.html");

  }


  @Override
  protected void onDestroy() {
    wv.destroy();
    super.onDestroy();

  }

  @Override
  public void onPause() {
    super.onPause();
    wv.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    wv.onResume();
  }


  @OnClick({R.id.m_back_iv, R.id.confirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.m_back_iv:
        // Back first steps through the WebView's history and leaves the screen only when no
        // earlier page remains.
        if (wv.canGoBack()) {
          wv.goBack();//返回上个页面
        } else {
          finish();
        }
        break;
      case R.id.confirm:
        // Confirm is disabled while the tip is shown so repeated taps cannot stack dialogs, and it
        // is re-enabled as soon as any choice is made.
        findViewById(R.id.confirm).setClickable(false);
        Utils.showTip(UnregisterActivity.this, "是否要注销您的账号", "取消", "注销", new FloxboxItemListener() {
          @Override
          public void onItemsClick(int position) {
            // Only position 1 submits the request; any other position just re-enables the button.
            if (position == 1) {

              submitUnregister();

            }
            findViewById(R.id.confirm).setClickable(true);
          }
        });

        break;
    }
  }



  /*
   * 提交注销
   *
   * */
  private void submitUnregister() {
    // The body is built from the credentials held in UserManager, so this must run before
    // clearAccountData blanks those fields.
    HashMap<String, Object> parmas = new HashMap<>();
    parmas.put("authtype", UserManager.getInstance().authType);
    parmas.put("authname", UserManager.getInstance().authName);
    parmas.put("authpassword", UserManager.getInstance().authPassword);
    parmas.put("authunionid", UserManager.getInstance().authUnionId);

    Gson gson = new Gson();
    String ps = gson.toJson(parmas);
    // Neither callback touches the UI directly; both hand off to messageHandler.
    HttpClient.request(this, "1037", ps, new NetCallback() {
      @Override
      public void onSuccess(String response) {
        messageHandler.sendEmptyMessage(MSG_SUCCESS);
      }

      @Override
      public void onFailed(String response) {
        // obtainMessage ties the message to messageHandler, so sendToTarget delivers it there with
        // the response attached as obj.
        Message message = messageHandler.obtainMessage(MSG_ERROR);
        message.obj = response;
        message.sendToTarget();
      }

    });


  }

  /**
   * Created in a field initializer, so the Handler binds to the looper of the thread that
   * constructs the activity, the main thread. Returning false lets Handler also call its own
   * handleMessage, which does nothing by default.
   */
  private Handler messageHandler = new Handler(message -> {
    switch (message.what) {
      case MSG_SUCCESS:
        Toast.makeText(UnregisterActivity.this, "注销成功！", Toast.LENGTH_LONG).show();
        clearAccountData();

        break;
      case MSG_ERROR:

        // On failure confirm is re-enabled and an error dialog is shown, and local account data is
        // left untouched.
        findViewById(R.id.confirm).setClickable(true);
        AgreementDialogs.showErrorDialog(UnregisterActivity.this, "认证出错，请退出后重新登录，然后再试一次， 或者您也可以联系客服进行删除！");
        break;
    }
    return false;
  });

  /*
   * 清除账户相关的数据
   *
   * */
  public void clearAccountData() {
    // The rest of this method does not wait for this request: the local wipe below runs right
    // after the request is started, whatever the server answers.
    HttpClient.request(this, "1185", "", new NetCallback() {
      @Override
      public void onSuccess(String response) {

      }

      @Override
      public void onFailed(String response) {
        dismissLoading();
      }
    });
    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
    //清除下载
    FileUtil.delAllFile(CommonConfig.getRootPath());
    // Deletes the contents of the app-private cache, databases and shared_prefs folders by
    // absolute path.
    FileUtil.delAllFile("/data/data/com.quanera.twe/cache");
    FileUtil.delAllFile("/data/data/com.quanera.twe/databases");
    FileUtil.delAllFile("/data/data/com.quanera.twe/shared_prefs");




    //清除用户数据
    UserManager.getInstance().token = "";
    // Each UserManager field is reset to an empty or default value: loginType becomes 2, vipLevel
    // becomes 0 and voiceList becomes a new empty list.
    UserManager.getInstance().refreshToken = "";
    UserManager.getInstance().loginType = 2;
    UserManager.getInstance().avatar = "";
    UserManager.getInstance().nickname = "";
    UserManager.getInstance().phone = "";
    UserManager.getInstance().email = "";
    UserManager.getInstance().vipLevel = 0;
    UserManager.getInstance().authName = "";
    UserManager.getInstance().authPassword = "";
    UserManager.getInstance().birthday = "";
    UserManager.getInstance().gender = "";
    UserManager.getInstance().city = "";
    UserManager.getInstance().bio = "";
    UserManager.getInstance().authPassword = "";
    UserManager.getInstance().authUnionId = "";
    UserManager.getInstance().sessionKey = "";
    UserManager.getInstance().sessionSecret = "";
    UserManager.getInstance().voiceList = new ArrayList<>();
    UserManager.getInstance().bio = "";
    CommonSetting.instance().setVipEndTime("");
    CommonSetting.instance().setVipStatus("-1");

    // save comes after all the resets so that the stored copy keeps none of the old account data.
    UserManager.getInstance().save();

    // Subscribers to the refresh tag receive a RefreshEvent for userinfo, so other screens can
    // reload the user info.
    RxBus.get().post("refresh", new RefreshEvent("userinfo"));

    UnregisterActivity.this.finish();


  }

}
