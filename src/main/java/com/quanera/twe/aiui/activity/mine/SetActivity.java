/*
 * Shows the settings screen: reset the app, clear cached media, log out, and open account
 * deregistration. The logout and deregistration entries are shown only while a user is logged in,
 * and this is checked again on every resume. Reset logs out, deletes the app's data directories
 * and restarts the application. Clear cache removes only config, music and image files. Logout
 * sends a server request, removes the stored WeChat authorization, clears local user data,
 * broadcasts a "refresh" event and closes the screen.
 */
package com.quanera.twe.aiui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.arouter.ToastUtils;
import common.util.log.LogUtil;
import com.quanera.baseutils.widget.GradientView;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.DialogCallbacks;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.Utils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SetActivity extends BaseActivity {
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_out_login_tv)
    GradientView mOutLoginTv;
    @BindView(R.id.m_unregister_ll)
    LinearLayout mUnregisterLl;


    @Override
    protected void initView() {
        mTitleTv.setText("设置");
        Utils.setStatusBar(this, mRootLl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            mUnregisterLl.setVisibility(View.VISIBLE);
            mOutLoginTv.setVisibility(View.VISIBLE);
        } else {
            mUnregisterLl.setVisibility(View.GONE);
            mOutLoginTv.setVisibility(View.GONE);
        }
    }

    /**
     * Absolute paths of the app's private cache, preferences and database directories; only the
     * reset action uses them.
     */
    public static final String cachePath = "/data/data/com.quanera.twe/cache";
    public static final String sharedPrefsPath = "/data/data/com.quanera.twe/shared_prefs";
    public static final String databasesPath = "/data/data/com.quanera.twe/databases";

    @OnClick({R.id.m_back_iv, R.id.m_reset_ll, R.id.m_clear_ll, R.id.m_out_login_tv, R.id.m_unregister_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_reset_ll:
                Utils.showTip(this, "您是否要对应用进行重置？", "取消", "重置", new FloxboxItemListener() {
                    @Override
                    public void onItemsClick(int index) {
                        // Index 1 is treated as confirmation; any other index leaves everything
                        // unchanged.
                        if (index == 1) {
                            // Logout runs first, while user and preference files still exist; the
                            // deletions and the restart then follow.
                            logout();
                            LogUtil.log(CommonConfig.getRootPath());
                            LogUtil.log(cachePath);
                            LogUtil.log(databasesPath);
                            LogUtil.log(sharedPrefsPath);
                            FileUtil.delAllFile(CommonConfig.getRootPath());
                            FileUtil.delAllFile(cachePath);
                            FileUtil.delAllFile(databasesPath);
                            FileUtil.delAllFile(sharedPrefsPath);
                            // The restart is the last step, so the app starts again with the
                            // deleted state.
                            BaseApplication.getInstance().restartApp();
                        }
                    }
                });
                break;
            case R.id.m_clear_ll:
                AgreementDialogs.showConfirmDialog(this, "温馨提示", "是否要清除缓存？",
                        "清除", "取消", new DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Only these three directories are removed, so login state and
                                // preferences survive a cache clear.
                                FileUtil.delAllFile(CommonConfig.getConfPath());
                                FileUtil.delAllFile(CommonConfig.getMusicPath());
                                FileUtil.delAllFile(CommonConfig.getImagePath());
                                ToastUtils.show(SetActivity.this, "清除缓存成功!");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                break;
            case R.id.m_out_login_tv:
                logout();
                break;
            case R.id.m_unregister_ll:
                UnregisterActivity.start(this);
                break;
            default:
                break;
        }
    }

    public void logout() {
        // The request result is not awaited: the local logout steps below run at once. Success is
        // ignored, and failure only dismisses a loading indicator.
        HttpClient.request(this,"1185", "", new NetCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(String errMsg) {
                dismissLoading();
            }
        });
        // Removes the stored WeChat authorization, so the next WeChat login has to authorize
        // again; a null listener means the result is not observed.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UserManager.getInstance().clearUserInfo();
        // Tells "refresh" subscribers to reload user information now that it has been cleared.
        RxBus.get()
                .post("refresh", new RefreshEvent("userinfo"));
        finish();
    }
}
