package com.quanera.twe.aiui.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.quanera.twe.data.ThirdPartyLogin;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: letting work finish, the texted code, a signed-in user. */
final class MineTests {

    private MineTests() {
    }

    /** Runs the main looper for ms while server calls finish on their threads. */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the server stand-in last texted to phone (its own state), or null. */
    static String textedCode(String phone) throws Exception {
        Object code = standIn("smsCodes").get(phone);
        return code == null ? null : String.valueOf(code);
    }

    /** Signs in with phone through the app's own sign-in (the code read from the stand-in). */
    static void signIn(String phone) throws Exception {
        HttpClient.post(RuntimeEnvironment.getApplication(), "sms", "{\"phone\":\"" + phone + "\"}", new NetCallback() {
            @Override
            public void onSuccess(String result) {
            }
        });
        settle(300);
        final String[] failed = {null};
        ThirdPartyLogin.getInstance(RuntimeEnvironment.getApplication()).loginByPhone(phone, textedCode(phone),
                new ThirdPartyLogin.LoginListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(String error) {
                        failed[0] = error;
                    }
                });
        settle(400);
        assertTrue("sign-in failed: " + failed[0], UserManager.getInstance().isLoggedIn());
    }

    /** The server's answer to a call made now with the signed-in user's token. */
    static String call(String code, String json) throws InterruptedException {
        final String[] answer = {null};
        HttpClient.post(RuntimeEnvironment.getApplication(), code, json, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String message) {
                answer[0] = "failed:" + message;
            }
        });
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            settle(20);
        }
        return answer[0];
    }

    /** A field of the server stand-in's state (e.g. "orders", "users"). */
    static Map<?, ?> standIn(String field) throws Exception {
        Field apiField = StubServer.class.getDeclaredField("api");
        apiField.setAccessible(true);
        Object api = apiField.get(null);
        Field f = api.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (Map<?, ?>) f.get(api);
    }

    static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertNotNull("no view in dialog", dialog.findViewById(id));
        dialog.findViewById(id).performClick();
    }

    /** Taps the positive ("right") button of the latest alert, e.g. Utils.showTip's. */
    static void confirmAlert() {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull("no alert", alert);
        alert.findViewById(android.R.id.button1).performClick();
    }

    static String alertMessage() {
        Dialog alert = ShadowDialog.getLatestDialog();
        return alert == null ? null : String.valueOf(((android.widget.TextView) alert.findViewById(android.R.id.message)).getText());
    }

    static void tap(Activity activity, int id) {
        assertNotNull(activity.getResources().getResourceEntryName(id), activity.findViewById(id));
        activity.findViewById(id).performClick();
    }
}
