/*
 * Signs in, puts a picture on the phone, and walks from the main screen's AI painting entry
 * through the AI写真 tool to a portrait case, then makes and saves a result from the picked photo.
 * Each screen is built from the intent the previous screen started, using helpers shared from
 * AiPaintingTest to open tools, pages and list items and to pick the picture. The user is made VIP
 * directly only before saving. The saved PNG must have the same width and height as the source
 * photo.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawResultActivity;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.network.bean.PortraitAndIDCardsBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static com.quanera.twe.aiui.activity.AiPaintingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Portrait and ID-photo cases by category, then one made from the user's photo and saved. */
@RunWith(RobolectricTestRunner.class)
public class PortraitTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void aCaseMadeFromThePickedPhotoIsShownAndSaved() throws Exception {
        signIn("13800005555");
        File photo = pictureOnPhone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ai_painting_ll).performClick();
        // Opening the AI写真 tool from the painting screen must lead to the cases screen.
        PortraitAndIDCardsActivity cases = (PortraitAndIDCardsActivity) next(main, tool(main, "AI写真"), 800);
        // Page 1 holds the ID-photo examples and page 0 the portrait examples, two categories
        // each, as the trailing notes name them.
        assertEquals(2, ((ViewPager) page(cases, 1).findViewById(R.id.example_vp)).getAdapter().getCount());  // 一寸照, 二寸照
        View portraits = page(cases, 0);
        assertEquals(2, ((ViewPager) portraits.findViewById(R.id.example_vp)).getAdapter().getCount());      // 商务形象, 文艺写真

        tapItem(portraits, R.id.recycler_view, 0);
        Intent opened = shadowOf(cases).getNextStartedActivity();
        // The first portrait case travels to the create screen as a PortraitAndIDCardsBean in the
        // "key" extra.
        assertEquals("西装正装", ((PortraitAndIDCardsBean) opened.getSerializableExtra("key")).getName());
        AiPortraitCreateActivity create = Robolectric.buildActivity(AiPortraitCreateActivity.class, opened).setup().get();
        tap(create, R.id.photo_iv);
        pickPicture(create);
        // Picking the photo shows its file name in the tip text.
        assertEquals("ref.png", ((TextView) create.findViewById(R.id.photo_tip_tv)).getText().toString());

        tap(create, R.id.submit_gv);
        Intent make = shadowOf(create).getNextStartedActivity();
        // The chosen case's name is sent as the only template id, and the result screen is opened
        // as TYPE_FIRST.
        assertEquals(Collections.singletonList("西装正装"), make.getStringArrayListExtra("templateIds"));
        assertEquals(AIDrawResultActivity.TYPE_FIRST, make.getIntExtra("type", 0));
        AIDrawResultActivity result = Robolectric.buildActivity(AIDrawResultActivity.class, make).setup().get();
        settle(2000);
        // After a 2000 ms settle the result screen shows one picture out of one.
        assertEquals("1/1", ((TextView) result.findViewById(R.id.show_picture_num)).getText().toString());

        com.quanera.twe.utils.CommonSetting.instance().setVipStatus("1");   // VIP set by the test to save
        tap(result, R.id.download_gv);
        settle(1500);
        // Only .png files in the works folder count, and exactly one must have been written.
        File[] saved = new File(com.quanera.twe.utils.CommonConfig.getWorksPath()).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        // Width and height of the saved picture must equal those of the photo it was made from.
        assertEquals(probe(photo, "stream=width,height", "v:0"), probe(saved[0], "stream=width,height", "v:0"));
    }
}
