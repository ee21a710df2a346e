/*
 * Checks that UploadHeadActivity uploads a picked picture and keeps the address the server
 * returns. The picker's answer is fed in by hand through receiveResult, using the picker's own
 * Intent. Save then uploads and closes the screen. Finally the test fetches the stored address and
 * compares its bytes with the picture.
 */
package com.quanera.twe.aiui.activity.mine;

import android.content.Intent;

import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Editing the avatar: a picked picture is uploaded and its address kept. */
@RunWith(RobolectricTestRunner.class)
public class UploadHeadActivityTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        UploadHeadActivity head = Robolectric.buildActivity(UploadHeadActivity.class, new Intent()).setup().get();
        settle(100);
        // Nothing picked and no avatar yet: the screen stays. (Its toasts go through
        // BaseView.showToast's static APP context, which a test cannot read once an earlier test ran.)
        tap(head, R.id.save_button);
        // Save with nothing picked leaves the screen open.
        assertFalse(head.isFinishing());
        settle(50);

        tap(head, R.id.avatar_image);
        // Tapping the avatar starts a picker for a result; its Intent is needed to answer it.
        ShadowActivity.IntentForResult picker = shadowOf(head).getNextStartedActivityForResult();
        assertNotNull(picker);
        // The picture is copied into the app cache folder, so the Media path points to a readable
        // file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        byte[] bytes = Files.readAllBytes(new File("stubs/server/data/files/pic_1.png").toPath());
        Files.write(picture.toPath(), bytes);
        ArrayList<Media> chosen = new ArrayList<>();
        chosen.add(new Media(picture.getPath()));
        // Hands back the picked Media list under select_result, with the result code as written.
        shadowOf(head).receiveResult(picker.intent, 19901026, new Intent().putParcelableArrayListExtra("select_result", chosen));
        settle(50);
        tap(head, R.id.save_button);
        // The upload goes over the network, hence the longer settle.
        settle(1000);

        assertTrue(head.isFinishing());
        String url = (String) SPUtils.get("KEY_USER_IMAGE", "");
        // The stored address must point at the server the test started.
        assertTrue(url, url.startsWith(StubServer.baseUrl()));
        try (InputStream in = new URL(url).openStream()) {
            // Downloading the address gives back exactly the uploaded bytes.
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
