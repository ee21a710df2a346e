/*
 * Follows a finished video work from the works API into its page and editor. Saving without VIP
 * opens the VIP centre, and modify opens VideoWorkEditorActivity2. Redrawing storyboard 1 with a
 * new prompt must change its picture URL, and submitting returns to MainActivity on the works tab.
 * The work is made by WorksTabTest.finishedWork and fetched through call with request "1031", and
 * request "1073" then confirms the server holds the new picture.
 */
package com.quanera.twe.aiui.activity;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.aiui.fragment.WorksTabTest;
import com.quanera.twe.network.bean.BaseDataResultBean2;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.WorkTaskBean3;
import com.quanera.twe.utils.GsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A work's page sends saving to the VIP centre and opens the editor, which redraws a storyboard and resubmits. */
@RunWith(RobolectricTestRunner.class)
public class VideoWorkTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void editingAWorkRedrawsOneStoryboardAndRendersItAgain() throws Exception {
        signIn("13800009002");
        // Creates a finished work from a two-sentence script for the user just signed in.
        WorksTabTest.finishedWork("山顶的云海翻涌。太阳慢慢升起来了。");
        // The raw reply is parsed with the app's own Gson. The first record of page 1, with 20 per
        // page, is taken as the work just made.
        BaseNetBean<BaseDataResultBean2<WorkTaskBean3>> works = GsonUtils.buildGson().fromJson(
                call("1031", "{\"currentPage\":1,\"pageSize\":20}"),
                new TypeToken<BaseNetBean<BaseDataResultBean2<WorkTaskBean3>>>() { }.getType());
        WorkTaskBean3 work = works.getData().getRecords().get(0);
        // The work must be editable for the modify step below.
        assertTrue(work.getCanEdit());

        // The controller is kept, not just the activity, for the destroy at the end.
        org.robolectric.android.controller.ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        // start only fires an intent from main, and the page is built from that intent.
        VideoWorkActivity2.start(main, work);
        VideoWorkActivity2 page = Robolectric.buildActivity(VideoWorkActivity2.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle(500);
        // With no VIP set, saving (tv_video) opens the VIP centre instead.
        tap(page, R.id.tv_video);
        settle(200);
        assertEquals(VipCenterActivity2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        tap(page, R.id.modify_video_tv);
        settle(800);
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoWorkEditorActivity2.class.getName(), edit.getComponent().getClassName());
        VideoWorkEditorActivity2 editor = Robolectric.buildActivity(VideoWorkEditorActivity2.class, edit).setup().get();
        settle(300);
        // The URL of storyboard 1, the second one, is recorded before the redraw.
        String before = editor.storyboardAdapter.getData().get(1).getPicUrl();
        ((EditText) editor.findViewById(R.id.input_et)).setText("金色的阳光洒满山谷");
        RecyclerView boards = editor.findViewById(R.id.img_rv);
        // measure(0, 0) passes unspecified specs. Laying out 2000 wide makes storyboard 1 a
        // laid-out child, so getChildAt(1) finds it.
        boards.measure(0, 0);
        boards.layout(0, 0, 2000, 400);
        // Board 1 is selected, with the new prompt already in input_et, before redraw_tv is
        // tapped.
        boards.getChildAt(1).performClick();
        tap(editor, R.id.redraw_tv);
        settle(1500);
        String after = editor.storyboardAdapter.getData().get(1).getPicUrl();
        assertNotEquals(before, after);

        tap(editor, R.id.tv_video);
        settle(800);
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Index 2 is the works page, as MainActivityTest's tab order shows.
        assertEquals(2, back.getIntExtra("index", 0));
        // The task fetched by its id through request "1073" must now include the redrawn picture
        // URL.
        assertTrue(call("1073", "{\"taskId\":\"" + work.getId() + "\"}").contains(after));
        app.destroy();   // its works tab polls the regenerating work every minute until destroyed
    }
}
