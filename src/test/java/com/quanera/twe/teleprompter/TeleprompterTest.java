/*
 * Exercises the teleprompter's screens under Robolectric: the script list and its store, the
 * reading screen that highlights text as AAIClient.speak feeds it heard phrases, the
 * floating-window service, the AI script chain of three screens, auto-scroll and colour settings,
 * and MemberFeatureManager's daily free time. Robolectric only records started activities and
 * services, so each test reads the recorded intent and builds the next component itself. Results
 * between separately built activities are passed back by hand. Settle advances the main looper's
 * clock along with real time, so posted delays and background work complete. Every test except the
 * free-time reset starts by emptying the script store.
 */
package com.quanera.twe.teleprompter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyranor.camera.activity.DialogueLinesEditActivity;
import com.cyranor.camera.activity.FloatingWindowActivity;
import com.cyranor.camera.activity.TelePlantActivity;
import com.cyranor.camera.utils.APP;
import com.cyranor.camera.utils.FloatingWindowService;
import com.cyranor.camera.utils.MemberFeatureManager;
import com.cyranor.camera.utils.SharedPrefsHelper;
import com.quanera.twe.teleprompter.ui.AITextActivity;
import com.quanera.twe.teleprompter.ui.AITextResultActivity;
import com.quanera.twe.teleprompter.ui.TeleprompterHomeActivity;
import com.tencent.aai.AAIClient;

import dialog.db.Dialog2;
import dialog.db.DialogDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.*;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
/** The teleprompter's jobs: scripts, reading screen, follow-the-voice, floating window, AI script. */
public class TeleprompterTest {

    /** Each test starts from an empty script store. */
    static void init() {
        // Removes every stored script so that counts and empty views below start from zero.
        DialogDatabaseHelper.Companion.getInstance().clearDatabase();
    }

