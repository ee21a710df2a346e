/*
 * Covers tweet screens that hand AI-written copy back to their caller and screens whose generate
 * action creates a work on the server. Robolectric does not move between screens by itself, so
 * each screen is built from the intent its predecessor started, and results are delivered back
 * with receiveResult in reverse order of opening. Tests that create a work end with
 * assertWorkOpened, which expects MainActivity at index 2, and then check the 1031 response for
 * the task name and a type of 1, 2 or 3. streamed and next are public static and poll with settle
 * until their condition holds or a limit is reached.
 */
package com.quanera.twe.aiui.activity.tools;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.main.Create2Activity;
import com.quanera.twe.aiui.activity.main.GalleryFilmConfirmationActivity;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.widget.StreamEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.server.StubServer;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AI copy for a tweet comes back to its caller; montage and emoji tweets become works. */
@RunWith(RobolectricTestRunner.class)
public class TweetCreationTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void confirmedAiCopyIsHandedBackToTheCartoonTweet() throws Exception {
        CartoonTweetActivity cartoon = Robolectric.buildActivity(CartoonTweetActivity.class).setup().get();
        cartoon.findViewById(R.id.ai_generate_tv).performClick();
        // Tapping AI generate starts the copy screen for a result.
        ShadowActivity.IntentForResult toCopy = shadowOf(cartoon).getNextStartedActivityForResult();
        AICopyGenerationActivity copy = Robolectric.buildActivity(AICopyGenerationActivity.class, toCopy.intent).setup().get();
        ((EditText) copy.findViewById(R.id.title_edit)).setText("小狐狸找朋友");
        ((EditText) copy.findViewById(R.id.content_edit)).setText("森林里住着一只孤单的小狐狸");
        copy.findViewById(R.id.generate_button).performClick();
        ShadowActivity.IntentForResult toConfirm = shadowOf(copy).getNextStartedActivityForResult();
        // The copy screen tags its confirm request with the caller's type.
        assertEquals("小说漫画-AI写文案", toConfirm.intent.getStringExtra("key_type"));

        GalleryFilmConfirmationActivity confirm = Robolectric.buildActivity(GalleryFilmConfirmationActivity.class,
                toConfirm.intent).setup().get();
        // The confirmed text is whatever the stream typed out, and it must include the title that
        // was entered.
        String written = streamed(confirm.findViewById(R.id.input_edit_text));
        assertTrue(written, written.contains("小狐狸找朋友"));
        confirm.findViewById(R.id.submit_button).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // Results travel back one step at a time: confirm to copy, which then finishes, and copy
        // to cartoon with the result copy set.
        shadowOf(copy).receiveResult(toConfirm.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertTrue(copy.isFinishing());
        shadowOf(cartoon).receiveResult(toCopy.intent, shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());
        // The cartoon screen's input must hold exactly the streamed text.
        assertEquals(written, ((EditText) cartoon.findViewById(R.id.input_et)).getText().toString());
    }

    @Test
    public void montageTextWithACommonVideoBecomesAWork() throws Exception {
        Phone.signIn("13800003333");
        MontageTweetActivity2 montage = Robolectric.buildActivity(MontageTweetActivity2.class).setup().get();
        settle(1500);
        // measure(0, 0) and a 1000 by 400 layout make the list create children, so getChildAt(0)
        // is the first material rather than null.
        RecyclerView materials = montage.findViewById(R.id.rv_material);
        materials.measure(0, 0);
        materials.layout(0, 0, 1000, 400);
        materials.getChildAt(0).performClick();
        String text = "清晨的海边，浪花一层层拍上沙滩。远处的渔船慢慢回港。";
        ((EditText) montage.findViewById(R.id.et_content)).setText(text);
        montage.findViewById(R.id.tv_generate).performClick();
        assertWorkOpened(montage);
        String works = Phone.call("1031", "{\"currentPage\":1,\"pageSize\":10}");
        // Type 2 marks the work as made by this montage screen.
        assertTrue(works, works.contains("\"taskName\":\"清晨的海边") && works.contains("\"type\":2"));
    }

