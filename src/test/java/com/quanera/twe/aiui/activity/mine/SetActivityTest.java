/*
 * Checks the settings screen with the server rule active. The first test clears the image cache
 * through a confirm dialog, then logs out. It reuses the old token to show the server dropped the
 * session, and checks that the logout and delete rows are hidden once signed out. The second test
 * deletes the account through UnregisterActivity. It checks that the server's users map no longer
 * has the id and that the same phone later gets a new id.
 */
package com.quanera.twe.aiui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings: clear the cache, log out, and delete the account (UnregisterActivity). */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void clearCacheThenLogOutEndsTheSessionOnTheServerToo() throws Exception {
        signIn("13800004444");
        // A small file in the image folder gives the cache clear something to remove.
        File cached = new File(CommonConfig.getImagePath(), "cached.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        SetActivity set = Robolectric.buildActivity(SetActivity.class, new Intent()).setup().get();
        settle(100);
        tap(set, R.id.m_clear_ll);
        settle(50);
        // The clear runs only after the alert is confirmed.
        confirmAlert();
        settle(100);
        assertFalse(cached.exists());
        assertEquals("清除缓存成功!", ShadowToast.getTextOfLatestToast());

        // Kept before logout so the old token can be tried against the server afterwards.
        String token = UserManager.getInstance().token;
        assertEquals(View.VISIBLE, set.findViewById(R.id.m_out_login_tv).getVisibility());
        tap(set, R.id.m_out_login_tv);
        settle(500);
        assertTrue(set.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Logout also empties the static userId.
        assertEquals("", UserManager.userId);
        // The old token no longer names anyone on the server.
        UserManager.getInstance().token = token;
        String answer = call("userInfo", "{}");
        // Reset right away so the app is left signed out whatever the answer was.
        UserManager.getInstance().token = "";
        // call returns text starting with failed: when the server refuses.
        assertTrue(answer, answer.startsWith("failed:"));

        // Signed out, settings offer neither logout nor account deletion.
        SetActivity again = Robolectric.buildActivity(SetActivity.class, new Intent()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.m_out_login_tv).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.m_unregister_ll).getVisibility());
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndSignsOut() throws Exception {
        signIn("13800005555");
        String oldId = UserManager.userId;
        SPUtils.put("KEY_USER_IMAGE", "http://127.0.0.1/x.png");
        SetActivity set = Robolectric.buildActivity(SetActivity.class, new Intent()).setup().get();
        settle(100);
        tap(set, R.id.m_unregister_ll);
        // The delete row opens UnregisterActivity, which does the actual deletion.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(UnregisterActivity.class.getName(), next.getComponent().getClassName());
        UnregisterActivity unregister = Robolectric.buildActivity(UnregisterActivity.class, next).setup().get();
        settle(100);
        tap(unregister, R.id.confirm);
        settle(50);
        // Confirm first asks through an alert, and the request goes only once it is accepted.
        assertEquals("是否要注销您的账号", alertMessage());
        confirmAlert();
        settle(800);

        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(unregister.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // standIn reads a server map by name; the old id must be gone from users.
        assertFalse(standIn("users").containsKey(oldId));
        // Signing in with the same phone again makes a new account.
        signIn("13800005555");
        assertNotEquals(oldId, UserManager.userId);
    }
}
