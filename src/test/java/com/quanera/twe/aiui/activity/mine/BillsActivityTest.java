package com.quanera.twe.aiui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.data.UserManager;

import org.junit.After;
import org.junit.Before;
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

    @Before
    public void setUp() throws Exception {
        Phone.grantAll();
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearUserInfo();
        StubServer.stop();
    }

    @Test
    public void billsOfAnAccountWithoutPaidOrdersShowTheEmptyView() throws Exception {
        signIn("13800006666");
        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class, new Intent()).setup().get();
        settle(800);
        assertEquals(View.VISIBLE, bills.findViewById(R.id.m_empty_ll).getVisibility());
        assertEquals(0, ((android.widget.ListView) bills.findViewById(R.id.m_bill_lv)).getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
