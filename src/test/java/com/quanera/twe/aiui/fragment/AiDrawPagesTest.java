/*
 * Covers AI painting's image-to-image page, its style picker and its gallery. Pages are reached by
 * index: 0 for text to image, 1 for image to image, 2 for the gallery. Each page is driven with
 * helpers statically imported from AiPaintingTest and Phone. readyToDraw prepares both drawing
 * pages so two tests can submit from each in a loop. One test destroys the screen while answers
 * are pending and checks that nothing is started afterwards.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawInfoActivity;
import com.quanera.twe.aiui.activity.AIDrawSoleActivity;
import com.quanera.twe.aiui.activity.AIPaintingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static com.quanera.twe.aiui.activity.AiPaintingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Image to image from a picked picture, and the gallery of drawings (AI painting's other tabs). */
@RunWith(RobolectricTestRunner.class)
public class AiDrawPagesTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void imageToImageUploadsThePickedPictureAndShowsItTinted() throws Exception {
        signIn("13800002222");
        File picture = pictureOnPhone();
        AIPaintingActivity painting = open();
        View draw = page(painting, 1);
        draw.findViewById(R.id.up_image_iv).performClick();
        pickPicture(painting);
        // Once a picture is picked, the add-image hint must be gone.
        assertEquals(View.GONE, draw.findViewById(R.id.add_image_tv).getVisibility());

        ((EditText) draw.findViewById(R.id.input_et)).setText("夕阳下的海边灯塔");
        vip();
        AIDrawInfoActivity info = (AIDrawInfoActivity) next(painting, draw.findViewById(R.id.submit_gv), 2000);
        assertEquals("夕阳下的海边灯塔", ((com.quanera.twe.network.bean.AiDrawInfo2) info.getIntent().getParcelableExtra("key")).getPrompt());
        // The picture saved for the drawing must report the same stream width and height from
        // probe as the picked picture.
        assertEquals(probe(picture, "stream=width,height", "v:0"), savedPicture(info));
    }

    /** Text to image with a size chosen and image to image with a picked picture, for a VIP. */
    private static View[] readyToDraw(AIPaintingActivity painting) throws Exception {
        // Both pages live on one painting screen, so the picked picture, the first scale item and
        // VIP status are all set up before the caller types a prompt on either page.
        pictureOnPhone();
        View text = page(painting, 0);
        View image = page(painting, 1);
        image.findViewById(R.id.up_image_iv).performClick();
        pickPicture(painting);
        tapItem(text, R.id.picture_scale_rv, 0);
        vip();
        return new View[]{text, image};
    }

    @Test
    public void closingMoreStylesUnusedDrawsWithTheGridsStyle() throws Exception {
        signIn("13800002222");
        AIPaintingActivity painting = open();
        for (View draw : readyToDraw(painting)) {
            ((EditText) draw.findViewById(R.id.input_et)).setText("湖边的小木屋");
            // Opening more styles and closing the dialog without choosing must leave the grid's
            // watercolour choice shown.
            tapItem(draw, R.id.style_rv, 1);                       // 水彩
            tapItem(draw, R.id.style_rv, 3);                       // 更多风格
            tapDialog(R.id.iv_close);
            assertEquals("水彩", ((TextView) draw.findViewById(R.id.style_tv2)).getText().toString());
            // Each page's submit must lead on to a new screen within 2000 ms.
            next(painting, draw.findViewById(R.id.submit_gv), 2000);
        }
    }

    @Test
    public void drawingsThatArriveAfterTheScreenClosedAreDropped() throws Exception {
        signIn("13800002222");
        ActivityController<AIPaintingActivity> screen = Robolectric.buildActivity(AIPaintingActivity.class).setup();
        AIPaintingActivity painting = screen.get();
        View[] pages = readyToDraw(painting);
        // Starts recorded during preparation are cleared, so any later start can only come from
        // the submitted drawings.
        shadowOf(painting).clearNextStartedActivities();
        for (View draw : pages) {
            ((EditText) draw.findViewById(R.id.input_et)).setText("湖边的小木屋");
            draw.findViewById(R.id.submit_gv).performClick();
        }
        // A real sleep, rather than settling, leaves the answers unhandled while the screen goes
        // through pause, stop and destroy.
        Thread.sleep(1500);                                        // answered, not yet handled
        screen.pause().stop().destroy();
        settle(2000);
        assertNull(shadowOf(painting).getNextStartedActivity());
    }

    @Test
    public void galleryListsTheDrawingsAndOneOpensItsPageToDrawTheSame() throws Exception {
        AIPaintingActivity painting = open();
        View gallery = page(painting, 2);
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        // The gallery page shows 3 drawings, the count of type 1 in the server's gallery.
        assertEquals(3, list.getAdapter().getItemCount());       // type 1 of the server's gallery
        tapItem(gallery, R.id.recycler_view, 2);
        Intent opened = shadowOf(painting).getNextStartedActivity();
        AIDrawInfoActivity info = Robolectric.buildActivity(AIDrawInfoActivity.class, opened).setup().get();
        assertEquals("赛博城市的雨夜街道", ((TextView) info.findViewById(R.id.call_word_tv)).getText().toString());

        // The draw-the-same screen holds a fragment tagged draw, whose prompt field must carry the
        // gallery drawing's prompt.
        AIDrawSoleActivity same = (AIDrawSoleActivity) next(info, info.findViewById(R.id.submit_gv), 1000);
        View draw = same.getSupportFragmentManager().findFragmentByTag("draw").getView();
        assertEquals("赛博城市的雨夜街道", ((EditText) draw.findViewById(R.id.input_et)).getText().toString());
    }

}
