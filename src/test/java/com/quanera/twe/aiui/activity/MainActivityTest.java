/*
 * Checks that MainActivity opens on the page named by its "index" extra, and that it holds four
 * fragments in a fixed order: home, tools, works and mine. It also checks that the tab buttons and
 * onNewIntent move its ViewPager. All permissions are granted before each test.
 */
package com.quanera.twe.aiui.activity;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.fragment.HomeNewFragment;
import com.quanera.twe.aiui.fragment.MineFragment;
import com.quanera.twe.aiui.fragment.ToolsRvFragment;
import com.quanera.twe.aiui.fragment.WorkFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher screen with its four pages and the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void grant() {
        Phone.grantAll();
    }

    @Test
    public void theIndexExtraOpensItsPageAndTheTabsSwitchPages() {
        // Index 3 is the last of the four pages, MineFragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Posted work runs before the pager's current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(activity.fragments.get(0) instanceof HomeNewFragment);
        assertTrue(activity.fragments.get(1) instanceof ToolsRvFragment);
        assertTrue(activity.fragments.get(2) instanceof WorkFragment2);
        assertTrue(activity.fragments.get(3) instanceof MineFragment);

        // The AI-painting tab selects page 1, the tools list.
        activity.findViewById(R.id.ai_painting_ll).performClick();
        assertEquals(1, pager.getCurrentItem());
        // ButterKnife takes the next click once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.works_ll).performClick();
        assertEquals(2, pager.getCurrentItem());
        // onNewIntent is called directly with index 0, moving the existing activity's pager back
        // to home.
        activity.onNewIntent(new Intent().putExtra("index", 0));
        assertEquals(0, pager.getCurrentItem());
    }
}
