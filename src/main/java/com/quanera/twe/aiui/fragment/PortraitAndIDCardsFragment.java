/*
 * Shows a tabbed pager of card categories, either portraits or ID cards, chosen by the page type
 * in the fragment arguments. onCreateView binds the views and then calls initData, which reads the
 * type and starts one DataManager request. On success the callback turns each returned category
 * into one tab title and one PortraitAndIDCardsListFragment, then wires the ViewPager, the title
 * adapter, the navigator and the MagicIndicator together. On error only showError is called, and
 * the pager is left without an adapter.
 */
package com.quanera.twe.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawResultActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.adapter.IndicatorTitleAdapter;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.network.bean.PortraitAndIDCardsResult;
import com.quanera.twe.widget.MyCommonNavigator;
import com.quanera.twe.http.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class PortraitAndIDCardsFragment extends BaseFragment {
    /**
     * Filled in by PortraitAndIDCardsFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView.
     */
    @BindView(R.id.example_mi)
    MagicIndicator mExampleMi;
    @BindView(R.id.example_vp)
    ViewPager mExampleVp;

    /**
     * Read from argument "key" and passed unchanged to every child list fragment, so the children
     * know which grid layout to use.
     */
    int pageType;
    /**
     * These three are created anew on each successful load and stay null until then.
     */
    private AiuiFragmentPagerAdapter pagerAdapter = null;
    private MyCommonNavigator commonNavigator = null;
    private IndicatorTitleAdapter indicatorAdapter = null;


    /**
     * With no arguments pageType keeps its default of 0, and a value that matches neither type
     * constant starts no request, so the screen stays empty.
     */
    private void initData() {
        if(getArguments() != null) {
            pageType =  getArguments().getInt("key");
        }

        if (pageType == AIDrawResultActivity.TYPE_FIRST){
            loadPortraitCases();
        }
        if (pageType == AIDrawResultActivity.TYPE_SECOND){
            loadIdCards();
        }

    }
    /**
     * Requests portrait categories, and builds the tabs in the callback with the same wiring as
     * loadIdCards; a change to one usually has to be made in the other as well.
     */
    private void loadPortraitCases() {
        DataManager.getInstance().loadPortraitCards(new DataCallback<List<PortraitAndIDCardsResult>>() {
            @Override
            public void onSuccess(List<PortraitAndIDCardsResult> portraitAndIDCardsResults) {
                // The reply can arrive after the fragment has left its host, where requireContext
                // and getChildFragmentManager would throw, so a late result is dropped.
                if (isDetachedOrDestroyed()) return;
                List<String> categories = new ArrayList<>();

                ArrayList<Fragment> fragments = new ArrayList<>();

                // Titles and pages are added in the same loop so that title i labels page i; for
                // example, three categories give three titles and three pages, and an empty list
                // gives none.
                for (PortraitAndIDCardsResult item : portraitAndIDCardsResults) {
                    categories.add(item.getName());
                    fragments.add(PortraitAndIDCardsListFragment.newInstance(item.getList(), pageType));

                }
                // 适配 CommonNavigator
                indicatorAdapter = new IndicatorTitleAdapter();
                // With this behaviour only the visible page reaches RESUMED, and the other pages
                // are held at STARTED.
                pagerAdapter = new AiuiFragmentPagerAdapter(getChildFragmentManager(),
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
                commonNavigator = new MyCommonNavigator(requireContext());


                // 适配 ViewPager
                pagerAdapter.setFragments(fragments);
                mExampleVp.setAdapter(pagerAdapter);
                // The limit equals the page count, so every page stays alive once it is created;
                // an empty result gives 0, which ViewPager raises to its minimum of 1.
                mExampleVp.setOffscreenPageLimit(fragments.size());
                mExampleVp.setCurrentItem(0);

                // The title adapter gets the pager and the titles before it is handed to the
                // navigator and the indicator.
                indicatorAdapter.setViewPager(mExampleVp);
                indicatorAdapter.setTitles(categories);
                commonNavigator.setAdapter(indicatorAdapter);
                mExampleMi.setNavigator(commonNavigator);
                // ViewPagerHelper.bind only forwards later pager callbacks, so the first selection
                // is pushed to the indicator by hand.
                mExampleMi.onPageSelected(0);

                commonNavigator.setSkimOver(true);

                // Adds a page-change listener that forwards scroll, selection and scroll-state
                // changes from the pager to the indicator.
                ViewPagerHelper.bind(mExampleMi, mExampleVp);
            }

            @Override
            public void onError(String errMsg) {
                // No retry is made here; the indicator and pager keep whatever they showed before.
                showError(errMsg);
            }
        });
    }


    /**
     * Stores the type under "key", the same key initData reads, so the value survives when the
     * system recreates the fragment.
     */
    public static PortraitAndIDCardsFragment newInstance(int pageType){
        Bundle bundle = new Bundle();
        bundle.putInt("key",pageType);
        PortraitAndIDCardsFragment portraitAndIDCardsFragment = new PortraitAndIDCardsFragment();
        portraitAndIDCardsFragment.setArguments(bundle);
        return portraitAndIDCardsFragment;
    }

    /**
     * Same steps as loadPortraitCases, but the data comes from the ID-card request.
     */
    private void loadIdCards() {
        DataManager.getInstance().loadIdCards(new DataCallback<List<PortraitAndIDCardsResult>>() {
            @Override
            public void onSuccess(List<PortraitAndIDCardsResult> portraitAndIDCardsResults) {
                // Dropped for the same reason as in loadPortraitCases: the fragment may no longer
                // be attached.
                if (isDetachedOrDestroyed()) return;

                List<String> categories = new ArrayList<>();

                ArrayList<Fragment> fragments = new ArrayList<>();

                for (PortraitAndIDCardsResult item : portraitAndIDCardsResults) {
                    categories.add(item.getName());
                    fragments.add(PortraitAndIDCardsListFragment.newInstance(item.getList(), pageType));

                }
                // 适配 CommonNavigator
                indicatorAdapter = new IndicatorTitleAdapter();
                pagerAdapter = new AiuiFragmentPagerAdapter(getChildFragmentManager(),
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
                commonNavigator = new MyCommonNavigator(requireContext());


                // 适配 ViewPager
                pagerAdapter.setFragments(fragments);
                mExampleVp.setAdapter(pagerAdapter);
                // Keeps every category page alive, just as in the portrait branch.
                mExampleVp.setOffscreenPageLimit(fragments.size());
                mExampleVp.setCurrentItem(0);

                indicatorAdapter.setViewPager(mExampleVp);
                indicatorAdapter.setTitles(categories);
                commonNavigator.setAdapter(indicatorAdapter);
                mExampleMi.setNavigator(commonNavigator);
                mExampleMi.onPageSelected(0);

                commonNavigator.setSkimOver(true);

                ViewPagerHelper.bind(mExampleMi, mExampleVp);

            }

            @Override
            public void onError(String errMsg) {
                // The error text is shown through BaseFragment and nothing else changes.
                showError(errMsg);

            }
        });
    }


    /**
     * The order matters: the views must be bound before initData, because the load callbacks write
     * to mExampleVp and mExampleMi. The layout is inflated with a null parent, so the root's
     * layout params from XML are not applied.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_portrait, null, false);
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        initData();
        return view;
    }


}