    @Test
    public void emojiStoryboardIsMatchedWithPicturesAndBecomesAWork() throws Exception {
        Phone.signIn("13800004444");
        // NovelFilmActivity is opened with key 1, which leads its edit button to the emoji
        // storyboard.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelFilmActivity.class).putExtra("key", 1);
        NovelFilmActivity novel = Robolectric.buildActivity(NovelFilmActivity.class, intent).setup().get();
        ((EditText) novel.findViewById(R.id.et)).setText("今天老板请喝奶茶。我点了三杯。结果全是我付的钱。");
        novel.findViewById(R.id.tv_edit).performClick();
        Intent boards = next(novel);
        assertEquals(EmojiStoryBoardActivity.class.getName(), boards.getComponent().getClassName());

        EmojiStoryBoardActivity emoji = Robolectric.buildActivity(EmojiStoryBoardActivity.class, boards).setup().get();
        // tv_edit is tapped twice with a 1500 ms settle between, and only after the second tap
        // does a work open.
        emoji.findViewById(R.id.tv_edit).performClick();
        settle(1500);
        emoji.findViewById(R.id.tv_edit).performClick();
        assertWorkOpened(emoji);
        String works = Phone.call("1031", "{\"currentPage\":1,\"pageSize\":10}");
        // Type 1 marks the work made from the emoji storyboard.
        assertTrue(works, works.contains("\"taskName\":\"今天老板请喝奶茶") && works.contains("\"type\":1"));
    }

    @Test
    public void aiCopyFromAMarketingCategoryOpensWithItsPrompt() throws Exception {
        MarketTweetActivity market = Robolectric.buildActivity(MarketTweetActivity.class).setup().get();
        settle(800);
        RecyclerView categories = market.findViewById(R.id.recycler_view);
        categories.measure(0, 0);
        // findViewHolderForAdapterPosition returns a holder only after layout, so measure and
        // layout come first.
        categories.layout(0, 0, 1000, 1000);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDetail = shadowOf(market).getNextStartedActivity();
        MarketTweetDetailActivity detail = Robolectric.buildActivity(MarketTweetDetailActivity.class, toDetail).setup().get();
        settle(500);
        detail.findViewById(R.id.ll_text).performClick();
        Intent toText = shadowOf(detail).getNextStartedActivity();
        // The first category opens its text screen with key 情感语录.
        assertEquals("情感语录", toText.getStringExtra("key"));
        CreateForMarketActivity text = Robolectric.buildActivity(CreateForMarketActivity.class, toText).setup().get();
        text.findViewById(R.id.ai_generate_tv).performClick();
        Intent copy = shadowOf(text).getNextStartedActivity();
        assertEquals(Create2Activity.class.getName(), copy.getComponent().getClassName());
        // The prompt id passed on must equal the one ExampleDataManager holds for sort 11463.
        assertEquals(ExampleDataManager.getInstance().getSortInfo("11463").promptId, copy.getStringExtra("promptId"));
    }

    @Test
    public void marketingCopyIsAppliedAndTheTweetBecomesAWork() throws Exception {
        Phone.signIn("13800006666");
        // The detail screen is opened directly with the from and key extras instead of through the
        // category list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketTweetDetailActivity.class)
                .putExtra("from", "门店推广").putExtra("key", "1");
        MarketTweetDetailActivity detail = Robolectric.buildActivity(MarketTweetDetailActivity.class, intent).setup().get();
        settle(800);
        detail.findViewById(R.id.ll_text).performClick();
        ShadowActivity.IntentForResult toText = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).getNextStartedActivity(); // the same start, also listed among plain ones
        CreateForMarketActivity text = Robolectric.buildActivity(CreateForMarketActivity.class, toText.intent).setup().get();
        ((EditText) text.findViewById(R.id.input_et)).setText("新店开业，全场饮品八折。欢迎带朋友来打卡。");
        text.findViewById(R.id.tv_apply).performClick();
        // The text screen's result, after tv_apply, is handed back so the detail screen holds the
        // copy before generating.
        shadowOf(detail).receiveResult(toText.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        settle(50);
        detail.findViewById(R.id.m_right_tv2).performClick();
        assertWorkOpened(detail);
        String works = Phone.call("1031", "{\"currentPage\":1,\"pageSize\":10}");
        // Type 3 marks the marketing work.
        assertTrue(works, works.contains("\"taskName\":\"新店开业") && works.contains("\"type\":3"));
    }

    /** The copy once the stream has been typed out. */
    public static String streamed(StreamEditText text) throws Exception {
        settle(1500);
        for (int i = 0; i < 200 && (text.isSend() || text.isTyping() || text.length() == 0); i++) {
            settle(100);
        }
        return text.getText().toString();
    }

    /** The next screen the activity starts, waited for. */
    public static Intent next(Activity activity) throws Exception {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            settle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing started", next);
        return next;
    }

    /**
     * A created work opens the main screen on tab index 2; -1 as the default makes a missing extra
     * fail.
     */
    private static void assertWorkOpened(Activity activity) throws Exception {
        Intent works = next(activity);
        assertEquals(MainActivity.class.getName(), works.getComponent().getClassName());
        assertEquals(2, works.getIntExtra("index", -1));
    }
}