    @Test
    public void homeAddOpenDelete() throws Exception {
        init();
        // The controller is kept so that home can later be paused and resumed.
        ActivityController<TeleprompterHomeActivity> hc = Robolectric.buildActivity(TeleprompterHomeActivity.class).setup();
        Activity home = hc.get();
        // The settle lets the list load; with no scripts, the empty view is visible.
        settle(500);
        assertEquals(View.VISIBLE, home.findViewById(com.quanera.twe.R.id.tvEmpty).getVisibility());
        home.findViewById(com.quanera.twe.R.id.tvAdd).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DialogueLinesEditActivity.class.getName(), next.getComponent().getClassName());
        // The click only recorded the intent, so the edit screen is built from it, with any extras
        // it carries.
        ActivityController<DialogueLinesEditActivity> ec = Robolectric.buildActivity(DialogueLinesEditActivity.class, next).setup();
        Activity edit = ec.get();
        ((TextView) edit.findViewById(com.quanera.twe.R.id.etContent)).setText("大家好，欢迎来到我的直播间。今天给大家介绍一款新手机，它的续航非常出色。");
        // tvTextRsp saves and closes the editor; after the settle the store holds exactly one
        // script.
        edit.findViewById(com.quanera.twe.R.id.tvTextRsp).performClick();
        assertTrue(edit.isFinishing());
        settle(300);
        List<Dialog2> all = DialogDatabaseHelper.Companion.getInstance().getAllDialogs();
        assertEquals(1, all.size());
        // A second settle lets home's list catch up to the single stored row.
        settle(300);
        androidx.recyclerview.widget.RecyclerView rv = home.findViewById(com.quanera.twe.R.id.rvList);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The editor is taken to its end, and home goes through onPause and onResume, as when the
        // user returns from the editor.
        ec.pause().stop().destroy();
        hc.pause().resume();
        settle(300);
        // Tapping the row opens the reading screen with the stored row's id as the long extra
        // "id"; a result of -1 would mean the extra is missing.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TelePlantActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(all.get(0).getId(), open.getLongExtra("id", -1));
        // The row's delete button asks for confirmation; its positive button is looked up through
        // home's window decor view, not its content view.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(com.quanera.twe.R.id.tvDelete).performClick();
        settle(300);
        home.getWindow().getDecorView().findViewById(com.quanera.twe.R.id.btn_selectPositive).performClick();
        settle(500);
        // After confirming, the store is empty and the empty view shows again.
        assertTrue(DialogDatabaseHelper.Companion.getInstance().getAllDialogs().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(com.quanera.twe.R.id.tvEmpty).getVisibility());
    }

    @Test
    public void readingFollowsVoice() throws Exception {
        init();
        Application app = RuntimeEnvironment.getApplication();
        // Only audio recording is granted, which the reading screen needs in order to listen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String script = "大家好，欢迎来到我的直播间。今天给大家介绍一款新手机，它的续航非常出色。拍照也很清晰，价格实惠。";
        // addDialog returns the new row's id, which the reading screen loads the script by.
        long id = DialogDatabaseHelper.Companion.getInstance().addDialog(script);
        Intent i = new Intent(app, TelePlantActivity.class).putExtra("id", id);
        Activity plant = Robolectric.buildActivity(TelePlantActivity.class, i).setup().get();
        // llStart begins reading; the settle lets listening start before any speech is fed in.
        plant.findViewById(com.quanera.twe.R.id.llStart).performClick();
        settle(600);
        // Each speak call is a consecutive sentence of the script, as if it were heard in order.
        AAIClient.speak("欢迎来到我的直播间");
        settle(600);
        AAIClient.speak("今天给大家介绍一款新手机");
        settle(800);
        TextView tv = plant.findViewById(com.quanera.twe.R.id.tvContent);
        CharSequence text = tv.getText();
        assertTrue("spanned " + text.getClass(), text instanceof Spanned);
        // At least one ForegroundColorSpan means the heard part of the text is coloured.
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertTrue(spans.length > 0);
        plant.finish();
    }

    @Test
    public void readingHighlightsTheOpeningWords() throws Exception {
        init();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long id = DialogDatabaseHelper.Companion.getInstance().addDialog("大家好，欢迎来到我的直播间。");
        Activity plant = Robolectric.buildActivity(TelePlantActivity.class, new Intent(app, TelePlantActivity.class).putExtra("id", id)).setup().get();
        plant.findViewById(com.quanera.twe.R.id.llStart).performClick();
        settle(600);
        // The opening phrase heard is three characters long.
        AAIClient.speak("大家好");
        settle(600);
        CharSequence text = ((TextView) plant.findViewById(com.quanera.twe.R.id.tvContent)).getText();
        assertTrue("spanned " + text.getClass(), text instanceof Spanned);
        // The first span ends at offset 3, so exactly the three heard characters are highlighted.
        assertEquals(3, ((Spanned) text).getSpanEnd(((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)[0]));
        // After one session the global cache holds exactly one non-empty file, the heard audio.
        File[] kept = APP.getInstance().getGlobalCacheDir().listFiles();
        assertTrue("the heard audio is kept", kept != null && kept.length == 1 && kept[0].length() > 0);
        plant.finish();
    }

    @Test
    public void floatingWindowStartsAndCountsDown() throws Exception {
        init();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Overlay drawing is reported as allowed, so the window may be shown.
        ShadowSettings.setCanDrawOverlays(true);
        long id = DialogDatabaseHelper.Companion.getInstance().addDialog("第一句台词。第二句台词。");
        Intent i = new Intent(app, FloatingWindowActivity.class).putExtra("id", id);
        Activity act = Robolectric.buildActivity(FloatingWindowActivity.class, i).setup().get();
        settle(200);
        TextView start = act.findViewById(com.quanera.twe.R.id.btnOpenWindow);
        start.performClick();
        settle(200);
        // The open-window button only records a service start; the test builds the service from
        // that intent and runs onStartCommand with flags 0 and start id 1.
        Intent svc = shadowOf(app).getNextStartedService();
        assertNotNull(svc);
        ServiceController<FloatingWindowService> sc = Robolectric.buildService(FloatingWindowService.class, svc).create().startCommand(0, 1);
        // The long settle covers the countdown before the button shows its stop label.
        settle(1500);
        assertEquals("停止悬浮窗", start.getText().toString());
        AAIClient.speak("第一句台词");
        settle(600);
        AAIClient.speak("第二句台词");
        settle(600);
        // The service's floating view shows its text highlighted after both sentences are heard.
        View fv = sc.get().getFloatingWindowManager().getFloatWindowView();
        assertTrue(((TextView) fv.findViewById(com.quanera.twe.R.id.tv_content)).getText() instanceof Spanned);
        // Destroying the service turns the button back to its open label after a settle.
        sc.destroy();
        settle(200);
        assertEquals("开启悬浮窗", start.getText().toString());
    }

    @Test
    public void aiScriptStreams() throws Exception {
        init();
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity home = Robolectric.buildActivity(TeleprompterHomeActivity.class).setup().get();
            home.findViewById(com.quanera.twe.R.id.tvAiWrite).performClick();
            // The AI screen is started for a result; the recorded request is kept so its result
            // can be handed back later.
            org.robolectric.shadows.ShadowActivity.IntentForResult a = shadowOf(home).getNextStartedActivityForResult();
            Activity ai = Robolectric.buildActivity(AITextActivity.class, a.intent).setup().get();
            ((TextView) ai.findViewById(com.quanera.twe.R.id.etTitle)).setText("新品手机开箱");
            ai.findViewById(com.quanera.twe.R.id.btSubmit).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(ai).getNextStartedActivityForResult();
            assertEquals(AITextResultActivity.class.getName(), r.intent.getComponent().getClassName());
            Activity res = Robolectric.buildActivity(AITextResultActivity.class, r.intent).setup().get();
            settle(4000);
            res.findViewById(com.quanera.twe.R.id.btUse).performClick();
            assertTrue(res.isFinishing());
            // Results go back by hand along the chain result screen to AI screen to home, each
            // carrying the finished screen's code and intent.
            shadowOf(ai).receiveResult(r.intent, shadowOf(res).getResultCode(), shadowOf(res).getResultIntent());
            assertTrue(ai.isFinishing());
            shadowOf(home).receiveResult(a.intent, shadowOf(ai).getResultCode(), shadowOf(ai).getResultIntent());
            settle(300);
            // Home stores the returned script as a new row, whose text contains the typed title.
            assertTrue(DialogDatabaseHelper.Companion.getInstance().getAllDialogs().get(0).getContent().contains("新品手机开箱"));
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void autoScrollAndSettings() throws Exception {
        init();
        Application app = RuntimeEnvironment.getApplication();
        // TEXT_TYPE 1 selects the mode in which reading scrolls by itself; it is set back to 0 at
        // the end.
        SharedPrefsHelper.openDefault().putInt2("TEXT_TYPE", 1);
        StringBuilder sb = new StringBuilder();
        // Forty lines make the text taller than its view, so after 1.5 s the view has scrolled
        // down.
        for (int k = 0; k < 40; k++) sb.append("第").append(k).append("行台词内容，用来测试自动滚动。\n");
        long id = DialogDatabaseHelper.Companion.getInstance().addDialog(sb.toString());
        Activity plant = Robolectric.buildActivity(TelePlantActivity.class, new Intent(app, TelePlantActivity.class).putExtra("id", id)).setup().get();
        plant.findViewById(com.quanera.twe.R.id.llStart).performClick();
        settle(1500);
        View sv = plant.findViewById(com.quanera.twe.R.id.autoScrollView);
        assertTrue(sv.getScrollY() > 0);
        plant.findViewById(com.quanera.twe.R.id.btSetting).performClick();
        settle(500);
        View colorRed = null;
        // The colour swatch belongs to the settings panel, so it is looked up from the window's
        // decor view.
        if (colorRed == null) colorRed = plant.getWindow().getDecorView().findViewById(com.quanera.twe.R.id.vColorRed);
        assertNotNull("settings dialog shows the colour row", colorRed);
        colorRed.performClick();
        settle(200);
        TextView tv = plant.findViewById(com.quanera.twe.R.id.tvContent);
        // After the red swatch is tapped, the content's text colour equals that swatch's colour
        // value.
        assertEquals(0xFFFF3B30, tv.getCurrentTextColor());
        SharedPrefsHelper.openDefault().putInt2("TEXT_TYPE", 0);
        plant.finish();
    }

    @Test
    public void freeTimeRunningOutClosesFloatingWindow() throws Exception {
        init();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        MemberFeatureManager m = new MemberFeatureManager();
        // Used time is set 1500 ms short of the free allowance, so the allowance runs out about
        // 1.5 s into the session.
        m.addUsedTime(MemberFeatureManager.FREE_TIME_MILLIS - 1500);
        long id = DialogDatabaseHelper.Companion.getInstance().addDialog("第一句台词。");
        Intent i = new Intent(app, FloatingWindowActivity.class).putExtra("id", id);
        Activity act = Robolectric.buildActivity(FloatingWindowActivity.class, i).setup().get();
        TextView start = act.findViewById(com.quanera.twe.R.id.btnOpenWindow);
        start.performClick();
        settle(200);
        ServiceController<FloatingWindowService> sc = Robolectric.buildService(FloatingWindowService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        settle(500);
        // At 0.5 s the window is still open; after a further 2.5 s, 3 s in all, it has passed the
        // limit.
        assertEquals("停止悬浮窗", start.getText().toString());
        settle(2500);
        assertEquals("开启悬浮窗", start.getText().toString());
        // Running out makes the service stop itself and show a toast, and the remaining free time
        // is 0.
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        assertEquals("今日免费时长已用完", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, m.getUnUsedTime());
    }

    @Test
    public void freeTimeResetsOnANewDay() {
        // No store clearing is needed, because this test touches only the free-time counters.
        MemberFeatureManager m = new MemberFeatureManager();
        m.addUsedTime(MemberFeatureManager.FREE_TIME_MILLIS);
        assertTrue(m.isFreeTimeUsedUp());
        // An old date under KEY_DAY makes the next check treat today as a new day, so the used-up
        // time becomes the full allowance again.
        SharedPrefsHelper.openDefault().putString2(MemberFeatureManager.KEY_DAY, "2000-01-01");
        assertFalse(m.isFreeTimeUsedUp());
        assertEquals(MemberFeatureManager.FREE_TIME_MILLIS, m.getUnUsedTime());
    }

    @Test
    public void editRefreshesFloatingWindow() throws Exception {
        init();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        long id = DialogDatabaseHelper.Companion.getInstance().addDialog("旧的台词。");
        // The service is started directly with the script id, without the setup screen.
        ServiceController<FloatingWindowService> sc = Robolectric.buildService(FloatingWindowService.class,
                new Intent(app, FloatingWindowService.class).putExtra("id", id)).create().startCommand(0, 1);
        settle(200);
        // The same view object is read again after the edit, which shows the service changes its
        // existing view in place.
        TextView ftv = sc.get().getFloatingWindowManager().getFloatWindowView().findViewById(com.quanera.twe.R.id.tv_content);
        assertEquals("旧的台词。", ftv.getText().toString());
        Activity upd = Robolectric.buildActivity(com.cyranor.camera.activity.DialogUpdateActivity.class,
                new Intent(app, com.cyranor.camera.activity.DialogUpdateActivity.class).putExtra("id", id)).setup().get();
        TextView et = upd.findViewById(com.quanera.twe.R.id.etContent);
        assertEquals("旧的台词。", et.getText().toString());
        et.setText("新的台词。");
        // llComplete saves the edit; after the settle the floating text shows the new words.
        upd.findViewById(com.quanera.twe.R.id.llComplete).performClick();
        settle(200);
        assertEquals("新的台词。", ftv.getText().toString());
        sc.destroy();
    }

    @Test
    public void pickScriptInSetupScreen() throws Exception {
        init();
        Application app = RuntimeEnvironment.getApplication();
        DialogDatabaseHelper.Companion.getInstance().addDialog("挑选的台词内容。");
        // Built with no id extra, so the script shown comes only from the picker.
        Activity act = Robolectric.buildActivity(FloatingWindowActivity.class).setup().get();
        // btnAddDialogs opens a picker whose list is found in the window's decor view; one stored
        // script gives one row.
        act.findViewById(com.quanera.twe.R.id.btnAddDialogs).performClick();
        settle(500);
        androidx.recyclerview.widget.RecyclerView rv = act.getWindow().getDecorView().findViewById(com.quanera.twe.R.id.rvList);
        assertNotNull(rv);
        settle(300);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Tapping the row puts that script's text into the screen's content view.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(100);
        assertEquals("挑选的台词内容。", ((TextView) act.findViewById(com.quanera.twe.R.id.tvContent)).getText().toString());
    }
}
