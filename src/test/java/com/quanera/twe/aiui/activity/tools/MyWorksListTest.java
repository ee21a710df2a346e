/*
 * Exercises the works list screen in both of its modes for a signed-in user who owns one finished
 * work and one subtitle-removal job, both set up through server calls before any screen opens. The
 * 1031 response yields the finished work's video URL, and that URL is posted with call 1062 so the
 * subtitle-removal list has a row to delete. open builds the list screen, waits, and stores it in
 * the field last, which the VIP-gate assertion reads. firstRow locates the list with find and lays
 * it out by hand so its first row is bound without a real window.
 */
package com.quanera.twe.aiui.activity.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.aiui.fragment.WorksTabTest;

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

/** My works lists (second creation, subtitle removal): export is VIP-gated, rename and delete reach the server. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksListTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void bothListsExportOnlyForVipAndRenameAndDelete() throws Exception {
        signIn("13800009005");
        WorksTabTest.finishedWork("河边的柳树发芽了。");
        // The leading greedy (?s).* makes the group capture the last "result" string in the
        // response; if nothing matches, replaceAll returns the whole response unchanged and the
        // next call carries it as the URL.
        String video = call("1031", "{\"currentPage\":1,\"pageSize\":20}").replaceAll("(?s).*\"result\":\"([^\"]+)\".*", "$1");
        // Submits the video with a subtitle box at x 0, y 200, 180 by 60; this job is the row the
        // key-0 list later deletes.
        call("1062", "{\"videoUrl\":\"" + video + "\",\"route\":\"1\",\"subtitlesParam\":{\"xAxis\":0,\"yAxis\":200,\"width\":180,\"high\":60}}");

        // The second-creation list, as the second-creation screen opens it (key 1).
        View row = firstRow(open(1));
        // The more button opens a menu dialog, and tapDialog taps an item in the latest shown
        // dialog.
        row.findViewById(R.id.iv_more).performClick();
        tapDialog(R.id.export_tv);
        settle(200);
        // Without VIP, export starts VipCenterActivity2 from the key-1 screen held in last rather
        // than exporting.
        assertEquals(VipCenterActivity2.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        // The menu is opened again for each action, here to rename.
        row.findViewById(R.id.iv_more).performClick();
        tapDialog(R.id.rename_tv);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_et)).setText("柳树");
        tapDialog(R.id.submit_tv);
        settle(500);
        // The rename is checked against the server's record of the work, not against the row on
        // screen.
        assertTrue(call("1031", "{\"currentPage\":1,\"pageSize\":20}").contains("\"taskName\":\"柳树\""));

        // The subtitle-removal list (no key).
        View job = firstRow(open(0));
        job.findViewById(R.id.iv_more).performClick();
        tapDialog(R.id.del_tv);
        settle(100);
        // Delete asks for confirmation first; the server list is read only after confirmAlert and
        // a further 500 ms settle.
        confirmAlert();
        settle(500);
        // With its only job deleted, the 1066 list response holds no "id" field at all.
        assertFalse(call("1066", "{\"currentPage\":1,\"pageSize\":20}").contains("\"id\""));
    }

    /**
     * The most recently opened list screen; open must run before its shadow is asked for started
     * activities.
     */
    private Activity last;

    /**
     * Key 1 opens the second-creation list and key 0 the subtitle-removal list; setup runs the
     * activity through create, start and resume before the 1500 ms settle lets the list load.
     */
    private Activity open(int key) throws Exception {
        Intent intent = new Intent().putExtra("key", key);
        last = Robolectric.buildActivity(WorkListActivity.class, intent).setup().get();
        settle(1500);
        return last;
    }

    /**
     * Measures the list at exactly 1080 by 4000 and lays it out at that size, so the RecyclerView
     * places child views; it fails with "empty list" when there is no child or the first child has
     * no iv_more button.
     */
    private static View firstRow(Activity activity) {
        RecyclerView list = find(activity.getWindow().getDecorView());
        assertNotNull("no list", list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertTrue("empty list", list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_more) != null);
        return list.getChildAt(0);
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView reached, or null when
     * the tree has none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
