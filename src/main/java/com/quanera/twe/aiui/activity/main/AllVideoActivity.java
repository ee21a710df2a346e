/*
 * Shows a tabbed collection of example categories loaded from the server. After the base activity
 * inflates the layout, initView builds the adapters and sends one request. The success callback
 * creates one CategoryExampleFragment per returned category, with its name as the tab title. It
 * then wires the ViewPager, the title adapter, the navigator and the MagicIndicator together so
 * the tabs and pages stay in step.
 */
package com.quanera.twe.aiui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import common.util.log.LogUtil;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.adapter.TitleAdapter;
import com.quanera.twe.aiui.fragment.CategoryExampleFragment;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.HomeExampleBean;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class AllVideoActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.example_mi)
    MagicIndicator mExampleMi;
    @BindView(R.id.example_vp)
    ViewPager mExampleVp;

    /**
     * These are created in loadExamples before the request is sent. The success callback only
     * fills them in, and they stay null until initView has run.
     */
    private AiuiFragmentPagerAdapter pagerAdapter = null;
    private MyCommonNavigator navigator = null;
    private TitleAdapter titleAdapter = null;

    /**
     * Builds an explicit intent, so the activity opens without any extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AllVideoActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_video;
    }

    @Override
    protected void initView() {
        // Applies the base activity's immersion bar to the root layout, sets the fixed title, and
        // then starts the category request.
        applyImmersionBarForView(mRootLl);
        setTitleText("视频灵感合集");
        loadExamples();
    }
    private void loadExamples() {
        titleAdapter = new TitleAdapter();
        pagerAdapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager(), 1);
        navigator = new MyCommonNavigator(this);
        // The request body is the JSON form of this map, with its two fixed entries, sent under
        // request code "1209".
        Map<String, String> params = new HashMap<>();
        params.put("appid","aitwe");
        params.put("curr_version","1");
        HttpClient.request(BaseApplication.getAppInstance(), "1209", GsonUtils.beanToJson(params), new NetCallback() {
            @Override
            public void onFailed(String errmsg) {
                // On failure the error is only logged. The pager keeps no adapter and no tabs are
                // shown.
                LogUtil.e(errmsg);
            }
            @Override
            public void onSuccess(String data) {
                BaseNetBean<List<HomeExampleBean>> categoryList =
                        GsonUtils.buildGson().fromJson(data,
                                new TypeToken<BaseNetBean<List<HomeExampleBean>>>() {
                                }.getType());
                // Names and fragments are added in the same loop, so tab i and page i always refer
                // to the same category.
                List<String> typeNames = new ArrayList<>();
                ArrayList<Fragment> fragments = new ArrayList<>();
                for (HomeExampleBean bean : categoryList.getData()) {
                    typeNames.add(bean.getName());
                    fragments.add(CategoryExampleFragment.newInstance(bean.getId()));
                }
                pagerAdapter.setFragments(fragments);
                // The offscreen limit equals the category count, so every category page stays
                // alive once it is created and switching tabs does not rebuild it.
                mExampleVp.setAdapter(pagerAdapter);
                // 设置预加载的数量
                mExampleVp.setOffscreenPageLimit(fragments.size());
                mExampleVp.setCurrentItem(0);
                titleAdapter.setViewPager(mExampleVp);
                titleAdapter.setTitles(typeNames);
                navigator.setAdapter(titleAdapter);
                mExampleMi.setNavigator(navigator);
                // The indicator is put on page 0 to match the pager before ViewPagerHelper starts
                // relaying pager scroll and selection events to it.
                mExampleMi.onPageSelected(0);
                navigator.setSkimOver(true);
                ViewPagerHelper.bind(mExampleMi, mExampleVp);

            }
        });
    }
}
