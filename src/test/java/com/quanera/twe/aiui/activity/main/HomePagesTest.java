/*
 * Covers three areas under the server rule: the tutorial list with its detail page, the
 * sensitive-word checker, and the advanced setup reached from OriginalActivity. The tutorial test
 * changes the stored VIP status to show that only members can download. tearDown sets that status
 * back to "0" so later tests start as non-members. The checker test reads highlight spans and
 * toasts, then uses up the daily free checks. The setup test reads the choices the screen returns
 * through its result.
 */
package com.quanera.twe.aiui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.network.bean.TutorialOnTweetBean;
import com.quanera.twe.utils.CommonSetting;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;


import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tweet tutorials, the sensitive-word check, rewrite settings. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @After
    public void tearDown() {
        // VIP status is stored in CommonSetting beyond the test, so it is reset after each test,
        // even when an assertion failed.
        CommonSetting.instance().setVipStatus("0");
    }

    @Test
    public void tutorialsListByTypeAndOnlyMembersDownloadTheDocument() throws Exception {
        TutorialOnTweetsActivity tutorials = Robolectric.buildActivity(TutorialOnTweetsActivity.class).setup().get();
        settle(1000);
        // Two tabs by type and two rows in the shown list, as the server serves them.
        assertEquals(2, ((ViewPager) tutorials.findViewById(R.id.view_pager)).getAdapter().getCount());
        RecyclerView list = tutorials.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row launches with the TutorialOnTweetBean serialized under key.
        Intent open = shadowOf(tutorials).getNextStartedActivity();
        assertEquals("三分钟做出第一条推文", ((TutorialOnTweetBean) open.getSerializableExtra("key")).getTitle());

        // The same Intent builds the detail screen, as the real launch would.
        TutorialDetailsActivity details = Robolectric.buildActivity(TutorialDetailsActivity.class, open).setup().get();
        details.findViewById(R.id.download_tv).performClick();
        // As a non-member, download opens VipCenterActivity2 instead of saving anything.
        assertEquals(VipCenterActivity2.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        CommonSetting.instance().setVipStatus("1"); // set by the test: billing never pays
        // A fresh detail screen is built after the status change, because the button label is set
        // during setup.
        details = Robolectric.buildActivity(TutorialDetailsActivity.class, open).setup().get();
        assertEquals("下载教程", ((TextView) details.findViewById(R.id.download_tv)).getText().toString());
        details.findViewById(R.id.download_tv).performClick();
        settle(1500);
        // The file goes to the public Downloads folder with a tutorial_ prefix and a .pdf suffix,
        // and exactly one must match.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((dir, name) -> name.startsWith("tutorial_") && name.endsWith(".pdf"));
        assertEquals(1, saved.length);
        // Byte-for-byte equal to the file the server serves, so nothing is altered on the way.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/guide_1.pdf")), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void checkHighlightsTheFoundWordsAndCountsFreeUses() throws Exception {
        CheckWordsActivity check = Robolectric.buildActivity(CheckWordsActivity.class).setup().get();
        EditText input = check.findViewById(R.id.m_input_et);
        // The text holds two listed words; both get highlighted, though the toast names only the
        // first.
        String text = "这家店涉嫌网络赌博和诈骗，请大家注意。";
        input.setText(text);
        check.findViewById(R.id.m_check_tv).performClick();
        settle(800);
        assertEquals("敏感词：赌博", ShadowToast.getTextOfLatestToast());
        Spanned shown = input.getText();
        ArrayList<String> red = new ArrayList<>();
        // Collects the text under each ForegroundColorSpan, in the order getSpans returns them.
        for (ForegroundColorSpan span : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
            red.add(shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString());
        }
        assertEquals(Arrays.asList("赌博", "诈骗"), red);

        // A clean text passes and counts as one of the day's three free uses; the fourth is refused.
        input.setText("今天天气很好，我们去公园散步。");
        for (int i = 0; i < 3; i++) {
            check.findViewById(R.id.m_check_tv).performClick();
            settle(500);
            assertEquals("无敏感词", ShadowToast.getTextOfLatestToast());
        }
        // Clears recorded toasts, so a null latest toast proves the fourth check showed none.
        ShadowToast.reset();
        check.findViewById(R.id.m_check_tv).performClick();
        settle(500);
        assertNull(ShadowToast.getLatestToast());
        // The refusal comes as an alert dialog instead, read through Phone.alertMessage.
        assertTrue(Phone.alertMessage(), Phone.alertMessage().contains("今日免费次数已用完"));
    }

    @Test
    public void advancedSettingsReturnTheChosenSubtypeReaderStyleAndRange() throws Exception {
        OriginalActivity original = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        original.findViewById(R.id.advanced_setup_tv).performClick();
        // The setup screen is started for a result, so the launch is read with
        // getNextStartedActivityForResult.
        Intent open = shadowOf(original).getNextStartedActivityForResult().intent;
        assertNotNull(open);
        AdvancedSetupActivity setup = Robolectric.buildActivity(AdvancedSetupActivity.class, open).setup().get();
        // Lets the type lists bind before their view holders are looked up.
        settle(100);
        RecyclerView types = setup.findViewById(R.id.article_type_rv);
        types.findViewHolderForAdapterPosition(1).itemView.performClick(); // 营销
        settle(100);
        ((RecyclerView) setup.findViewById(R.id.article_type_rv2)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ((RecyclerView) setup.findViewById(R.id.modification_range_rv)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // A subtype in the second list and the third range option are picked before OK.
        setup.findViewById(R.id.ok_tv).performClick();
        // OK sets RESULT_OK with the chosen labels as a string list under key and the range
        // position under key_index, so picking position 2 gives 2.
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        Intent result = shadowOf(setup).getResultIntent();
        ArrayList<String> chosen = result.getStringArrayListExtra("key");
        assertEquals("产品介绍", chosen.get(0));
        // Three labels in all, with the picked subtype first.
        assertEquals(3, chosen.size());
        assertEquals(2, result.getIntExtra("key_index", -1));
    }
}
