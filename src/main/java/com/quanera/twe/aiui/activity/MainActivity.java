/*
 * Hosts the app's four-page tab shell and its launch-time setup. initView fills a NoSlideViewPager
 * with home, tools, work and mine fragments, then runs channel SDK init, one-time activation, the
 * daily and retention checks, and storage setup. showTab keeps the tab highlights and the pager in
 * step; it is reached from tab clicks, page-selection callbacks, RxBus "refresh" events of type
 * HOME_INDEX, and the "index" intent extra on launch or in onNewIntent. The RxBus registration
 * made in initView is undone in onDestroy, and onResume runs a fresh version check each time the
 * screen returns.
 */
package com.quanera.twe.aiui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.baseutils.arouter.TimeUtil;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.baseutils.widget.NoSlideViewPager;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.DialogCallbacks;
import com.quanera.twe.aiui.fragment.HomeNewFragment;
import com.quanera.twe.aiui.fragment.MineFragment;
import com.quanera.twe.aiui.fragment.ToolsRvFragment;
import com.quanera.twe.aiui.fragment.WorkFragment2;
import com.quanera.twe.data.AccountManager;
import com.quanera.twe.data.ActivationManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VersionChecker;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.service.BackgroundService;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.LogUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnAlertListener;
import com.xiaomi.gamecenter.appjoint.OnInitProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;

import common.util.log.LogUtil;

import java.util.ArrayList;

/**
 * Implements OnAlertListener so that, once initMiSdk turns off the SDK's own toasts and dialogs,
 * its alerts reach onAlert as log lines instead.
 */
public class MainActivity extends BaseActivity implements OnAlertListener {
    @BindView(R.id.viewpager)
    NoSlideViewPager mViewPager;

    @BindView(R.id.m_home_iv)
    ImageView mHomeIv;
    @BindView(R.id.m_home_tv)
    TextView mHomeTv;
    @BindView(R.id.m_work_iv)
    ImageView mWorkIv;
    @BindView(R.id.m_work_tv)
    TextView mWorkTv;
    @BindView(R.id.tools_iv)
    ImageView mToolsIv;
    @BindView(R.id.tools_tv)
    TextView mToolsTv;
    @BindView(R.id.m_mine_iv)
    ImageView mMineIv;
    @BindView(R.id.m_mine_tv)
    TextView mMineTv;
    @BindView(R.id.ai_painting_iv)
    ImageView mAiPaintingIv;
    @BindView(R.id.ai_painting_tv)
    TextView mAiPaintingTv;

    AiuiFragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Replaced with a new instance on every onResume; only the latest one is kept.
     */
    VersionChecker versionChecker;

    String channel;

