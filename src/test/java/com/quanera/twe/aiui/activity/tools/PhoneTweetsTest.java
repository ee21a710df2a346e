/*
 * Checks three screens that render tweets on the phone: picture pages, scrolling text and chat,
 * each writing output only once the VipStatus preference is "1". setUp grants permissions, signs
 * the user out, sets VipStatus to "0" and points the twe.server property at a newly started
 * StubServer, which tearDown stops. The picture and scrolling screens open a text editor first,
 * which typeInEditor fills, confirms and feeds back as an activity result. The video tests poll
 * with waitForVideo, which accepts an mp4 only if it was written after this test instance was
 * created and only once no generation task is running.
 */
package com.quanera.twe.aiui.activity.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.cyranor.camera.utils.PreferenceHelper;
import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.utils.CommonConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

/** Tweets the phone renders itself — picture pages, scrolling text, chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneTweetsTest {

    /**
     * Thirty numbered paragraphs, long enough that the picture screen splits them over more than
     * one page.
     */
    private static final String TEXT = longText();

    @Before
    public void setUp() throws Exception {
        Phone.grantAll();
        UserManager.getInstance().clearUserInfo();
        PreferenceHelper.setValue("VipStatus", "0");
        // The port returned by StubServer.start becomes part of the server URL the app reads from
        // the twe.server property.
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void pictureTweetSavesEveryNineBySixteenPageToTheGallery() throws Exception {
        GraphicPictureActivity activity = Robolectric.buildActivity(GraphicPictureActivity.class).setup().get();
        settle(300);
        typeInEditor(activity, TEXT);
        settle(500);
        // The page count is taken from the adapter, so it does not depend on how many pages are
        // laid out.
        int pages = ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
        assertTrue("pages " + pages, pages > 1);

        // Not VIP: saving opens the VIP centre and writes nothing.
        activity.findViewById(R.id.tv_right).performClick();
        settle(200);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().contains("Vip"));
        ContentResolver resolver = activity.getContentResolver();
        ShadowContentResolver shadowResolver = shadowOf(resolver);
        // No insert statements on the shadow resolver means nothing reached the gallery while the
        // user is not VIP.
        assertTrue(shadowResolver.getInsertStatements().isEmpty());

        // Output streams are registered for image item URIs 1 through 40, so a page inserted at
        // any of those URIs has its bytes captured in outs; pages at other URIs leave no bytes
        // here.
        List<ByteArrayOutputStream> outs = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            outs.add(out);
            shadowResolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i), out);
        }
        PreferenceHelper.setValue("VipStatus", "1");
        activity.findViewById(R.id.tv_right).performClick();
        settle(3000);
        // Exactly one gallery insert is expected per page.
        assertEquals(pages, shadowResolver.getInsertStatements().size());
        Bitmap first = null;
        // Only the first stream that received bytes is decoded; its dimensions stand for every
        // page.
        for (ByteArrayOutputStream out : outs) {
            if (out.size() > 0) {
                first = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
                break;
            }
        }
        assertNotNull(first);
        // 9:16 pages, the width rounded down the way the screen sizes them (height / 16 * 9).
        assertEquals(first.getHeight() / 16 * 9, first.getWidth());
    }

    @Test
    public void scrollingTweetRendersTheTypedTextAtTheChosenFrameRate() throws Exception {
        ScrollingTweetsActivity activity = Robolectric.buildActivity(ScrollingTweetsActivity.class).setup().get();
        settle(300);
        typeInEditor(activity, "海边的风吹过小镇。\n夕阳把天空染成了橙红色。");
        settle(300);
        // Picks the 24 fps option, which the probe later expects as the frame rate 24/1.
        activity.findViewById(R.id.btn_frame_rate).performClick();
        Phone.tapDialog(R.id.frame_rate_24_rb);
        // Signing in alone does not pass the gate; the next tap still goes to the VIP centre.
        Phone.signIn("13800001111");
        activity.findViewById(R.id.tv_right).performClick();
        settle(200);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().contains("Vip"));

        PreferenceHelper.setValue("VipStatus", "1");
        activity.findViewById(R.id.tv_right).performClick();
        File video = waitForVideo(40000);
        assertNotNull("no video rendered", video);
        // The probe reports width, height and frame rate of the first video stream, here 720 by
        // 1280 at 24 fps.
        assertEquals("720,1280,24/1", Phone.probe(video, "stream=width,height,r_frame_rate", "v:0"));
        // Short text: one screen height scrolls past in 8 s, plus the text's own height.
        double seconds = Double.parseDouble(Phone.probe(video, "format=duration", null));
        // The 8 to 12 second window allows 8 s for one screen height plus the time the short text
        // itself takes to scroll past.
        assertTrue("duration " + seconds, seconds >= 8 && seconds < 12);
    }

    @Test
    public void chatTweetTurnsTheMessagesIntoAVideo() throws Exception {
        ChatTweetVBActivity activity = Robolectric.buildActivity(ChatTweetVBActivity.class).setup().get();
        settle(300);
        for (String line : new String[]{"你好，今天去哪里？", "去海边看日落吧", "好的，一起走"}) {
            ((EditText) activity.findViewById(R.id.content_edit)).setText(line);
            activity.findViewById(R.id.send_button).performClick();
            settle(100);
        }
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.chat_recycler_view)).getAdapter().getItemCount());
        activity.findViewById(R.id.right_text).performClick();
        settle(200);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().contains("Vip"));

        Phone.signIn("13800002222");
        PreferenceHelper.setValue("VipStatus", "1");
        activity.findViewById(R.id.right_text).performClick();
        File video = waitForVideo(60000);
        assertNotNull("no video rendered", video);
        // Three sent messages must give a video longer than 2.5 s.
        assertTrue(Double.parseDouble(Phone.probe(video, "format=duration", null)) > 2.5);
    }

    /** The editor both screens open first: the user types the text and confirms. */
    private void typeInEditor(Activity screen, String text) throws Exception {
        // The editor was started for a result when the screen opened; it is built from that same
        // intent, must finish on confirm, and its result code and intent are then delivered back
        // to the screen.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditeTextActivity.class.getName(), request.intent.getComponent().getClassName());
        EditeTextActivity editor = Robolectric.buildActivity(EditeTextActivity.class, request.intent).setup().get();
        ((EditText) editor.findViewById(R.id.input_et)).setText(text);
        editor.findViewById(R.id.confirm_tv).performClick();
        assertTrue(editor.isFinishing());
        ShadowActivity shadowEditor = shadowOf(editor);
        shadowOf(screen).receiveResult(request.intent, shadowEditor.getResultCode(), shadowEditor.getResultIntent());
    }

    /**
     * Polls every 200 ms until the deadline and returns null on timeout; a file found while the
     * generation task manager still reports a running task is not accepted.
     */
    private File waitForVideo(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            settle(200);
            File found = find(new File(CommonConfig.getWorksCachePath()));
            if (found != null && !com.quanera.twe.data.GenerationTaskManager.getInstance().isTaskRunning()) {
                return found;
            }
        }
        return null;
    }

    /** Videos written before this test (by an earlier test of the class) are not its own. */
    private final long since = System.currentTimeMillis();

    /**
     * Recursive depth-first walk; a missing or unreadable directory gives null from listFiles and
     * therefore null here, and only non-empty .mp4 files modified at or after since count.
     */
    private File find(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            File found = file.isDirectory() ? find(file) : (file.getName().endsWith(".mp4") && file.length() > 0
                    && file.lastModified() >= since ? file : null);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Each paragraph ends with a newline, so the text has 30 lines.
     */
    private static String longText() {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            text.append("第").append(i).append("段：海边的风吹过小镇，孩子们在沙滩上奔跑，夕阳把天空染成了橙红色。\n");
        }
        return text.toString();
    }
}
