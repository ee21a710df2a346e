/*
 * Shows the About screen: it fills in the title and version text, turns taps on each row into
 * navigation to other screens or in-app web pages, and reveals the distribution channel in a toast
 * after a quick run of logo taps. It also holds helpers that open this app's details page in a
 * device app market. The layout comes from getLayoutId, the views are bound by
 * AboutActivity_ViewBinding, and every bound click lands in onViewClicked. The market helpers pick
 * a market package through isAppInstalled and then fire the intent through launchMarket.
 */
package com.quanera.twe.aiui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.activity.LogActivity;
import com.quanera.twe.aiui.activity.personal.PersonalActivity;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_version_num_tv)
    TextView mVersionNumTv;
    @BindView(R.id.m_version_ll)
    LinearLayout mVersionLl;
    @BindView(R.id.m_log_ll)
    LinearLayout mLogLl;

    /**
     * Window size for the hidden logo gesture; it sets the length of clickTimes when the activity
     * is created.
     */
    final int   maxClicks = 3;
    /**
     * Uptime stamps of the latest logo taps, oldest at index 0; the initial zeros stand for taps
     * that never happened and so fail the time check.
     */
    long[] clickTimes = new long[maxClicks];

    /**
     * Asks the package manager for every installed package (flags 0), copies their names into a
     * list and does a linear contains lookup; a null list from the manager yields false. Each call
     * re-queries the whole list, so a chain of N checks performs N queries.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> apps = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                packageInfo = apps.get(i);
                packageNames.add(packageInfo.packageName);
            }
        }
        // 判断name是否在数组中，存在即已安装该应用
        return packageNames.contains(packagename);
    }

    // 按渠道打开对应的应用市场，未安装时改用其他已安装的市场
    private void openAppMarket(){
        // Each named channel maps to one market package, and if that market is not installed the
        // shared fallback list is tried instead; appChannel must be non-null because equals is
        // called on it.
        if(AppConfig.appChannel.equals("baidu")){
            if (isAppInstalled(this,"com.baidu.appsearch")) {
                launchMarket(this,"com.quanera.twe", "com.baidu.appsearch");
            } else {
                openFallbackMarket();
            }
        } else if (AppConfig.appChannel.equals("huawei")) {
            if (isAppInstalled(this,"com.huawei.appmarket")) {
                launchMarket(this,"com.quanera.twe", "com.huawei.appmarket");
            } else {
                openFallbackMarket();
            }
        } else if (AppConfig.appChannel.equals("oppo")) {
            if (isAppInstalled(this,"com.oppo.market")) {
                launchMarket(this,"com.quanera.twe", "com.oppo.market");
            } else {
                openFallbackMarket();
            }
        } else if (AppConfig.appChannel.equals("vivo")) {
            if (isAppInstalled(this,"com.bbk.appstore")) {
                launchMarket(this,"com.quanera.twe", "com.bbk.appstore");
            } else {
                openFallbackMarket();
            }
        } else if (AppConfig.appChannel.equals("xiaomi")) {
            if (isAppInstalled(this,"com.xiaomi.market")) {
                launchMarket(this,"com.quanera.twe", "com.xiaomi.market");
            } else {
                openFallbackMarket();
            }
        } else if (AppConfig.appChannel.equals("sanxing")) {
            if (isAppInstalled(this,"com.sec.android.app.samsungapps")) {
                launchMarket(this,"com.quanera.twe", "com.sec.android.app.samsungapps");
            } else {
                openFallbackMarket();
            }
        } else if (AppConfig.appChannel.equals("s360")) {
            if (isAppInstalled(this,"com.qihoo.appstore")) {
                launchMarket(this,"com.quanera.twe", "com.qihoo.appstore");
            } else {
                openFallbackMarket();
            }
        } else if (AppConfig.appChannel.equals("yingyongbao")) {
            if (isAppInstalled(this,"com.tencent.android.qqdownloader")) {
                launchMarket(this,"com.quanera.twe", "com.tencent.android.qqdownloader");
            } else {
                openFallbackMarket();
            }
        } else {
            // Any other channel value tries these four markets in order before the shared fallback
            // list.
            if (isAppInstalled(this,"com.wandoujia.phoenix2")) {
                launchMarket(this,"com.quanera.twe", "com.wandoujia.phoenix2");
            } else if (isAppInstalled(this,"com.taobao.appcenter")) {
                launchMarket(this,"com.quanera.twe", "com.taobao.appcenter");
            }  else if (isAppInstalled(this,"com.hiapk.marketpho")) {
                launchMarket(this,"com.quanera.twe", "com.hiapk.marketpho");
            }  else if (isAppInstalled(this,"cn.goapk.market")) {
                launchMarket(this,"com.quanera.twe", "cn.goapk.market");
            }  else {
                openFallbackMarket();
            }
        }
    }

    /**
     * Walks a fixed priority list and launches the first installed market; if none is installed
     * nothing happens and the user gets no feedback.
     */
    private void openFallbackMarket() {
        if (isAppInstalled(this,"com.tencent.android.qqdownloader")) {
            launchMarket(this,"com.quanera.twe", "com.tencent.android.qqdownloader");
        } else if (isAppInstalled(this,"com.huawei.appmarket")) {
            launchMarket(this,"com.quanera.twe", "com.huawei.appmarket");
        } else if (isAppInstalled(this,"com.bbk.appstore")) {
            launchMarket(this,"com.quanera.twe", "com.bbk.appstore");
        } else if (isAppInstalled(this,"com.oppo.market")) {
            launchMarket(this,"com.quanera.twe", "com.oppo.market");
        } else if (isAppInstalled(this,"com.sec.android.app.samsungapps")) {
            launchMarket(this,"com.quanera.twe", "com.sec.android.app.samsungapps");
        } else if (isAppInstalled(this,"com.xiaomi.market")) {
            launchMarket(this,"com.quanera.twe", "com.xiaomi.market");
        } else if (isAppInstalled(this,"com.qihoo.appstore")) {
            launchMarket(this,"com.quanera.twe", "com.qihoo.appstore");
        } else if (isAppInstalled(this,"com.wandoujia.phoenix2")) {
            launchMarket(this,"com.quanera.twe", "com.wandoujia.phoenix2");
        } else if (isAppInstalled(this,"com.taobao.appcenter")) {
            launchMarket(this,"com.quanera.twe", "com.taobao.appcenter");
        } else if (isAppInstalled(this,"com.hiapk.marketpho")) {
            launchMarket(this,"com.quanera.twe", "com.hiapk.marketpho");
        } else if (isAppInstalled(this,"cn.goapk.market")) {
            launchMarket(this,"com.quanera.twe", "cn.goapk.market");
        } else if (isAppInstalled(this,"com.baidu.appsearch")) {
            launchMarket(this,"com.quanera.twe", "com.baidu.appsearch");
        }
    }

    public static void launchMarket(Context context, String packagename, String marketPackageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packagename);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 可以指定应用市场包名，不填则由系统选择
            if (!TextUtils.isEmpty(marketPackageName)) {
                intent.setPackage(marketPackageName);
            }
            // Needed because context may not be an Activity, and the platform rejects starting an
            // activity from a non-Activity context without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no activity matching the pinned package, is only printed, so
            // callers cannot tell whether the market opened.
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("关于");

        Utils.setStatusBar(this, mRootLl);
        mVersionNumTv.setText("版本号：" + Utils.getVersionName());
    }
    /**
     * Slides clickTimes left one slot, stores the current uptime in the last slot, then fires when
     * the oldest stored tap is within timeThreshold ms of now. With three slots and taps at 5000,
     * 5300 and 5700 ms, the array becomes [5000, 5300, 5700] and 5000 >= 5700 - 1000 = 4700 holds,
     * so the toast shows; taps at 5000, 5300 and 6200 give 5000 >= 5200, which fails. Uptime keeps
     * wall-clock changes out of the window.
     */
    private void handleLogoTap(int maxClicks, long timeThreshold) {
        // 记录整体左移一位，丢弃最早的一次点击
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        // 记录当前点击时间
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // 检查点击间隔
        if (clickTimes[0] >= SystemClock.uptimeMillis() - timeThreshold) {
            // Shows the channel string from Utils.getAppChannel as a short toast.
            Toast.makeText(this, Utils.getAppChannel(), Toast.LENGTH_SHORT).show();
            // The fresh array takes its length from the maxClicks argument and is all zeros, so a
            // whole new run of taps is needed before the toast appears again.
            clickTimes = new long[maxClicks]; // 重置点击记录
        }
    }
    /**
     * Every id listed here gets a listener in AboutActivity_ViewBinding that calls this method;
     * the switch routes each id to finish, a new screen, a HelpActivity web page or the logo
     * gesture, and an unhandled id falls to default and does nothing.
     */
    @OnClick({R.id.icp_tv,R.id.m_back_iv, R.id.m_contact_ll, R.id.m_eva_ll, R.id.m_privacy_ll, R.id.m_user_statement_ll, R.id.m_publicity_ll, R.id.m_log_ll, R.id.m_version_ll, R.id.m_share_sdk_ll, R.id.logo,R.id.m_personal_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_contact_ll:
                startActivity(new Intent(this, ContactCustomerServiceActivity.class));
                break;
            case R.id.m_eva_ll:
                startActivity(new Intent(this, EvaActivity.class));
                break;
            case R.id.m_privacy_ll:
                HelpActivity.start(this, getString(R.string.app_name)+"隐私政策", Utils.getPricacyUrl());
                break;
            case R.id.m_user_statement_ll:
                HelpActivity.start(this, "用户服务条款", Utils.getUserStatementUrl());
                break;
            case R.id.m_publicity_ll:
                startActivity(new Intent(this, PublicityActivity.class));
                break;
            case R.id.m_log_ll:
                startActivity(new Intent(this, LogActivity.class));
                break;
            case R.id.m_version_ll:
                // Only shows a fixed toast; no version lookup happens here.
                ToastUtils.show(this,"已是最新版!");

                break;
            case R.id.m_personal_ll:
                startActivity(new Intent(this, PersonalActivity.class));
                break;
            case R.id.logo:
                handleLogoTap(3, 1000);
                break;
            case R.id.m_share_sdk_ll:
                HelpActivity.start(this, "第三方SDK共享清单", "https://www.app-vendor.example/app/default/privacy/aixz_shareinfo.html");
                break;
            case R.id.icp_tv:
                HelpActivity.start(this, "ICP备案", "https://beian.miit.gov.cn/#");
                break;
            default:
                break;
        }
    }

}
