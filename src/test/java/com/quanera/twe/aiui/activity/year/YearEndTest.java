/*
 * Drives the year-end screens under Robolectric against the server that the Phone.WithServer rule
 * provides. Two tests chain activities: each next screen is built from the intent the previous one
 * recorded as started, so every step depends on the click before it. The script test ends on the
 * film screen. The video test ends on MainActivity and on the server's works list. The third test
 * feeds a copied picture in through the picker result, adds text and checks the saved bitmap pixel
 * by pixel.
 */
package com.quanera.twe.aiui.activity.year;

import android.content.Intent;
import android.widget.EditText;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.main.GalleryFilmActivity2;
import com.quanera.twe.aiui.activity.main.GalleryFilmConfirmationActivity;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.tools.TweetCreationTest;
import com.quanera.twe.widget.StreamEditText;
import com.dmcbig.mediapicker.entity.Media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-year hub's script, year-end video and creative avatar. */
@RunWith(RobolectricTestRunner.class)
public class YearEndTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void theScriptIsWrittenFromTheTopicAndOpensImageTextFilm() throws Exception {
        // The hub's started intent is the only handle on the script screen, so it is read right
        // after the click, before anything else can be started.
        YearEndTopicActivity hub = Robolectric.buildActivity(YearEndTopicActivity.class).setup().get();
        hub.findViewById(R.id.video_script_button).performClick();
        YearEndVideoScriptActivity script = Robolectric.buildActivity(YearEndVideoScriptActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ((EditText) script.findViewById(R.id.edit_text)).setText("公司年会开场");
        script.findViewById(R.id.generate_button).performClick();
        // The script screen starts the confirmation for a result, with the type under key_type and
        // the typed topic in the ParamsInfos extra's conditionsMap under parameter1.
        Intent confirm = shadowOf(script).getNextStartedActivityForResult().intent;
        assertEquals("视频脚本", confirm.getStringExtra("key_type"));
        assertEquals("公司年会开场", ((ParamsInfos) confirm.getSerializableExtra("key_index")).conditionsMap.get("parameter1"));

        GalleryFilmConfirmationActivity gfc = Robolectric.buildActivity(GalleryFilmConfirmationActivity.class, confirm).setup().get();
        StreamEditText text = gfc.findViewById(R.id.input_edit_text);
        // The confirmation streams its text into the editor. The loop polls at most 200 times,
        // settling 100 ms each, until the editor is neither sending nor typing and holds some
        // text. A slow answer then fails on the contains check instead of hanging.
        settle(1500);
        for (int i = 0; i < 200 && (text.isSend() || text.isTyping() || text.getText().length() == 0); i++) {
            settle(100);
        }
        String written = text.getText().toString();
        assertTrue(written, written.contains("公司年会开场"));
        gfc.findViewById(R.id.submit_button).performClick();
        Intent film = shadowOf(gfc).getNextStartedActivity();
        assertEquals(GalleryFilmActivity2.class.getName(), film.getComponent().getClassName());
        // Submitting must hand the finished text, unchanged, to GalleryFilmActivity2 under key.
        assertEquals(written, film.getStringExtra("key"));
    }

    @Test
    public void yearEndVideoIsWrittenFromTheThemeConfirmedAndSubmitted() throws Exception {
        Phone.signIn("13800005555");
        YearEndTopicActivity hub = Robolectric.buildActivity(YearEndTopicActivity.class).setup().get();
        hub.findViewById(R.id.new_year_blessing_button).performClick();
        YearEndVideoGenerationActivity video = Robolectric.buildActivity(YearEndVideoGenerationActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        settle(1000);
        ((EditText) video.findViewById(R.id.et_theme)).setText("阖家欢乐");
        video.findViewById(R.id.tv_generate).performClick();
        ShadowActivity.IntentForResult toConfirm = shadowOf(video).getNextStartedActivityForResult();
        // This start also sits among the plain started activities, so it is drained here.
        // Otherwise the polling loop below would return it instead of the screen that follows
        // submission.
        shadowOf(video).getNextStartedActivity(); // the same start, also listed among plain ones
        assertEquals("新年专题", toConfirm.intent.getStringExtra("key_type"));
        GalleryFilmConfirmationActivity gfc = Robolectric.buildActivity(GalleryFilmConfirmationActivity.class,
                toConfirm.intent).setup().get();
        String written = TweetCreationTest.streamed(gfc.findViewById(R.id.input_edit_text));
        assertTrue(written, written.contains("阖家欢乐"));
        gfc.findViewById(R.id.submit_button).performClick();
        // The two screens are built separately, so the confirmation's result intent is handed back
        // to the video screen by hand with RESULT_OK.
        shadowOf(video).receiveResult(toConfirm.intent, Activity.RESULT_OK, shadowOf(gfc).getResultIntent());
        Intent next = null;
        // Polls up to 300 times, 100 ms apart, for the start that follows submission. If none
        // comes, the assertion message shows the latest toast.
        for (int i = 0; i < 300 && next == null; i++) {
            settle(100);
            next = shadowOf(video).getNextStartedActivity();
        }
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The server's works must now hold a task whose name starts with the first four characters
        // of the written text.
        String works = Phone.call("1031", "{\"currentPage\":1,\"pageSize\":10}");
        assertTrue(works, works.contains("\"taskName\":\"" + written.substring(0, 4)));
    }

    /**
     * Native graphics mode makes bitmaps really drawn, which the pixel count at the end relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void creativeAvatarWithTextIsSavedToTheGallery() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        photo.getParentFile().mkdirs();
        // The photo is copied into DCIM so the picker result points at a real file. Files.copy
        // throws if me.png already exists.
        Files.copy(new File("stubs/server/data/files/pic_1.png").toPath(), photo.toPath());
        CreativeAvatarActivity avatar = Robolectric.buildActivity(CreativeAvatarActivity.class).setup().get();
        settle(500);
        avatar.findViewById(R.id.pick_image_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(avatar).getNextStartedActivityForResult();
        ArrayList<Media> chosen = new ArrayList<>();
        chosen.add(new Media(photo.getPath()));
        // The picker's answer is delivered by hand with result code 19901026 and a one-item Media
        // list under select_result.
        shadowOf(avatar).receiveResult(picker.intent, 19901026, new Intent().putParcelableArrayListExtra("select_result", chosen));
        RecyclerView tabs = avatar.findViewById(R.id.tab_list);
        // findViewHolderForAdapterPosition returns null when no view is bound at that position, so
        // the tab list must already be laid out here.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick(); // 加文字: the font list
        settle(800);
        ((EditText) avatar.findViewById(R.id.text_input)).setText("新年快乐");
        settle(1500); // the chosen font is downloaded, then the text is drawn with it
        avatar.findViewById(R.id.save_button).performClick();
        settle(500);
        assertEquals("成功保存到相册", ShadowToast.getTextOfLatestToast());
        // The count of 1 requires the Pictures/AI推文鹅 folder to hold exactly one file, the one just
        // saved.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/AI推文鹅").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View stickers = avatar.findViewById(R.id.sticker_view);
        // The saved bitmap must match the sticker view's width and height, so the whole view is
        // what gets saved.
        assertEquals(stickers.getWidth(), picture.getWidth());
        assertTrue(picture.getWidth() > 0 && picture.getHeight() == stickers.getHeight());
        // Only pixels exactly equal to the theme colour are counted; more than 20 of them is taken
        // to mean that the text was drawn.
        int textPixels = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                textPixels += picture.getPixel(x, y) == avatar.getColor(R.color.theme_color) ? 1 : 0;
            }
        }
        assertTrue("no text on the picture", textPixels > 20);
    }
}
