/*
 * Checks the link-extraction screen. With the field empty, a click starts nothing. With a share
 * text that holds a link, a click eventually starts ExtractResultActivity, which must show the
 * non-blank text it was handed under key.
 */
package com.quanera.twe.aiui.extract;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

/** The spoken copy of a shared video link comes back as text. */
@RunWith(RobolectricTestRunner.class)
public class ExtractCopyTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void aLinkIsTranscribedAndShownAsText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtractCopyActivity.class).putExtra("key", 0);
        ExtractCopyActivity activity = Robolectric.buildActivity(ExtractCopyActivity.class, intent).setup().get();
        activity.findViewById(R.id.extract_tv).performClick();
        settle(200);
        // With no link typed, the extract click must start no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.link_et)).setText("看看这个 https://v.douyin.com/abc123/ 复制打开");
        activity.findViewById(R.id.extract_tv).performClick();
        Intent next = null;
        // Polls by wall-clock time for up to 30 seconds, settling 100 ms between looks, and stops
        // at the first started intent.
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            settle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no result", next);
        assertEquals(ExtractResultActivity.class.getName(), next.getComponent().getClassName());
        String text = next.getStringExtra("key");
        assertFalse(text == null || text.trim().isEmpty());
        // The result screen is built from that very intent, so its text field must equal the extra
        // exactly.
        ExtractResultActivity result = Robolectric.buildActivity(ExtractResultActivity.class, next).setup().get();
        assertEquals(text, ((TextView) result.findViewById(R.id.m_result_et)).getText().toString());
    }
}
