/*
 * Drives the login screens with the server rule active. It covers phone and texted code, input
 * checks with the resend guard, and WeChat sign-in. openPreLogin starts the login screen the way
 * the app does and returns it ready, so tests share one entry path. textedCode reads the code the
 * server sent, so a real code can be typed. The WeChat test feeds a profile straight into the
 * screen's authListener.
 */
package com.quanera.twe.aiui.activity.mine;

import android.content.Intent;
import android.widget.EditText;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Signing in: the agreement gate, phone and texted code, and a WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * One phone number for both phone tests; codes are looked up by it.
     */
    private static final String PHONE = "13800001111";

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    /** The login screen as the mine tab opens it (Utils.goLogin). */
    private PreLoginActivity openPreLogin() throws Exception {
        // Clears earlier launches so the Intent read next is the one goLogin started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Utils.goLogin(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PreLoginActivity activity = Robolectric.buildActivity(PreLoginActivity.class, intent).setup().get();
        settle(100);
        return activity;
    }

    @Test
    public void phoneLoginWithTheTextedCodeSignsTheUserIn() throws Exception {
        PreLoginActivity pre = openPreLogin();
        tap(pre, R.id.sign_other_btn);
        Intent next = shadowOf(pre).getNextStartedActivity();
        assertEquals(MobileLoginActivity.class.getName(), next.getComponent().getClassName());
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class, next).setup().get();
        settle(100);

        ((EditText) login.findViewById(R.id.m_phone_et)).setText(PHONE);
        tap(login, R.id.m_code_tv);
        settle(500);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Reads back the code the server sent to this phone, so the test types the real one.
        String code = textedCode(PHONE);
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.m_code_et)).setText(code);
        // Not ticked: the agreement dialog comes first; agreeing goes on with the login.
        tap(login, R.id.m_login_tv);
        settle(100);
        // tapDialog taps a view in the open dialog; agreeing goes on with the login without a
        // second tap.
        tapDialog(R.id.agreement_agree_tv);
        settle(800);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        UserManager user = UserManager.getInstance();
        assertTrue(user.isLoggedIn());
        assertEquals(PHONE, user.phone);
        // The server knows the session the app keeps.
        assertTrue(call("userInfo", "{}"), call("userInfo", "{}").contains(PHONE));
    }

    @Test
    public void wrongPhoneOrCodeLeavesTheUserSignedOut() throws Exception {
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        settle(100);
        ((EditText) login.findViewById(R.id.m_phone_et)).setText("12345");
        tap(login, R.id.m_code_tv);
        settle(300);
        // Five digits fail the phone check before any code is requested.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.m_phone_et)).setText(PHONE);
        // Ticks the agreement, so the next refusal comes from the empty code rather than the
        // dialog.
        tap(login, R.id.m_choice_iv);
        settle(50);
        tap(login, R.id.m_login_tv);
        settle(100);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        tap(login, R.id.m_code_tv);
        settle(500);
        String code = textedCode(PHONE);
        // A second tap while the minute runs asks for no new code.
        tap(login, R.id.m_code_tv);
        settle(300);
        // The code is unchanged, so no second request reached the server.
        assertEquals(code, textedCode(PHONE));
        // Picks a code certain to differ from the real one: 0000, or 1111 when the real code is
        // 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.m_code_et)).setText(wrong);
        tap(login, R.id.m_login_tv);
        settle(800);
        // The failure toast starts with the login-failed text and carries the server's reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginNeedsTheAgreementAndSignsInWithTheAccountItHandsBack() throws Exception {
        PreLoginActivity pre = openPreLogin();
        tap(pre, R.id.sign_weixin_btn);
        settle(100);
        // Not ticked: the agreement dialog.
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.agreement_agree_tv));

        // The sign-in stand-in has no WeChat here: the screen closes, nobody signed in.
        PreLoginActivity second = openPreLogin();
        // This time the agreement is ticked before tapping WeChat.
        tap(second, R.id.m_choice_iv);
        settle(50);
        tap(second, R.id.sign_weixin_btn);
        settle(300);
        assertTrue(second.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());

        // WeChat hands back a profile: the app signs in with it on the server.
        PreLoginActivity third = openPreLogin();
        Map<String, String> profile = new HashMap<>();
        profile.put("name", "微信用户甲");
        profile.put("unionid", "wx-union-1");
        profile.put("gender", "男");
        profile.put("iconurl", "http://127.0.0.1/a.png");
        // Calls the listener directly with the profile map as a successful callback would, passing
        // the action code 2 as written.
        third.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, profile);
        settle(800);
        UserManager user = UserManager.getInstance();
        assertTrue(user.isLoggedIn());
        assertEquals("weixin", user.authType);
        assertEquals("wx-union-1", user.authUnionId);
        assertEquals("微信用户甲", user.nickname);
        // The screen closes only after a delay, so a further 2.2 s settle comes before checking.
        settle(2200);
        assertTrue(third.isFinishing());
    }
}
