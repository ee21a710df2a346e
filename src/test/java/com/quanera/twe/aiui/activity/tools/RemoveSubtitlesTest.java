/*
 * Follows the subtitle-removal flow from the intro screen to the video select screen, which starts
 * a picker on its own. The picker's result is delivered by hand with one stub clip, and submitting
 * it as a non-member must start VipCenterActivity2. No one is signed in and VIP is never set, so
 * the gate is expected to hold.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Intent;

import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The intro opens the select screen; a picked video's submit stays behind the VIP gate. */
@RunWith(RobolectricTestRunner.class)
public class RemoveSubtitlesTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void aPickedVideoIsSentToTheVipCentreForNonMembers() throws Exception {
        VideoRemoveSubtitlesActivity intro = Robolectric.buildActivity(VideoRemoveSubtitlesActivity.class).setup().get();
        tap(intro, R.id.btn_remove);
        // The intro starts the select screen for a result, so the select screen is built from that
        // recorded intent.
        ShadowActivity.IntentForResult select = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(VideoRemoveSubtitlesSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        VideoRemoveSubtitlesSelectActivity screen = Robolectric.buildActivity(VideoRemoveSubtitlesSelectActivity.class, select.intent).setup().get();
        settle(800);
        // The select screen opens the picker at once.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<Media> picked = new ArrayList<>();
        // The picked media points at a stub clip under the stub server's data folder, resolved to
        // an absolute path.
        picked.add(new Media(new java.io.File("stubs/server/data/files").getAbsolutePath() + "/clip_1.mp4"));
        // The result is delivered with the picker's own intent, so the screen can match it to the
        // request, carrying the list under select_result.
        shadowOf(screen).receiveResult(picker.intent, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
        settle(300);
        tap(screen, R.id.submit_button);
        // Submitting must start the VIP centre rather than the removal itself.
        assertEquals(VipCenterActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
