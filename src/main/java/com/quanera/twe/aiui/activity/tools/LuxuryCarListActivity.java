/*
 * Shows luxury-car categories as swipeable pages, one tab per category. initView sets the status
 * bar and asks HttpClient for the first page of categories. A successful reply with code 200
 * builds one LuxuryCarFragment per category, keyed by its type code, plus a matching list of
 * titles. The fragments go into the ViewPager and the titles into a MagicIndicator navigator, and
 * the two are bound so swipes and tab taps stay in step. Any other code shows the server message
 * as a toast, and the back button closes the activity.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.adapter.ClassifyNavigatorAdapter;
import com.quanera.twe.aiui.fragment.LuxuryCarFragment;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.LuxuryCarClassify;
import com.quanera.twe.network.bean.LuxuryCarClassifyList;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class LuxuryCarListActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    ViewGroup mRootLl;
    @BindView(R.id.luxury_car_classify)
    MagicIndicator classifyIndicator;
    @BindView(R.id.luxury_car_pager)
    ViewPager luxuryCarPager;
    /**
     * Created in loadClassifies before the request is sent, so it already exists when the success
     * callback fills it with fragments.
     */
    private AiuiFragmentPagerAdapter fragmentAdapter = null;
    private MyCommonNavigator navigator = null;
    private ClassifyNavigatorAdapter navigatorAdapter = null;
    /**
     * Creates the adapters and navigator first, then sends the request. Only the success callback
     * attaches them to the pager and indicator, so until a reply arrives neither view has an
     * adapter.
     */
    private void loadClassifies() {

        navigatorAdapter = new ClassifyNavigatorAdapter();
        fragmentAdapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager(), 1);
        navigator = new MyCommonNavigator(this);

        // Only page 1 with a page size of 15 is ever requested here, so at most one page of
        // categories becomes tabs and no later pages are fetched.
        Map map = new HashMap();
        map.put("pageNo", 1);
        map.put("pageSize", 15);
        HttpClient.request(this, "1058", GsonUtils.beanToJson(map), new NetCallback() {
            @Override
            public void onSuccess(String response) {
                // The TypeToken keeps the nested generic type, so getData() returns a
                // LuxuryCarClassifyList and not an untyped map.
                BaseNetBean<LuxuryCarClassifyList> data = GsonUtils.buildGson()
                        .fromJson(response, new TypeToken<BaseNetBean<LuxuryCarClassifyList>>() {
                        }.getType());
                if (data.getCode() == 200) {
                    // Both lists are filled in the same loop, so title i always labels fragment i.
                    List<String> classifyTitles = new ArrayList<>();
                    ArrayList<Fragment> mFragments = new ArrayList<>();
                    List<LuxuryCarClassify> classifies = data.getData().getRecord();


                    int size = classifies.size();
                    for (int i = 0; i < size; i++) {
                        LuxuryCarClassify classify = classifies.get(i);
                        // Example: records [A, B] give page 0 a fragment for A's type code under
                        // tab "A", and page 1 one for B under tab "B".
                        mFragments.add(LuxuryCarFragment.newInstance(classify.getTypeCode()));
                        classifyTitles.add(classify.getTypeName());
                    }

                    fragmentAdapter.setFragments(mFragments);
                    luxuryCarPager.setAdapter(fragmentAdapter);
                    // Setting the limit to the page count keeps every category's fragment alive.
                    // With 6 categories, up to 6 pages on each side of the current one are kept,
                    // which covers all of them, so switching tabs does not recreate a page.
                    luxuryCarPager.setOffscreenPageLimit(mFragments.size());
                    luxuryCarPager.setCurrentItem(0);

                    // The navigator adapter gets the pager and titles before it is attached to the
                    // navigator, so the tabs are built from the full title list.
                    navigatorAdapter.setupWithPager(luxuryCarPager);
                    navigatorAdapter.setTitles(classifyTitles);
                    navigator.setAdapter(navigatorAdapter);
                    classifyIndicator.setNavigator(navigator);
                    // Marks tab 0 as selected by hand to match setCurrentItem(0), because that
                    // call ran before the indicator was bound and sent it no page event.
                    classifyIndicator.onPageSelected(0);
                    navigator.setSkimOver(true);
                    // From here on, pager scroll and selection events drive the indicator, which
                    // moves the highlighted tab as the user swipes.
                    ViewPagerHelper.bind(classifyIndicator, luxuryCarPager);

                } else {
                    // A parsed reply whose code is not 200 adds no pages; only the server's
                    // message is shown.
                    showToast(data.getMessage());
                }
            }

            @Override
            public void onFailed(String url, String message) {

            }
        });
    }

    @Override
    protected void initView() {
        // Runs before the request so the root layout is adjusted for the status bar while the
        // categories load.
        Utils.setStatusBar(this, mRootLl);
        loadClassifies();
    }


    @OnClick({R.id.m_back_iv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luxury_car_list;
    }
}