    /**
     * Runs only for the "xiaomi2" channel. Calling equals on the literal means a null
     * AppConfig.appChannel returns early instead of throwing.
     */
    private void initMiSdk() {
        if (!"xiaomi2".equals(AppConfig.appChannel)) {
            return;
        }
        MiCommplatform.setApplication(BaseApplication.getInstance());
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");

        // The init result comes back through finishInitProcess, which only logs it. A failed init
        // does not stop the rest of initView.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(int result, @Nullable String message) {
                // -2001 means init succeeded
                if (result != -2001) {
                    LogUtil.log("初始化失败(请检查是否已配计费):" + message);
                } else {
                    LogUtil.log("初始化成功");
                }
            }
        });
        // SDK toasts and alert dialogs are switched off, and the listener set on the next line
        // receives the alerts in their place.
        MiCommplatform.getInstance().setToastDisplay(false);
        MiCommplatform.getInstance().setAlertDialogDisplay(false);
        MiCommplatform.getInstance().setOnAlertListener(this);
    }

    @Override
    public void onAlert(int code, @Nullable String val, @Nullable String ext) {
        // Appends ext after a "|" only when it is non-empty. For example, code 5, val "x" and a
        // null ext log just the code and "x".
        LogUtil.log("返回代码:" + code + "\n返回信息:" + val + (TextUtils.isEmpty(ext) ? "" : ("|" + ext)));
    }

    /**
     * Maps buttons to pager pages: home to 0 (plus onHomeClicked), tools and AI painting both to
     * 1, works to 2, mine to 3.
     */
    @OnClick({R.id.m_home_ll, R.id.works_ll, R.id.tools_ll, R.id.m_mine_ll, R.id.ai_painting_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_home_ll:
                showTab(0);
                onHomeClicked();
                break;
            case R.id.works_ll:
                showTab(2);
                break;
            case R.id.tools_ll:
                showTab(1);
                break;
            case R.id.ai_painting_ll:
                showTab(1);
                break;
            case R.id.m_mine_ll:
                showTab(3);
                break;
            default:
                break;
        }
    }

    private void onHomeClicked() {
    }

    /**
     * The order of this list fixes the page indices that showTab and onViewClicked use: 0
     * HomeNewFragment, 1 ToolsRvFragment, 2 WorkFragment2, 3 MineFragment. It is filled once in
     * initView.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    int currentIndex = 0;

    /**
     * The cache directory is always created. The second directory is created only while
     * MANAGE_EXTERNAL_STORAGE is granted, so a later "init_sdcard" event can run this again to
     * create it. The method then touches the user and anchor managers and asks AccountManager to
     * refresh with an empty string and no callback.
     */
    private void initStorage() {
        Utils.createCacheDirectory();
        if (PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            Utils.createDirectory();
        }
        UserManager.getInstance();
        AnchorManager.init();
        AccountManager.getInstance(this).refresh("", null);
    }

    BackgroundService backgroundService;

    /**
     * Receives posts on the "refresh" tag on the main thread and dispatches on event.type, which
     * must be non-null because equals is called on it. Types it does not recognise are ignored.
     */
    @Subscribe(
            tags = {
                    @Tag("refresh")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onRefresh(RefreshEvent event) {
        String type = event.type;
        if (type.equals("init_sdcard")) {
            initStorage();
        } else if (type.equals("login")) {
            if (UserManager.getInstance().isLoggedIn) {
                // Fills in the channel before activation login if it is still empty, as initView
                // also does before the retention check.
                if (StringUtil.isEmpty(AppConfig.appChannel)) {
                    AppConfig.appChannel = Utils.getAppChannel();
                }
                ActivationManager.getInstance().login(this);
            }
        } else if (type.equals("HOME_INDEX")) {
            showTab(event.tabIndex);
        }
    }
    Handler handler = new Handler();

    /**
     * Repaints every tab's text colour and icon, then moves the pager. Page 1 lights both the AI
     * painting and the tools tabs, since both buttons lead there. For example, pos 2 turns only
     * the work pair blue and checked, and every other pair white and unchecked.
     */
    private void showTab(int pos) {
        LogUtils.saveLogFile2("showView:: " + pos);
        currentIndex = pos;
        mHomeTv.setTextColor(getResources().getColor(pos == 0 ? R.color.txt_blue : R.color.white));
        mHomeIv.setImageResource(pos == 0 ? R.mipmap.icon_home_checked : R.mipmap.icon_home_unchecked);
        mAiPaintingTv.setTextColor(getResources().getColor(pos == 1 ? R.color.txt_blue : R.color.white));
        mAiPaintingIv.setImageResource(pos == 1 ? R.mipmap.icon_ai_painting_checked : R.mipmap.icon_ai_painting_unchecked);
        mToolsTv.setTextColor(getResources().getColor(pos == 1 ? R.color.txt_blue : R.color.white));
        mToolsIv.setImageResource(pos == 1 ? R.mipmap.icon_tools_checked : R.mipmap.icon_tools_unchecked);
        mWorkTv.setTextColor(getResources().getColor(pos == 2 ? R.color.txt_blue : R.color.white));
        mWorkIv.setImageResource(pos == 2 ? R.mipmap.icon_work_checked : R.mipmap.icon_work_unchecked);
        mMineTv.setTextColor(getResources().getColor(pos == 3 ? R.color.txt_blue : R.color.white));
        mMineIv.setImageResource(pos == 3 ? R.mipmap.icon_mine_checked : R.mipmap.icon_mine_unchecked);
        // Switches page without animation. When the page changes, onPageSelected calls showTab
        // again with the same position. That inner setCurrentItem finds no change and dispatches
        // nothing, so the recursion stops after one extra repaint.
        mViewPager.setCurrentItem(pos, false);
    }

    @Override
    protected void initView() {
        // Registered before anything below can post a "refresh" event, so those events are not
        // missed.
        RxBus.get().register(this);
        initMiSdk();
        // The launch extra is "index", as in onNewIntent. It defaults to page 0.
        currentIndex = getIntent().getIntExtra("index", 0);
        LogUtils.saveLogFile2("initView:: " + currentIndex);
        fragments.add(new HomeNewFragment());
        fragments.add(new ToolsRvFragment());
        fragments.add(new WorkFragment2());
        fragments.add(new MineFragment());
        pagerAdapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps all four fragments alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        showTab(currentIndex);
        // Added after the first showTab, so that the initial selection does not run showTab again.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Activation runs only when the config folder is missing and the "active" flag is still
        // false. The flag is saved before activate is called, so later launches skip this step
        // whatever activate does.
        if (!FileUtil.isExistFolder(CommonConfig.getConfPath()) && !((boolean) SPUtils.get("active", false))) {
            SPUtils.put("active", true);
            ActivationManager.getInstance().activate(this);
        }
        //    --------留存-1-------每天的第一次启动
        String today = CommonSetting.instance().getIsTodayFirst();
        // Turns the current time in seconds into a "yyyy-MM-dd" day string. When it differs from
        // the stored day, the coupon, watermark, copy-extraction and tools counters go back to
        // their defaults and today is stored, so the reset happens at most once per calendar day.
        String todayNow = TimeUtil.format(System.currentTimeMillis() / 1000 + "", "yyyy-MM-dd");
        if (!todayNow.equals(today)) {
            SPUtils.put("ShowCoupou", false);
            SPUtils.put("vip_coupon", "");
            SPUtils.put("RemoveWatermark", 0);
            SPUtils.put("RemoveCopyExtraction", 0);
            SPUtils.put("TOOLS_RESTRICT", 0);
            CommonSetting.instance().setIsTodayFirst(todayNow);
        }
        //    --------留存-1-------每天的第一次启动
        //    --------留存-2-------每个用户的第一次启动

        String isRetainFirst = CommonSetting.instance().getIsRetainFirst();
        // A stored "0" means no day has been recorded yet, and today is only saved. Any other
        // stored day that differs from today sends today to ActivationManager.checkRetention; this
        // method does not update the stored value in that branch.
        if (!todayNow.equals(isRetainFirst)) {
            if (isRetainFirst.equals("0")) {
                CommonSetting.instance().setIsRetainFirst(todayNow);
            } else {
                if (StringUtil.isEmpty(AppConfig.appChannel)) {
                    AppConfig.appChannel = Utils.getAppChannel();
                }
                ActivationManager.getInstance().checkRetention(this, todayNow);
            }

        }
        //    --------留存-2-------每个用户的第一次启动

        initStorage();

        Utils.initAccessToken();
    }

    /**
     * Zero means there has been no earlier back press.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // 不调用 super.onBackPressed() 以防止默认行为退出Activity

        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms of the first finishes the activity. For example, presses
        // at t and t+1500 exit, while a press at t+2500 shows the toast again and restarts the
        // window from that press.
        if (lastBackPressTime != 0 && currentTime - lastBackPressTime <= 2000) {
            finish();
        } else {
            lastBackPressTime = currentTime;
            ToastUtils.show(this, "再按一次退出程序");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops calling into this destroyed
        // activity. Pending handler messages are dropped as well.
        RxBus.get().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without "index" defaults to 0, so it shows the home page.
        currentIndex = intent.getIntExtra("index", 0);
        showTab(currentIndex);
        mViewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The version is checked synchronously on each resume. If it is not valid, a dialog is
        // shown whose confirm ends the whole process with System.exit(0) and whose cancel does
        // nothing. check(1) runs in both cases.
        versionChecker = new VersionChecker(MainActivity.this);
        if (!versionChecker.isValid()) {
            AgreementDialogs.show(this, new DialogCallbacks.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    System.exit(0);
                }

                @Override
                public void onCancel() {

                }
            }, getString(R.string.invalid_version));
        }
        versionChecker.check(1);
    }
}
