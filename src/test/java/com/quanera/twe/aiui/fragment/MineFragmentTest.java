/*
 * Checks the mine tab signed out, then signed in through ThirdPartyLogin, with MainActivity
 * started on tab index 3 against a stub server. UserManager's stored user is cleared both before
 * and after each test, so a sign-in cannot leak between tests. next(main) gives the class name of
 * the next started screen, or null when none was started.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.mine.BillsActivity;
import com.quanera.twe.aiui.activity.mine.PreLoginActivity;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.data.ThirdPartyLogin;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.ParamsInfos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import static org.junit.Assert.*;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: signed out every entry leads to login; signed in, the user's name and the screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() throws Exception {
        Phone.grantAll();
        UserManager.getInstance().clearUserInfo();
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearUserInfo();
        StubServer.stop();
    }

    private static String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Returns null instead of throwing when nothing was started, so an assertEquals reports
        // the missing start.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theMineTabShowsTheUserAndOpensTheAccountScreens() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        settle(300);
        // Drains the starts made by the launch, so each next(main) below reflects one click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        TextView name = main.findViewById(R.id.name_text);
        // Signed out, the name shows the login prompt string, and the header, VIP and bills
        // entries must each start PreLoginActivity.
        assertEquals(main.getString(R.string.mine_login_now), name.getText().toString());
        main.findViewById(R.id.header_layout).performClick();
        assertEquals(PreLoginActivity.class.getName(), next(main));
        settle(50);
        main.findViewById(R.id.vip_button).performClick();
        assertEquals(PreLoginActivity.class.getName(), next(main));
        settle(50);
        main.findViewById(R.id.mine_menu_bills).performClick();
        assertEquals(PreLoginActivity.class.getName(), next(main));

        // A sign-in (here a third-party account) redraws the header through the "refresh" event.
        ParamsInfos info = new ParamsInfos();
        info.authtype = "weixin";
        info.authunionid = "wx-mine-1";
        info.authname = "鹅友";
        info.name = "鹅友";
        // A one-element array lets the anonymous listener record success; onFailed fails the test
        // with the server's error.
        final boolean[] done = {false};
        ThirdPartyLogin.getInstance(main).login(info, new ThirdPartyLogin.LoginListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed(String error) {
                fail(error);
            }
        });
        // After settling, the header must show the auth name and an ID built from
        // UserManager.userId.
        settle(800);
        assertTrue(done[0]);
        assertEquals("鹅友", name.getText().toString());
        assertEquals("ID：" + UserManager.userId, ((TextView) main.findViewById(R.id.id_text)).getText().toString());
        main.findViewById(R.id.vip_button).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(VipCenterActivity2.class.getName(), vip.getComponent().getClassName());
        // Signed in, VIP must start VipCenterActivity2 with key 0; the default of -1 would mean
        // the extra is missing.
        assertEquals(0, vip.getIntExtra("key", -1));
        settle(50);
        main.findViewById(R.id.mine_menu_bills).performClick();
        assertEquals(BillsActivity.class.getName(), next(main));
    }
}
