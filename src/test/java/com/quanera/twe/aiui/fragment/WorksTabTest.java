/*
 * Signs in and makes a narrated work on the server through Phone.call, then drives the works tab
 * on it. The test opens the first row, renames the work through the dialog and deletes it. Each
 * change is checked both in the server's list and on screen. finishedWork is public static and so
 * callable from other test classes.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.VideoWorkActivity2;
import com.quanera.twe.network.bean.WorkTaskBean3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The works tab lists the server's works, opens a finished one, renames and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class WorksTabTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    /** Makes a narrated work on the server and waits until it is rendered; returns its id. */
    public static String finishedWork(String text) throws Exception {
        // The text is put into the JSON as is, so a quote or backslash in it would break the
        // request.
        String made = call("1035", "{\"synthRequest\":{\"text\":\"" + text + "\"},\"type\":3,\"url\":[],\"ratio\":1}");
        // The regex pulls the digits after workID, quoted or not: for ..."workID":"42",... it
        // leaves 42. With no match the whole response comes back unchanged.
        String id = made.replaceAll("(?s).*\"workID\":\"?(\\d+).*", "$1");
        // Polls the list up to 150 times, 200 ms apart, until any work shows status 3. The id is
        // returned even if that never happens.
        for (int i = 0; i < 150 && !call("1031", "{\"currentPage\":1,\"pageSize\":20}").contains("\"status\":3"); i++) {
            settle(200);
        }
        return id;
    }

    @Test
    public void theTabListsOpensRenamesAndDeletesTheServersWorks() throws Exception {
        signIn("13800009001");
        String id = finishedWork("清晨的湖面很安静。一只白鹭飞过水面。");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.works_ll);
        settle(1500);
        RecyclerView list = main.findViewById(R.id.work_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // The 1080 by 4000 layout attaches the rows, so getChildAt(0) is the first work.
        list.layout(0, 0, 1080, 4000);
        View row = list.getChildAt(0);
        assertNotNull("no row", row);

        row.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoWorkActivity2.class.getName(), opened.getComponent().getClassName());
        // Opening a finished row must pass its WorkTaskBean3, carrying the same id, to
        // VideoWorkActivity2.
        assertEquals(id, ((WorkTaskBean3) opened.getSerializableExtra("key")).getId());

        row.findViewById(R.id.iv_more).performClick();
        tapDialog(R.id.rename_tv);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_et)).setText("湖面白鹭");
        tapDialog(R.id.submit_tv);
        settle(500);
        assertTrue(call("1031", "{\"currentPage\":1,\"pageSize\":20}").contains("\"taskName\":\"湖面白鹭\""));
        // The list is laid out again before its first row is read for the new title.
        list.layout(0, 0, 1080, 4000);
        assertEquals("湖面白鹭", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        tapDialog(R.id.del_tv);
        settle(500);
        // After deletion the server's list must no longer carry this id, and the adapter's data
        // must be empty.
        assertFalse(call("1031", "{\"currentPage\":1,\"pageSize\":20}").contains("\"id\":\"" + id + "\""));
        assertEquals(0, ((com.quanera.twe.aiui.adapter.rv.WorkAdapter<?>) list.getAdapter()).getData().size());
    }
}
