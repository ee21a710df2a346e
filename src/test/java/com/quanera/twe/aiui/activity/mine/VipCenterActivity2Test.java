/*
 * Drives the VIP centre through the same Intent that Utils.goVipCenter starts, then checks prices,
 * the sign-in redirect, coupons and orders against the server behind Phone.WithServer. Each
 * purchase goes confirm button, agreement dialog, pay-channel dialog, then alert. Afterwards the
 * test inspects the toasts, the standIn("orders") map and server call 1128. Coupons are written to
 * SPUtils before open, and a fresh screen is opened to see each coupon state.
 */
package com.quanera.twe.aiui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The VIP centre: products from the server, coupon, agreement, channel, an order that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterActivity2Test {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    /** The VIP centre as the mine tab opens it (Utils.goVipCenter). */
    private VipCenterActivity2 open(int tab) throws Exception {
        // Starts the screen the way the app does and captures the fired Intent from the
        // application shadow. Building the activity from that Intent keeps whatever extras
        // goVipCenter put in.
        Utils.goVipCenter(RuntimeEnvironment.getApplication(), tab);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VipCenterActivity2 activity = Robolectric.buildActivity(VipCenterActivity2.class, intent).setup().get();
        // The pause lets the server's product list reach the screen, since tests read the confirm
        // button's price straight after open.
        settle(800);
        return activity;
    }

    @Test
    public void buyingVipMakesAnOrderThatStaysUnpaidAndTheGateStaysClosed() throws Exception {
        signIn("13800002222");
        VipCenterActivity2 vip = open(0);
        // With no coupon the first product's price shows as a whole number, ￥28.
        assertEquals("确认协议并支付￥28", ((TextView) vip.findViewById(R.id.btn_confirm)).getText().toString());
        tap(vip, R.id.btn_confirm);
        settle(100);
        tapDialog(R.id.xieyi_agree_tv);
        settle(100);
        tapDialog(R.id.pay_wechat_tv);
        settle(100);
        confirmAlert();
        settle(1000);

        assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
        // Exactly one order was created and the user is still not VIP. Querying 1128 with that
        // order's out_trade_no still reports WAIT_BUYER_PAY.
        Map<?, ?> orders = standIn("orders");
        assertEquals(1, orders.size());
        assertFalse(VipManager2.getInstance().isVip());
        assertTrue(call("1128", "{\"out_trade_no\":\"" + orders.keySet().iterator().next() + "\"}")
                .contains("WAIT_BUYER_PAY"));

        // Refuel packs are for members only: a non-VIP user is stopped before paying.
        vip.getBinding().viewPager.setCurrentItem(1);
        settle(300);
        tap(vip, R.id.btn_pay);
        settle(100);
        tapDialog(R.id.xieyi_agree_tv);
        settle(100);
        assertEquals("请先开通会员", ShadowToast.getTextOfLatestToast());
        // The refused refuel purchase adds no second order, so the count stays at 1.
        assertEquals(1, standIn("orders").size());
    }

    @Test
    public void signedOutBuyerIsSentToLogin() throws Exception {
        VipCenterActivity2 vip = open(0);
        tap(vip, R.id.btn_confirm);
        settle(100);
        // Without signIn the confirm tap starts PreLoginActivity instead of the payment flow, and
        // no order reaches the server.
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(PreLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, standIn("orders").size());
    }

    @Test
    public void aStoredCouponLowersTheFirstPriceUntilItExpires() throws Exception {
        signIn("13800003333");
        // Coupon times are Unix seconds, so this window runs from now to one hour ahead.
        long now = System.currentTimeMillis() / 1000;
        SPUtils.put("vip_coupon", "{\"price\":\"5\",\"start_time\":\"" + now + "\",\"end_time\":\"" + (now + 3600) + "\"}");
        VipCenterActivity2 vip = open(0);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_coupon).getVisibility());
        // The coupon's 5 comes off 28, and the result shows as 23.0, a decimal, unlike the
        // uncouponed 28.
        assertEquals("确认协议并支付￥23.0", ((TextView) vip.findViewById(R.id.btn_confirm)).getText().toString());
        vip.finish();

        // This window ended an hour ago (now − 7200 to now − 3600). A fresh screen hides the
        // coupon row, shows the full ￥28 and empties the stored coupon.
        SPUtils.put("vip_coupon", "{\"price\":\"5\",\"start_time\":\"" + (now - 7200) + "\",\"end_time\":\"" + (now - 3600) + "\"}");
        VipCenterActivity2 later = open(0);
        assertNotEquals(View.VISIBLE, later.findViewById(R.id.ll_coupon).getVisibility());
        assertEquals("确认协议并支付￥28", ((TextView) later.findViewById(R.id.btn_confirm)).getText().toString());
        assertEquals("", SPUtils.get("vip_coupon", ""));
    }
}
