/*
 * Checks that submitting text on GalleryFilmActivity2 first sends a signed-out user to login. Once
 * signed in, the same submit ends on MainActivity with a task the server lists among the user's
 * works. Unlike the other tests, setup is done by hand. It grants permissions, clears the user,
 * and starts StubServer, putting its address into the twe.server system property. tearDown stops
 * the server after each test.
 */
package com.quanera.twe.aiui.activity.main;

import android.content.Intent;
import android.widget.EditText;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.data.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

/** Image-and-text to video is submitted (1035) and shows up among the user's works. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFilmTest {

    /**
     * The works check looks for a task name made of the first nine characters of this text.
     */
    private static final String TEXT = "小猫在窗台上晒太阳，窗外的小鸟唱着歌，一整个下午都很安静。";

    @Before
    public void setUp() throws Exception {
        Phone.grantAll();
        UserManager.getInstance().clearUserInfo();
        // The port that start(0) returns builds the base address the app reads from twe.server.
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next test starts its own server.
        StubServer.stop();
    }

    @Test
    public void submittedTextBecomesAWorkInTheWorksTab() throws Exception {
        GalleryFilmActivity2 activity = Robolectric.buildActivity(GalleryFilmActivity2.class).setup().get();
        // Longer settle so the screen's startup loading is done before text is entered.
        settle(1000);
        ((EditText) activity.findViewById(R.id.et)).setText(TEXT);
        activity.findViewById(R.id.tv_apply).performClick();
        settle(300);
        // Signed out, apply opens a screen whose class name contains Login instead of submitting.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().contains("Login"));

        Phone.signIn("13800002222");
        activity.findViewById(R.id.tv_apply).performClick();
        Intent next = null;
        // The submit goes over the network, so the test polls for the next launch every 100 ms for
        // up to 20 s instead of one fixed settle.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            settle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch must carry index 2; no other extra is checked.
        assertEquals(2, next.getIntExtra("index", -1));

        // Asks the server directly for the first page of up to 10 works, then looks for a taskName
        // that starts with the first nine characters of TEXT.
        String works = Phone.call("1031", "{\"currentPage\":1,\"pageSize\":10}");
        assertTrue(works, works.contains("\"taskName\":\"" + TEXT.substring(0, 9)));
    }
}
