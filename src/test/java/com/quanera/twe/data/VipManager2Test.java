package com.quanera.twe.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cyranor.camera.utils.VipStatusManager;
import com.quanera.twe.Phone;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

import static org.junit.Assert.*;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

/** One VIP state for the app, and the daily free uses of the tools behind it. */
@RunWith(RobolectricTestRunner.class)
public class VipManager2Test {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void appAndTeleprompterShareOneVipFlagThatOnlyTheServerOrSignOutChanges() throws Exception {
        assertFalse(VipManager2.getInstance().isVip());
        assertFalse(VipStatusManager.getInstance().isVip());
        // One setter flips both managers together, which is how the test shows they read the same
        // stored value.
        CommonSetting.instance().setVipStatus("1");           // set by the test, not the app
        assertTrue(VipManager2.getInstance().isVip());
        assertTrue(VipStatusManager.getInstance().isVip());
        // Clearing the user's info also drops the stored VIP flag, without any server call.
        UserManager.getInstance().clearUserInfo();
        assertFalse(VipManager2.getInstance().isVip());

        // A sign-in takes the server's word (not VIP), whatever was stored before.
        CommonSetting.instance().setVipStatus("1");
        Phone.signIn("13800002222");
        assertFalse(VipManager2.getInstance().isVip());
    }

    @Test
    public void toolsAllowThreeFreeUsesADayThenOfferVipUntilTheNextDay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback count grants.
        int[] granted = {0};
        ToolUseCallback use = new ToolUseCallback() {
            @Override
            public void onGranted() {
                granted[0]++;
                // Each grant is reported back as a successful use, as the count of three grants in
                // four calls relies on.
                Utils.toolUsedSuccessfully();
            }
        };
        // Four calls: the first three are granted, and the fourth shows the tip instead, so
        // granted stays at 3.
        for (int i = 0; i < 4; i++) {
            Utils.userTools(activity, use);
        }
        assertEquals(3, granted[0]);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // button1 is the alert's positive button; the settle lets the VIP screen's start be
        // recorded before it is read.
        tip.findViewById(android.R.id.button1).performClick();
        settle(50);
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipCenterActivity2.class.getName(), vip.getComponent().getClassName());

        // With status "1" a fifth call is granted although the free uses are spent, so granted
        // goes from 3 to 4.
        CommonSetting.instance().setVipStatus("1");           // VIP set by the test to pass the gate
        Utils.userTools(activity, use);
        assertEquals(4, granted[0]);
        // The status goes back to "0" so that the next grant comes from the daily reset, not from
        // VIP.
        CommonSetting.instance().setVipStatus("0");

        // The first start on a new day gives the free uses back.
        CommonSetting.instance().setIsTodayFirst("2000-01-01");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(200);
        Utils.userTools(activity, use);
        assertEquals(5, granted[0]);
    }
}
