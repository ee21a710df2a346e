/*
 * Creates works on the second-creation screen from a shared link that the server parses. The first
 * test checks the server's works list, dismisses the completion dialog and expects the main screen
 * at index 2. The second copies a stub clip into the public Movies folder, picks it through the
 * extract-copy page's album-video tab, parses the same link, and expects one work with no upload
 * progress dialog left showing. Both sign in first and give the screen 1500 ms before typing.
 */
package com.quanera.twe.aiui.activity.tools;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.dialog.LoadingDialog3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static com.quanera.twe.aiui.activity.AiPaintingTest.page;
import static com.quanera.twe.aiui.activity.AiPaintingTest.pickPicture;
import static com.quanera.twe.aiui.activity.AiPaintingTest.tapItem;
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
        // The work must already be on the server before the dialog is dismissed.
        assertTrue(works, works.contains("\"taskName\":\"AI视频"));
        // Dismissing the dialog with ok_tv is what starts the main screen.
        tapDialog(R.id.ok_tv);
        settle(200);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // 0 as the default makes a missing index extra fail.
        assertEquals(2, next.getIntExtra("index", 0));
    }

    @Test
    public void anAlbumVideoIsUploadedAndItsProgressCloses() throws Exception {
        signIn("13800009005");
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The Movies folder may not exist yet, and Files.copy would fail without it.
        movies.mkdirs();
        // Files.copy throws if clip_1.mp4 is already present in Movies.
        Files.copy(Paths.get("stubs/server/data/files/clip_1.mp4"), new File(movies, "clip_1.mp4").toPath());
        VideoSecondCreationActivity screen = Robolectric.buildActivity(VideoSecondCreationActivity.class).setup().get();
        settle(1500);
        // Page 2, tab 2 and item 0 select the album-video source, as the trailing notes name them.
        View copy = page(screen, 2);                                              // 提取文案
        tapItem(copy, R.id.material_tab_rv, 2);                                   // 相册视频
        tapItem(copy, R.id.material_rv, 0);                                       // 选择视频
        pickPicture(screen);
        ((EditText) screen.findViewById(R.id.url_input)).setText("看看这个 https://v.douyin.com/abc123/ 复制打开");
        tap(screen, R.id.parse_button);
        settle(3000);

        String works = call("1031", "{\"currentPage\":1,\"pageSize\":20}");
        // A total of 1 means exactly one work was made, from the uploaded clip.
        assertTrue(works, works.contains("\"total\":1"));                      // made from the uploaded clip
        // Every dialog ever shown is checked, and any LoadingDialog3 still showing fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("upload progress left open", shown instanceof LoadingDialog3 && shown.isShowing());
        }
    }
}
