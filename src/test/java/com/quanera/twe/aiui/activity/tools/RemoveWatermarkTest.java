/*
 * Submits a share link on the watermark-removal screen twice for a signed-in user: first without
 * VIP, which must start the VIP centre, then with VIP set directly, which must save the clean
 * video. The saved case is checked three ways: the toast text, the RemoveWatermark counter stored
 * in SPUtils, and one mark_ file of more than 1000 bytes in the temporary folder. tearDown sets
 * VIP back to "0".
 */
package com.quanera.twe.aiui.activity.tools;

import android.os.Environment;
import android.widget.EditText;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.SPUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A share link's clean video goes to the gallery for a VIP; others are sent to the VIP centre. */
@RunWith(RobolectricTestRunner.class)
public class RemoveWatermarkTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @After
    public void tearDown() {
        // Restores non-VIP so other tests do not inherit the status this test set.
        CommonSetting.instance().setVipStatus("0");
    }

    @Test
    public void aLinksVideoIsSavedForVipOnly() throws Exception {
        signIn("13800009007");
        RemoveWatermarkFromLinkActivity screen = Robolectric.buildActivity(RemoveWatermarkFromLinkActivity.class).setup().get();
        settle(300);
        ((EditText) screen.findViewById(R.id.link_et)).setText("复制打开 https://v.kuaishou.com/xyz789 看视频");
        tap(screen, R.id.submit_tv);
        settle(300);
        assertEquals(VipCenterActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        CommonSetting.instance().setVipStatus("1");           // VIP set by the test to pass the gate
        tap(screen, R.id.submit_tv);
        settle(3000);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The stored counter starts at 0 by default and must be 1 after one save.
        assertEquals(1, (int) SPUtils.get("RemoveWatermark", 0));
        // Only files whose names start with mark_ in the temporary folder count.
        java.io.File[] saved = new java.io.File(com.quanera.twe.utils.CommonConfig.getTmpPath()).listFiles((d, n) -> n.startsWith("mark_"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 1000);
    }
}
