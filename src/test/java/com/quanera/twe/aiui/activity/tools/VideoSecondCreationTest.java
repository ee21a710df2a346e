package com.quanera.twe.aiui.activity.tools;

import android.content.Intent;
import android.widget.EditText;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A shared link is parsed by the server and handed to the AI video page, which creates a work. */
@RunWith(RobolectricTestRunner.class)
public class VideoSecondCreationTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void aLinkBecomesAnAiVideoWork() throws Exception {
        signIn("13800009004");
        VideoSecondCreationActivity screen = Robolectric.buildActivity(VideoSecondCreationActivity.class).setup().get();
        settle(1500);
        ((EditText) screen.findViewById(R.id.url_input)).setText("看看这个 https://v.douyin.com/abc123/ 复制打开");
        tap(screen, R.id.parse_button);
        settle(3000);

        String works = call("1031", "{\"currentPage\":1,\"pageSize\":20}");
        assertTrue(works, works.contains("\"taskName\":\"AI视频"));
        tapDialog(R.id.ok_tv);
        settle(200);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index", 0));
    }
}
