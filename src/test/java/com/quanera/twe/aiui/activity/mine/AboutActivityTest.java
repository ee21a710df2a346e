/*
 * Checks that each row of AboutActivity opens its page. It also checks that a satisfaction rating
 * passes through validation, login and submission. opened taps a row and returns the class name of
 * the next launch, so rows are checked one at a time. After submitting, the test reads the
 * server's private records list by reflection and looks for the comment.
 */
package com.quanera.twe.aiui.activity.mine;

import android.content.Intent;
import android.widget.EditText;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.LogActivity;
import com.quanera.twe.aiui.activity.personal.PersonalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** About: its pages, and the satisfaction rating that reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();


    /**
     * tap comes from Phone; the started Intent is taken off the queue here, so each call sees only
     * its own launch.
     */
    private static String opened(AboutActivity about, int row) throws InterruptedException {
        tap(about, row);
        settle(50);
        return shadowOf(about).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutOpensItsPagesAndARatingIsSentToTheServer() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        settle(100);
        assertEquals(ContactCustomerServiceActivity.class.getName(), opened(about, R.id.m_contact_ll));
        assertEquals(PersonalActivity.class.getName(), opened(about, R.id.m_personal_ll));
        assertEquals(LogActivity.class.getName(), opened(about, R.id.m_log_ll));
        assertEquals(PublicityActivity.class.getName(), opened(about, R.id.m_publicity_ll));
        // The privacy row opens HelpActivity.
        assertEquals(HelpActivity.class.getName(), opened(about, R.id.m_privacy_ll));
        tap(about, R.id.m_eva_ll);
        settle(50);
        Intent eva = shadowOf(about).getNextStartedActivity();
        assertEquals(EvaActivity.class.getName(), eva.getComponent().getClassName());

        EvaActivity rating = Robolectric.buildActivity(EvaActivity.class, eva).setup().get();
        settle(100);
        tap(rating, R.id.m_eva_tv);
        // Submitting with no stars set only shows a toast.
        assertEquals("请给满意度打分!", ShadowToast.getTextOfLatestToast());
        ((SimpleRatingBar) rating.findViewById(R.id.m_eva_star)).setRating(4f);
        ((EditText) rating.findViewById(R.id.m_input_et)).setText("好用");
        settle(50);
        // Signed out, a rating leads to login first.
        tap(rating, R.id.m_eva_tv);
        assertEquals(PreLoginActivity.class.getName(), shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
        signIn("13800007777");
        // Signed in now, the same tap submits, and the longer settle waits for the server reply.
        tap(rating, R.id.m_eva_tv);
        settle(800);
        assertEquals("满意度测评已提交!", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isFinishing());
        // The comment text must appear in the server's stored records.
        assertTrue(standInRecords().toString(), standInRecords().toString().contains("好用"));
    }

    /**
     * Reads StubServer's static api field, then that object's records field, by reflection; it
     * throws if either field is renamed.
     */
    private static List<?> standInRecords() throws Exception {
        java.lang.reflect.Field apiField = StubServer.class.getDeclaredField("api");
        apiField.setAccessible(true);
        Object api = apiField.get(null);
        java.lang.reflect.Field f = api.getClass().getDeclaredField("records");
        f.setAccessible(true);
        return (List<?>) f.get(api);
    }
}
