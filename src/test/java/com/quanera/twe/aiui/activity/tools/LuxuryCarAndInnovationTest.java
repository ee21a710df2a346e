/*
 * Loads the luxury-car list screen and checks that each category returned by call 1058 becomes
 * exactly one pager page. Each page must be a LuxuryCarFragment with a non-empty clip list, and no
 * title may show on two pages. Then it checks that the extract screen's pager has two pages.
 */
package com.quanera.twe.aiui.activity.tools;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.quanera.twe.Phone;
import com.quanera.twe.R;

import com.quanera.twe.aiui.fragment.LuxuryCarFragment;
import com.quanera.twe.network.bean.DBMaterialBean;
import java.util.HashSet;
import java.util.Set;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static org.junit.Assert.*;

/** The luxury-car screen has one page per category the server lists; the extract screen has its two pages. */
@RunWith(RobolectricTestRunner.class)
public class LuxuryCarAndInnovationTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void categoriesBecomePages() throws Exception {
        LuxuryCarListActivity cars = Robolectric.buildActivity(LuxuryCarListActivity.class).setup().get();
        settle(1000);
        // Counts occurrences of the typeCode key by splitting on it: n occurrences give n + 1
        // pieces, so 3 categories split into 4, and minus one gives 3.
        int categories = call("1058", "{\"pageNo\":1,\"pageSize\":20}").split("\"typeCode\"").length - 1;
        assertTrue(categories > 0);
        assertEquals(categories, ((ViewPager) cars.findViewById(R.id.luxury_car_pager)).getAdapter().getCount());
        Set<String> clips = new HashSet<>();
        int pages = 0;
        // Only fragments already created are listed, so matching the category count also shows
        // that each page was built.
        for (Fragment page : cars.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof LuxuryCarFragment)) {
                continue; // Glide's own
            }
            pages++;
            RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
            // Each page's adapter data must be non-empty. Set.add returns false for a title
            // already seen on another page, which fails the assertion.
            assertFalse(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
            for (Object clip : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                assertTrue("a clip on two tabs", clips.add(((DBMaterialBean) clip).getTitle()));
            }
        }
        assertEquals(categories, pages);

        VideoInnovationActivity extract = Robolectric.buildActivity(VideoInnovationActivity.class).setup().get();
        settle(300);
        // The extract screen's pager holds exactly two pages.
        assertEquals(2, ((ViewPager) extract.findViewById(R.id.vp)).getAdapter().getCount());
    }
}
