/*
 * Signs in, types a three-sentence story into CartoonTweetActivity and follows its Intent to
 * StoryboardActivity, whose generate button sends the user to MainActivity. The test then polls
 * the work list (1031) until a task named after the story reaches status 3, so the path from text
 * to finished work runs end to end against the server.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Intent;
import android.os.Looper;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

/** A novel text is split by the server (1034) into the storyboard screen's shots, which 生成视频 makes a work (1048). */
@RunWith(RobolectricTestRunner.class)
public class CartoonTweetTest {

    /**
     * Three sentences ending in 。; the task name checked at the end must start with the first
     * words, 少年推开.
     */
    private static final String TEXT = "少年推开古老的木门。门后是一片发光的森林。一只白狐在树下等着他。";

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void theNovelTextOpensItsStoryboard() throws Exception {
        Phone.signIn("13800007777");
        CartoonTweetActivity activity = Robolectric.buildActivity(CartoonTweetActivity.class).setup().get();
        settle(500);
        // With the input still empty, apply starts no screen.
        activity.findViewById(R.id.tv_apply).performClick();
        settle(200);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.input_et)).setText(TEXT);
        activity.findViewById(R.id.tv_apply).performClick();
        Intent next = TweetCreationTest.next(activity);
        assertEquals(StoryboardActivity.class.getName(), next.getComponent().getClassName());
        // The storyboard receives the raw text under "key" and the server's shots as a parcelable
        // list under "key2", which must not be empty.
        assertEquals(TEXT, next.getStringExtra("key"));
        assertFalse(next.getParcelableArrayListExtra("key2").isEmpty());
        StoryboardActivity storyboard = Robolectric.buildActivity(StoryboardActivity.class, next).setup().get();
        settle(300);
        storyboard.findViewById(R.id.tv_generate).performClick();
        assertEquals(MainActivity.class.getName(), TweetCreationTest.next(storyboard).getComponent().getClassName());
        String list = "";
        // Polls up to 150 times with 200 ms pauses, about 30 s, and stops as soon as the list
        // holds a status of 3.
        for (int i = 0; i < 150 && !list.contains("\"status\":3"); i++) {
            settle(200);
            list = Phone.call("1031", "{\"currentPage\":1,\"pageSize\":10}");
        }
        // The list is the failure message, so a timeout shows what the server last returned.
        assertTrue(list, list.contains("\"taskName\":\"少年推开") && list.contains("\"status\":3"));
    }
}
