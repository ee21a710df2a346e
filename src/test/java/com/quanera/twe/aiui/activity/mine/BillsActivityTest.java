/*
 * Opens BillsActivity for a freshly signed-in phone with no orders and checks the empty state. The
 * empty view must show and the list must have no rows. No toast may appear either, so an empty
 * answer is not treated as an error.
 */
package com.quanera.twe.aiui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.quanera.twe.Phone;
import com.quanera.twe.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;

/** The bills list: loaded from the server for the signed-in user; with no paid order, the empty view. */
@RunWith(RobolectricTestRunner.class)
public class BillsActivityTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void billsOfAnAccountWithoutPaidOrdersShowTheEmptyView() throws Exception {
        signIn("13800006666");
        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class, new Intent()).setup().get();
        // Waits for the bill request to come back before checking the views.
        settle(800);
        assertEquals(View.VISIBLE, bills.findViewById(R.id.m_empty_ll).getVisibility());
        assertEquals(0, ((android.widget.ListView) bills.findViewById(R.id.m_bill_lv)).getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
