/*
 * Tests text-to-image drawing, the year-end wallpaper variant, the drawing's detail page, and the
 * login, VIP and free-use gates before drawing. It also holds static helpers that AiAssistantTest
 * imports. tool lays out the tools list and finds an entry by its label, next taps a view and
 * builds the activity the tap started, page switches a ViewPager and returns the shown fragment's
 * view, and tapItem clicks a laid-out RecyclerView row. A drawing test signs in, opens a drawing
 * screen, calls vip just before submitting, then follows submit_gv to AIDrawInfoActivity and
 * checks its copy and save actions.
 */
package com.quanera.twe.aiui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dmcbig.mediapicker.PickerActivity;
import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.mine.PreLoginActivity;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.aiui.activity.year.YearEndTopicActivity;
import com.quanera.twe.network.bean.AiDrawInfo2;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.CommonSetting;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Text to image (and its year-end variant), the drawing's page, and the gates before drawing. */
@RunWith(RobolectricTestRunner.class)
public class AiPaintingTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    /**
     * The gate test sets twe.server.freeUses to 0. Clearing it here keeps that value from reaching
     * later tests in the same JVM.
     */
    @After
    public void tearDown() {
        System.clearProperty("twe.server.freeUses");
    }

    /** The tools tab's "AI绘画" (the AI-painting button shows that tab) opens the painting screen. */
    public static AIPaintingActivity open() throws Exception {
        // open does not sign in. Callers sign in first when they need a user, and the gate test
        // relies on being signed out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ai_painting_ll).performClick();
        return (AIPaintingActivity) next(main, tool(main, "AI绘画"), 800);
    }

    /** The tools list laid out whole, and the item named name in it. */
    public static View tool(Activity main, String name) {
        // Queued main-looper work runs first, so the tools tab has filled its adapter before the
        // list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.lin_fragment).findViewById(R.id.rv);
        // An exact 20000-pixel height makes the RecyclerView lay out and bind every row at once,
        // because only laid-out children are searched below. An entry placed beyond that height
        // would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameTv = list.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares against the CharSequence the TextView holds, whatever its
            // concrete type.
            if (nameTv != null && name.contentEquals(nameTv.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no tool " + name);
    }

    /** Taps view, then starts the screen it opened as the phone would. */
    public static Activity next(Activity from, View tap, long settleMs) throws Exception {
        tap.performClick();
        // Half the delay passes before the started intent is read and the full delay after setup.
        // For settleMs 800 that is 400 ms, then 800 ms.
        settle(settleMs / 2);
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // The class is loaded by name from the intent's component, so the returned Activity is
        // whatever the tap really started, and callers cast it.
        Activity next = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        settle(settleMs);
        return next;
    }

    /**
     * The cast is unchecked because Class.forName returns Class<?>. It relies on the intent naming
     * an Activity subclass.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Page pos of the screen's view pager, shown. */
    public static View page(FragmentActivity activity, int pos) throws Exception {
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(pos, false);
        // The pause after switching lets the fragment at pos be created and given a view before it
        // is looked up by its tag.
        settle(800);
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pos).getView();
    }

    /**
     * Clicks the row at position in the RecyclerView listId inside page. The list is first laid
     * out 1080 wide and at most 4000 high, because findViewHolderForAdapterPosition returns null
     * for a row that is not laid out, and the click would then throw.
     */
    public static void tapItem(View page, int listId, int position) {
        RecyclerView list = page.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The user picks the first picture in the picker host asked for; the answer goes back to host. */
    public static void pickPicture(Activity host) throws Exception {
        // The host must already have made its startActivityForResult call. This reads that pending
        // request and builds the picker from its intent.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, asked.intent).setup().get();
        settle(300);
        picker.findViewById(PickerActivity.ID_ROW_BASE).performClick();
        picker.findViewById(PickerActivity.ID_CONFIRM).performClick();
        // The picker's result code and intent go back to host with the original request intent, as
        // the system would deliver them.
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(300);
    }

    /** A picture put in the phone's Pictures folder. */
    public static File pictureOnPhone() throws Exception {
        // mkdirs is needed because the public Pictures folder may not exist yet in the test's
        // storage.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picture = new File(pictures, "ref.png");
        // The source path is relative to the working directory. Files.copy throws
        // FileAlreadyExistsException if ref.png is already there, so a second call within one test
        // fails.
        Files.copy(Paths.get("stubs/server/data/files/pic_3.png"), picture.toPath());
        return picture;
    }

    /** VIP set by the test to pass the gate (after the app's own refreshes of the user). */
    public static void vip() {
        // Per the doc, this is meant to be called after sign-in and any user refresh the app
        // makes, so that those cannot overwrite it.
        CommonSetting.instance().setVipStatus("1");
    }

    /** The picture the drawing's page saved to the works folder, read back with ffprobe as "w,h". */
    public static String savedPicture(AIDrawInfoActivity info) throws Exception {
        // Exactly one PNG must appear in the works folder, so this suits a test that saves once.
        // The file's first video stream ("v:0") is probed for width and height, giving "w,h".
        tap(info, R.id.download_gv);
        settle(1500);
        File[] saved = new File(CommonConfig.getWorksPath()).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        return probe(saved[0], "stream=width,height", "v:0");
    }

    @Test
    public void textToImageDrawsThePromptAtTheChosenSizeAndItsPageCopiesAndSavesIt() throws Exception {
        signIn("13800002222");
        AIPaintingActivity painting = open();
        View draw = page(painting, 0);
        vip();
        ((EditText) draw.findViewById(R.id.input_et)).setText("雪夜里的红色灯笼");
        // Position 2 is the 16:9 entry. The saved file is later checked at 256×144, the same
        // ratio, rather than the 1280×720 the entry names.
        tapItem(draw, R.id.picture_scale_rv, 2);                 // 16:9, 1280×720
        AIDrawInfoActivity info = (AIDrawInfoActivity) next(painting, draw.findViewById(R.id.submit_gv), 1500);
        // The drawing reaches its page as the Parcelable extra "key", and the prompt must survive
        // the trip unchanged.
        AiDrawInfo2 drawn = info.getIntent().getParcelableExtra("key");
        assertEquals("雪夜里的红色灯笼", drawn.getPrompt());
        assertEquals(View.GONE, info.findViewById(R.id.submit_gv).getVisibility());   // a new drawing has no "draw the same"

        // Copy puts the drawing's prompt on the clipboard as the first item of the primary clip.
        tap(info, R.id.copy_gv);
        ClipboardManager clipboard = info.getSystemService(ClipboardManager.class);
        assertEquals("雪夜里的红色灯笼", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("256,144", savedPicture(info));               // 16:9 as the server drew it
    }

    @Test
    public void yearEndWallpaperLoadsItsStylesAndDrawsTheSampleAtTheWallpaperSize() throws Exception {
        signIn("13800002222");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ai_painting_ll).performClick();
        // The year-end topic is reached through the "新年专题" tool on the same tools tab, with a 300
        // ms wait.
        YearEndTopicActivity topic = (YearEndTopicActivity) next(main, tool(main, "新年专题"), 300);
        AIDrawSoleActivity sole = (AIDrawSoleActivity) next(topic, topic.findViewById(R.id.wallpaper_button), 1000);
        // Its drawing form is the fragment tagged "draw", not a ViewPager page.
        View draw = sole.getSupportFragmentManager().findFragmentByTag("draw").getView();
        // More than one style must load, so that position 1 exists for tapItem.
        assertTrue(((RecyclerView) draw.findViewById(R.id.style_rv)).getAdapter().getItemCount() > 1);
        tapItem(draw, R.id.style_rv, 1);
        assertEquals("水彩", ((TextView) draw.findViewById(R.id.style_tv2)).getText().toString());
        vip();

        // Choosing example 0 fills input_et with its prompt. The prompt is read after the scale
        // choice and must reach the drawing's page unchanged.
        tapItem(draw, R.id.example_rv, 0);                         // 金福迎春
        tapItem(draw, R.id.picture_scale_rv, 1);                   // 电脑壁纸 1024×576
        String prompt = ((EditText) draw.findViewById(R.id.input_et)).getText().toString();
        assertTrue(prompt.startsWith("金色福字"));
        AIDrawInfoActivity info = (AIDrawInfoActivity) next(sole, draw.findViewById(R.id.submit_gv), 1500);
        assertEquals(prompt, ((AiDrawInfo2) info.getIntent().getParcelableExtra("key")).getPrompt());
        assertEquals("256,144", savedPicture(info));
    }

    @Test
    public void drawingIsGatedByLoginVipAndTheServersFreeUses() throws Exception {
        // There is no sign-in yet, so the first submit opens PreLoginActivity instead of drawing.
        AIPaintingActivity painting = open();
        View draw = page(painting, 0);
        ((EditText) draw.findViewById(R.id.input_et)).setText("小镇的清晨");
        draw.findViewById(R.id.submit_gv).performClick();
        assertEquals(PreLoginActivity.class.getName(), shadowOf(painting).getNextStartedActivity().getComponent().getClassName());

        signIn("13800003333");                                     // not VIP, no coins
        draw.findViewById(R.id.submit_gv).performClick();
        assertEquals(VipCenterActivity2.class.getName(), shadowOf(painting).getNextStartedActivity().getComponent().getClassName());

        // VIP, but the server says the uses are spent: 406 brings the VIP dialog, no drawing.
        StubServer.stop();
        System.setProperty("twe.server.freeUses", "0");
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
        signIn("13800004444");
        vip();
        draw.findViewById(R.id.submit_gv).performClick();
        settle(1500);
        // No screen starts yet. confirmAlert accepts the dialog, and only then does the VIP centre
        // open.
        assertNull(shadowOf(painting).getNextStartedActivity());
        confirmAlert();
        settle(50);
        assertEquals(VipCenterActivity2.class.getName(), shadowOf(painting).getNextStartedActivity().getComponent().getClassName());

        // The drawing's page saves for members only.
        CommonSetting.instance().setVipStatus("0");
        // Only a picture URL is set. With VIP status "0", the download is refused with a toast and
        // the VIP centre.
        AiDrawInfo2 drawing = new AiDrawInfo2();
        drawing.setPic_url("http://127.0.0.1/none.png");
        AIDrawInfoActivity info = Robolectric.buildActivity(AIDrawInfoActivity.class,
                new Intent().putExtra("key", drawing)).setup().get();
        tap(info, R.id.download_gv);
        settle(50);
        assertEquals("请开通会员", ShadowToast.getTextOfLatestToast());
        assertEquals(VipCenterActivity2.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
