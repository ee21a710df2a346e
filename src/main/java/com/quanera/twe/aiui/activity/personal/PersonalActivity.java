/*
 * Builds three lists about the user, their use of the app and the device, drawing on UserManager,
 * stored preferences, the log folder and Build; each entry is held as {name, current value,
 * purpose}. buildAdapter turns each entry into a name-and-value row, and the item-click handlers
 * look up the same entry by position to show its purpose in a dialog. The lists are filled once in
 * initView and never changed, which keeps row positions and list indexes in step.
 */
package com.quanera.twe.aiui.activity.personal;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The personal-information list (opened from About): what the app collects about the user, about
 * their use of it and about the device, each with what it holds now. A tap on an entry tells why it
 * is collected.
 */
public class PersonalActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_personal_lv)
    ListView mPersonalLv;
    @BindView(R.id.m_use_lv)
    ListView mUseLv;
    @BindView(R.id.m_device_lv)
    ListView mDeviceLv;

    /** Each entry is {name, what the app holds now, why it is collected}. */
    final List<String[]> personalItems = new ArrayList<>();
    final List<String[]> useItems = new ArrayList<>();
    final List<String[]> deviceItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        mTitleTv.setText("个人信息收集清单");

        UserManager user = UserManager.getInstance();
        // The avatar entry shows only whether one is set, either in stored preferences or on
        // UserManager; the image itself is never listed.
        String avatar = (String) SPUtils.get("KEY_USER_IMAGE", "");
        personalItems.add(new String[]{"昵称", user.nickname, "用于展示您的账号信息"});
        personalItems.add(new String[]{"头像", StringUtil.isEmpty(avatar) && StringUtil.isEmpty(user.avatar) ? "" : "已设置",
                "用于展示您的账号信息"});
        // Shown masked; see maskPhone.
        personalItems.add(new String[]{"手机号", maskPhone(user.phone), "用于手机号登录及账号安全验证"});
        personalItems.add(new String[]{"账号ID", UserManager.userId, "用于识别您的账号、同步会员权益与作品"});
        personalItems.add(new String[]{"登录方式", loginName(user.authType), "用于第三方账号登录"});

        // Logged out gives an empty value, which the row shows as 未收集 rather than 非会员.
        useItems.add(new String[]{"会员状态", user.isLoggedIn() ? (VipManager2.getInstance().isVip() ? "会员" : "非会员") : "",
                "用于提供会员权益"});
        useItems.add(new String[]{"创作内容", "在「作品」页查看", "用于生成并保存您的作品，仅在您使用创作功能时收集"});
        // Counted when the screen opens; clearing the logs does not update this row until the
        // screen is reopened.
        useItems.add(new String[]{"运行日志", logCount() + "个文件", "用于排查应用运行问题，保存在本机，可在「运行日志」中清空"});

        deviceItems.add(new String[]{"设备型号", Build.MANUFACTURER + " " + Build.MODEL, "用于适配不同机型"});
        deviceItems.add(new String[]{"系统版本", "Android " + Build.VERSION.RELEASE, "用于适配不同系统版本"});
        deviceItems.add(new String[]{"应用版本", Utils.getVersionName(), "用于检查版本更新"});
        deviceItems.add(new String[]{"安装渠道", Utils.getAppChannel(), "用于统计应用的下载渠道"});

        mPersonalLv.setAdapter(buildAdapter(personalItems));
        mUseLv.setAdapter(buildAdapter(useItems));
        mDeviceLv.setAdapter(buildAdapter(deviceItems));
    }

    private SimpleAdapter buildAdapter(List<String[]> items) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] item : items) {
            Map<String, String> row = new HashMap<>();
            row.put("name", item[0]);
            // An empty value reads 未收集; showItem applies the same rule, so the row and its dialog
            // agree.
            row.put("value", StringUtil.isEmpty(item[1]) ? "未收集" : item[1]);
            rows.add(row);
        }
        // The from keys and to ids pair up by position: name goes to personal_name_tv and value to
        // personal_value_tv.
        return new SimpleAdapter(this, rows, R.layout.item_personal, new String[]{"name", "value"},
                new int[]{R.id.personal_name_tv, R.id.personal_value_tv});
    }

    /** 13812345678 becomes 138****5678; anything shorter is shown as it is. */
    private static String maskPhone(String phone) {
        // A null phone is returned as null.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three and last four characters, so a longer string such as 8613812345678
        // becomes 861****5678.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static String loginName(String authType) {
        if (StringUtil.isEmpty(authType)) {
            return "";
        }
        switch (authType) {
            case "weixin":
                return "微信";
            case "qq":
                return "QQ";
            case "xiaomi":
                return "小米账号";
            case "phone":
                return "手机号";
            default:
                // Unknown types are shown as stored.
                return authType;
        }
    }

    private static int logCount() {
        // listFiles gives null when the path is not a readable directory, which counts as 0;
        // subfolders count as files here.
        File[] files = new File(CommonConfig.getLogPath()).listFiles();
        return files == null ? 0 : files.length;
    }

    private void showItem(String[] item) {
        String value = StringUtil.isEmpty(item[1]) ? "未收集" : item[1];
        AgreementDialogs.showDialog(this, item[0], "收集目的：" + item[2] + "\n收集情况：" + value);
    }

    @OnItemClick(R.id.m_personal_lv)
    public void OnPersonalItemClick(int position) {
        // Positions match list indexes because each adapter was built from its list in the same
        // order.
        showItem(personalItems.get(position));
    }

    @OnItemClick(R.id.m_use_lv)
    public void OnUseItemClick(int position) {
        showItem(useItems.get(position));
    }

    @OnItemClick(R.id.m_device_lv)
    public void OnDeviceItemClick(int position) {
        showItem(deviceItems.get(position));
    }

    @OnClick(R.id.m_back_iv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }
}
