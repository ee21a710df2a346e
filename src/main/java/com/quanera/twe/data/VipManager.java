package com.quanera.twe.data;

import android.app.Activity;
import android.text.TextUtils;

import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;

/**
 * What a user who is not VIP sees when the server refuses a use (reply code 406): the server's
 * VIP offer, whose "开通" opens the VIP centre.
 */
public class VipManager {

    /** Shown when the server sent no words of its own for the offer. */
    public static final String DEFAULT_MESSAGE = "今日免费次数已用完，开通VIP会员可无限次使用";

    private static final VipManager INSTANCE = new VipManager();

    private VipManager() {
    }

    public static VipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the VIP offer over the activity. source names what led here and is counted as an
     * event; the text is the server's last VIP message (UserManager.vipMessage) or the default.
     */
    public void showVipDialog(Activity activity, String source) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UmengUtil.enterEvent("会员弹窗", TextUtils.isEmpty(source) ? "" : source);
        String message = UserManager.getInstance().vipMessage;
        if (TextUtils.isEmpty(message)) {
            message = DEFAULT_MESSAGE;
        }
        Utils.showTip(activity, message, "取消", "开通", index -> {
            if (index == 1) {
                Utils.goVipCenter(activity, 0);
            }
        });
    }
}
