/*
 * Checks the home tab's tool grid and example rows, the all-examples pager and the routing of
 * make-the-same. Each test reads started intents in order, so setUp first drains whatever the
 * launch itself started. The stub server is started fresh per test and stopped after it. row()
 * fetches the bound item view at an adapter position.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.main.AllVideoActivity;
import com.quanera.twe.aiui.activity.main.GalleryFilmActivity2;
import com.quanera.twe.aiui.activity.tools.CartoonTweetActivity;
import com.quanera.twe.aiui.activity.tools.MarketTweetActivity;
import com.quanera.twe.aiui.activity.tools.VideoPlayActivity;
import com.quanera.twe.network.bean.HomeExampleBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's tools and example rows, all examples by category, "make the same". */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.grantAll();
        // The stub starts on port 0 and its returned port goes into twe.server before MainActivity
        // is built.
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(800);
        // Drains every start made by the launch, so getNextStartedActivity in a test returns only
        // what its own clicks started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened
        }
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when no view holder is bound at that position, that is, when
        // the item has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsHotToolsAndThreeExampleRowsAndOpensMore() throws Exception {
        // Position 0 of the hot tool list is a page whose children are the tools; its first tool
        // is 营销视频.
        ViewGroup firstPage = (ViewGroup) row(main.findViewById(R.id.hot_menu_rv), 0);
        assertEquals("营销视频", ((TextView) firstPage.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        firstPage.getChildAt(0).performClick();
        assertEquals(MarketTweetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView rows = main.findViewById(R.id.recycler_view_all);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("营销推文", ((TextView) row(rows, 1).findViewById(R.id.tv_title)).getText().toString());
        row(rows, 1).findViewById(R.id.ll2).performClick();
        // Tapping ll2 in row 1 passes the example as a HomeExampleBean under key; here it is 周末探店
        // of category 12.
        HomeExampleBean played = shadowOf(main).getNextStartedActivity().getParcelableExtra("key");
        assertEquals("周末探店", played.getName());
        assertEquals("12", played.getCat_id());

        main.findViewById(R.id.tv_more).performClick();
        assertEquals(AllVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allExamplesShowOnePagePerCategoryAndPlayTheTappedOne() throws Exception {
        AllVideoActivity all = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        settle(1000);
        ViewPager pager = all.findViewById(R.id.example_vp);
        // The pager holds one page per category, here 3.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        settle(800);
        RecyclerView grid = ((CategoryExampleFragment) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(2)).getView().findViewById(R.id.recycler_view);
        // The category at index 2 holds 4 examples, and tapping the fourth plays 图文日记 of category
        // 13.
        assertEquals(4, grid.getAdapter().getItemCount());
        row(grid, 3).performClick();
        Intent play = shadowOf(all).getNextStartedActivity();
        HomeExampleBean bean = play.getParcelableExtra("key");
        assertEquals("图文日记", bean.getName());
        assertEquals("13", bean.getCat_id());
    }

    @Test
    public void makeTheSameOpensTheCreationScreenOfTheExamplesType() throws Exception {
        RecyclerView rows = main.findViewById(R.id.recycler_view_all);
        // An example of belong_type 1 makes the same in GalleryFilmActivity2, with its text under
        // key.
        row(rows, 0).findViewById(R.id.ll4).performClick(); // 旧城往事, 图文成片 (belong_type 1)
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.make_same_button).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(GalleryFilmActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("老街的梧桐又绿了，巷口的面馆还开着。", next.getStringExtra("key"));

        // An example of belong_type 2 goes to CartoonTweetActivity instead, with the category id
        // under key and the text under key2.
        row(rows, 0).findViewById(R.id.ll1).performClick(); // 重生之路, 小说漫画 (belong_type 2)
        player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.make_same_button).performClick();
        next = shadowOf(player).getNextStartedActivity();
        assertEquals(CartoonTweetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("key"));
        assertEquals("我用五年的时间，从他的女朋友变成了他的妻子。可是他不爱我。", next.getStringExtra("key2"));
    }
}
