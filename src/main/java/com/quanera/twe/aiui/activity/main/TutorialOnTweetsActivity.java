/*
 * Loads the tweet tutorial categories from the server and shows one TutorialOnTweetsFragment page
 * per category, with a title indicator bound to the view pager. initView sets up the title bar and
 * sends a single request. All paging setup happens in the success callback, once the category list
 * is known.
 */
package com.quanera.twe.aiui.activity.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import common.util.log.LogUtil;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.adapter.IndicatorTitleAdapter;
import com.quanera.twe.aiui.fragment.TutorialOnTweetsFragment;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.HomeExampleBean;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.viewbinding.TutorialOnTweetsBinding;
import com.quanera.twe.widget.MyCommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推文教程
 */
public class TutorialOnTweetsActivity extends BaseVBActivity<TutorialOnTweetsBinding> {
    private List<HomeExampleBean> examples = new ArrayList<>();
    private AiuiFragmentPagerAdapter pagerAdapter = null;
    private MyCommonNavigator navigator = null;
    private IndicatorTitleAdapter titleAdapter = null;

    private void loadTutorials() {
        // The request sends an empty parameter map, turned into JSON, under request code "1204".
        HashMap hashMap = new HashMap<String, Object>();

        HttpClient.request(BaseApplication.getInstance2(), "1204", GsonUtils.beanToJson(hashMap), new NetCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.log(s);
                List<String> titles = new ArrayList<>();
                ArrayList<Fragment> fragments = new ArrayList<>();

                BaseNetBean<List<HomeExampleBean>> baseNetBean = GsonUtils.buildGson().fromJson(s, new TypeToken<BaseNetBean<List<HomeExampleBean>>>() {
                }.getType());
                // Titles and fragments are built in one pass, so page i always shows the category
                // whose name is title i. For example, three categories give three titles and three
                // fragments, each created with its category id.
                examples = baseNetBean.getData();

                for (HomeExampleBean bean : examples) {
                    titles.add(bean.getName());
                    fragments.add(TutorialOnTweetsFragment.newInstance(bean.getId()));
                }

                titleAdapter = new IndicatorTitleAdapter();
                // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
                // The offscreen limit set to the page count keeps every page's fragment alive, so
                // switching tabs does not recreate them.
                pagerAdapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
                navigator = new MyCommonNavigator(TutorialOnTweetsActivity.this);

                pagerAdapter.setFragments(fragments);
                getBinding().viewPager.setAdapter(pagerAdapter);
                getBinding().viewPager.setOffscreenPageLimit(fragments.size());

                // Selecting page 0 and telling the indicator page 0 keeps the two in step before
                // ViewPagerHelper.bind starts forwarding the pager's scroll and selection events
                // to the indicator.
                getBinding().viewPager.setCurrentItem(0);
                titleAdapter.setViewPager(getBinding().viewPager);
                titleAdapter.setTitles(titles);
                navigator.setAdapter(titleAdapter);
                getBinding().magicIndicator.setNavigator(navigator);
                getBinding().magicIndicator.onPageSelected(0);
                navigator.setSkimOver(true);
                ViewPagerHelper.bind(getBinding().magicIndicator, getBinding().viewPager);
            }

            // Both failure callbacks show the failure message; the pager is left without an adapter.
            @Override
            public void onFailed(String failInfo) {
                showToast(failInfo);
            }

            @Override
            public void onFailed(String code, String message) {
                showToast(message);
            }
        });
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.titleLayout);
        setTitleText("推文教程");

        loadTutorials();
    }

}
