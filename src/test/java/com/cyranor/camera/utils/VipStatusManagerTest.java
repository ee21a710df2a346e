/*
 * Checks that VipStatusManager reports VIP only when the "VipStatus" preference holds "1": it
 * reports false with nothing stored.
 */
package com.cyranor.camera.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipStatusManagerTest {

    @Test
    public void onlyAStoredOneCountsAsVip() {
        VipStatusManager vip = VipStatusManager.getInstance();
        assertFalse(vip.isVip());
        // A stored value other than "1" still does not count.
        PreferenceHelper.setValue("VipStatus", "-1");
        assertFalse(vip.isVip());
        PreferenceHelper.setValue("VipStatus", "1");
        assertTrue(vip.isVip());
    }
}
