/*
 * Drives the AI writing screens under Robolectric, with the Phone.WithServer rule active for each
 * test. Two tests fill an input form and check two things. While the form is empty, submitting
 * starts nothing. Once filled, the Intent for ResultShowActivity carries the prompt key and a
 * ParamsInfos holding the entered values. The third test builds ResultShowActivity straight from a
 * hand-made Intent and waits for the streamed text to finish typing. It then checks save, copy and
 * export in that order, each against the same text, using settle between steps so queued work can
 * run.
 */
package com.quanera.twe.aiui.activity.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.ResultShowActivity;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.widget.StreamEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSQLiteConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

/** AI original/rewrite and all-create stream their copy, which is saved, copied, exported or confirmed. */
@RunWith(RobolectricTestRunner.class)
public class AiCopyTest {

    /**
     * Fixed input shared by the original test and rewriteIntent, so the content expected inside
     * the params matches what was typed.
     */
    private static final String TEXT = "春天的早晨，公园里开满了桃花，老人们在树下打太极，孩子们放着风筝。";

    /**
     * JUnit rule held per test instance: each test runs inside whatever Phone.WithServer prepares
     * before it and undoes after it.
     */
    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void originalSendsTheTextAndTheChosenRewriteToTheResultScreen() throws Exception {
        // setup() runs the activity through create, start and resume, so its views and click
        // listeners exist before the test touches them.
        OriginalActivity activity = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        activity.findViewById(R.id.m_ai_original_tv).performClick();
        settle(50);
        // With the input still empty the click must start nothing; getNextStartedActivity returns
        // null when no launch is queued.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        ((EditText) activity.findViewById(R.id.m_input_et)).setText(TEXT);
        // Lets any text-change handling run before the second click.
        settle(50);
        activity.findViewById(R.id.m_ai_original_tv).performClick();
        // getNextStartedActivity also takes the Intent off the queue, so each launch can be read
        // only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultShowActivity.class.getName(), next.getComponent().getClassName());
        // The prompt key travels twice, as the plain key extra and inside the serialized params,
        // and both must equal the value rewriteIntent also uses.
        assertEquals("1020", next.getStringExtra("key"));
        ParamsInfos params = (ParamsInfos) next.getSerializableExtra("key_index");
        assertEquals(TEXT, params.content);
        assertEquals("1020", params.promptId);
    }

    @Test
    public void allCreateSendsTheTopicAndChoicesToTheResultScreen() throws Exception {
        AllCreateActivity form = Robolectric.buildActivity(AllCreateActivity.class).setup().get();
        form.findViewById(R.id.m_create_tv).performClick();
        settle(50);
        // Create with no topic entered starts nothing.
        assertTrue(shadowOf(form).getNextStartedActivity() == null);
        ((EditText) form.findViewById(R.id.m_input_et)).setText("周末露营");
        ((EditText) form.findViewById(R.id.m_content_et)).setText("带孩子去湖边");
        // The Intent is read right after this click with no settle, so the launch must happen
        // inside the click handler.
        form.findViewById(R.id.m_create_tv).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ResultShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1038", next.getStringExtra("key"));
        ParamsInfos params = (ParamsInfos) next.getSerializableExtra("key_index");
        // conditions must hold exactly this order: topic, content, then the current text of the
        // number, target and mark labels, whatever defaults those labels show.
        assertEquals(java.util.Arrays.asList("周末露营", "带孩子去湖边",
                ((TextView) form.findViewById(R.id.m_number_tv)).getText().toString(),
                ((TextView) form.findViewById(R.id.m_target_tv)).getText().toString(),
                ((TextView) form.findViewById(R.id.m_mark_tv)).getText().toString()), params.conditions);
    }

    @Test
    public void resultStreamsTheCopyThenSavesCopiesAndExportsIt() throws Exception {
        // Built from rewriteIntent(0) rather than through OriginalActivity, so the result screen
        // starts its stream without going through the form.
        ResultShowActivity result = Robolectric.buildActivity(ResultShowActivity.class, rewriteIntent(0)).setup().get();
        String text = waitForCopy(result);
        assertFalse(text.isEmpty());
        // The size label must contain the character count, e.g. a 30-character copy must show 30
        // somewhere in the label.
        assertTrue(((TextView) result.findViewById(R.id.size_tv)).getText().toString().contains(String.valueOf(text.length())));

        result.findViewById(R.id.save_tv).performClick();
        // Saving reaches the database, hence the longer settle before reading it back.
        settle(300);
        // One-element array so the lambda below can hand its list out; a plain local could not be
        // assigned from inside it.
        java.util.List<com.quanera.twe.db.entity.AdvancedOriginalEntity>[] saved = new java.util.List[1];
        // observeForever needs no lifecycle owner; up to 10 latest records are asked for and
        // exactly one must exist, so the database holds no earlier record in this test.
        com.quanera.twe.db.DBManager.getInstance().getLatestRecords(10).observeForever(list -> saved[0] = list);
        settle(300);
        assertEquals(1, saved[0].size());
        assertEquals(text, saved[0].get(0).content);

        result.findViewById(R.id.m_copy).performClick();
        settle(50);
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the whole text as the first item of the primary clip.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        result.findViewById(R.id.export_tv).performClick();
        settle(50);
        // Only .txt files in the works folder count, and exactly one must be there, so export
        // writes a single file into a folder with no earlier .txt.
        File[] exported = new File(CommonConfig.getWorksPath2()).listFiles((dir, name) -> name.endsWith(".txt"));
        assertNotNull(exported);
        assertEquals(1, exported.length);
        // The exported file must be the text as UTF-8 with nothing added.
        assertEquals(text, new String(Files.readAllBytes(exported[0].toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Builds what OriginalActivity would send: the same key and params the first test checks, plus
     * a from label and the caller's key_type.
     */
    private static Intent rewriteIntent(int type) {
        ParamsInfos params = new ParamsInfos();
        params.content = TEXT;
        params.promptId = "1020";
        return new Intent(RuntimeEnvironment.getApplication(), ResultShowActivity.class)
                .putExtra("from", "AI原创-改写").putExtra("key", "1020").putExtra("key_index", params)
                .putExtra("key_type", type);
    }

    /** Runs until the stream has been typed out into the result field. */
    private static String waitForCopy(ResultShowActivity result) throws Exception {
        // Polls the StreamEditText the result screen types into.
        StreamEditText field = result.findViewById(R.id.m_result_tv);
        long end = System.currentTimeMillis() + 30000;
        settle(1500);
        // After a first 1.5 s settle, keeps settling in 100 ms steps while the field is sending,
        // typing or still empty, for at most 30 s of wall time.
        while (System.currentTimeMillis() < end && (field.isSend() || field.isTyping() || field.getText().length() == 0)) {
            settle(100);
        }
        // If the time cap ran out mid-stream, this fails with the message instead of returning a
        // partial text.
        assertFalse("still typing", field.isTyping() || field.isSend());
        return field.getText().toString();
    }
}
