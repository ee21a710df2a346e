package com.quanera.twe.aiui.activity.main;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.data.ThirdPartyLogin;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7 job 3: image-and-text to video is submitted (1035) and shows up among the user's works. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFilmTest {

    private static final String TEXT = "小猫在窗台上晒太阳，窗外的小鸟唱着歌，一整个下午都很安静。";

    @Before
    public void setUp() throws Exception {
        Phone.grantAll();
        UserManager.getInstance().clearUserInfo();
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void submittedTextBecomesAWorkInTheWorksTab() throws Exception {
        GalleryFilmActivity2 activity = Robolectric.buildActivity(GalleryFilmActivity2.class).setup().get();
        settle(1000);
        ((EditText) activity.findViewById(R.id.et)).setText(TEXT);
        activity.findViewById(R.id.tv_apply).performClick();
        settle(300);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().contains("Login"));

        login();
        activity.findViewById(R.id.tv_apply).performClick();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            settle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index", -1));

        String[] works = new String[1];
        HttpClient.post(activity, "1031", "{\"currentPage\":1,\"pageSize\":10}", new NetCallback() {
            @Override
            public void onSuccess(String result) {
                works[0] = result;
            }

            @Override
            public void onFailed(String message) {
                works[0] = message;
            }
        });
        for (int i = 0; i < 200 && works[0] == null; i++) {
            settle(20);
        }
        // The work is listed under the text's first phrase as its name.
        assertTrue(works[0], works[0].contains("\"taskName\":\"" + TEXT.substring(0, 9)));
    }

    private static void login() throws Exception {
        String phone = "13800002222";
        String[] code = new String[1];
        HttpClient.post(RuntimeEnvironment.getApplication(), "sms", "{\"phone\":\"" + phone + "\"}", new NetCallback() {
            @Override
            public void onSuccess(String result) {
                code[0] = new com.google.gson.JsonParser().parse(result).getAsJsonObject()
                        .getAsJsonObject("data").get("code").getAsString();
            }

            @Override
            public void onFailed(String message) {
            }
        });
        for (int i = 0; i < 200 && code[0] == null; i++) {
            settle(20);
        }
        ThirdPartyLogin.getInstance(RuntimeEnvironment.getApplication()).loginByPhone(phone, code[0], new ThirdPartyLogin.LoginListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String error) {
            }
        });
        for (int i = 0; i < 200 && !UserManager.getInstance().isLogin(); i++) {
            settle(20);
        }
        assertTrue(UserManager.getInstance().isLogin());
    }
}
