/*
 * Builds the home screen. It inflates the layout, binds its views through ButterKnife, sets up a
 * horizontally paged hot-tool strip with a dot indicator, and requests the example-video
 * categories from the server. Taps on hot-tool items are dispatched by item id, and the fixed
 * shortcut views go through onViewClicked. Taps on an example video open VideoPlayActivity with
 * that video's category id attached. The example list is kept in homeExamples, and its adapter is
 * rebuilt on every successful response, so initViews must run only after ButterKnife.bind has
 * filled the view fields.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyranor.camera.utils.ViewExtKt;
import com.quanera.twe.teleprompter.ui.TeleprompterStarterKt;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.main.AllVideoActivity;
import com.quanera.twe.aiui.activity.main.Create2Activity;
import com.quanera.twe.aiui.activity.main.GalleryFilmActivity2;
import com.quanera.twe.aiui.activity.main.OriginalActivity;
import com.quanera.twe.aiui.activity.tools.AICopyWritingActivity;
import com.quanera.twe.aiui.activity.tools.ArticleExtractionActivity;
import com.quanera.twe.aiui.activity.tools.CartoonTweetActivity;
import com.quanera.twe.aiui.activity.tools.MarketTweetActivity;
import com.quanera.twe.aiui.activity.tools.MontageTweetActivity2;
import com.quanera.twe.aiui.activity.tools.RemoveWatermarkFromLinkActivity;
import com.quanera.twe.aiui.activity.tools.VideoBackdropAddActivity;
import com.quanera.twe.aiui.activity.tools.VideoPlayActivity;
import com.quanera.twe.aiui.activity.tools.VideoRemoveSubtitlesActivity;
import com.quanera.twe.aiui.activity.tools.VideoSecondCreationActivity;
import com.quanera.twe.aiui.adapter.rv.HotMenuAdapter;
import com.quanera.twe.aiui.adapter.rv.HomeAllVideoRVAdapter;
import com.quanera.twe.aiui.extract.ExtractCopyActivity;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.HomeExampleBean;
import com.quanera.twe.network.bean.HomeExampleResult;
import com.quanera.twe.network.bean.SortInfo;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.UmengUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator2;

import common.util.log.LogUtil;

/**
 * 首页
 */
public class HomeNewFragment extends BaseFragment {
    /**
     * The view fields below are assigned by HomeNewFragment_ViewBinding when ButterKnife.bind runs
     * in onCreateView, and its unbind sets them back to null, so they are usable only between
     * those two calls.
     */
    @BindView(R.id.hot_menu_rv)
    RecyclerView mHotMenuRv;
    @BindView(R.id.circle_indicator)
    CircleIndicator2 mCircleIndicator;
    @BindView(R.id.home_tool_bar)
    Toolbar mHomeToolBar;
    @BindView(R.id.title_view)
    View mTitleView;
    @BindView(R.id.recycler_view_all)
    RecyclerView recyclerViewAll;
    /**
     * Null until the first successful example response, then replaced by a new adapter on each
     * later success.
     */
    private HomeAllVideoRVAdapter allVideoAdapter;

    /**
     * Starts empty, so a first response with fewer than three categories shows an empty list;
     * after a larger response it holds a subList view of that response's data.
     */
    private List<HomeExampleResult> homeExamples = new ArrayList<>();

    /**
     * Posts appid and curr_version as a JSON body through HttpClient, then on success parses a
     * BaseNetBean wrapping a list of categories and rebuilds the lower video list from it.
     */
    private void loadHomeExamples() {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", "YOUR_APP_ID");
        map.put("curr_version", "1");
        HttpClient.post(BaseApplication.getInstance2(), "1210", GsonUtils.beanToJson(map), new NetCallback() {
            @Override
            public void onSuccess(String data) {
                // The callback can arrive after the fragment has left the screen; returning here
                // keeps the code below from touching unbound views or calling requireContext,
                // which throws when the fragment is detached.
                if (isDetachedOrDestroyed()) return;
                BaseNetBean<List<HomeExampleResult>> resultList = GsonUtils.buildGson().fromJson(data,
                        new TypeToken<BaseNetBean<List<HomeExampleResult>>>() {
                        }.getType()
                );
                // only the first three categories are shown; fewer keep the previous list
                if (resultList.getData().size() >= 3) {
                    // For example, with five categories returned, indexes 0 to 2 are kept and the
                    // other two are dropped.
                    homeExamples = resultList.getData().subList(0, 3);
                }
                allVideoAdapter = new HomeAllVideoRVAdapter(R.layout.item_home_all_video);
                allVideoAdapter.setList(homeExamples);

                // Tiles ll1 to ll4 in a row map to list indexes 0 to 3 of that row's category; the
                // chosen example gets the category's id copied in before it is handed to
                // VideoPlayActivity.
                allVideoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        switch (view.getId()) {
                            case R.id.ll1:
                                HomeExampleBean homeExample = allVideoAdapter.getItem(position).getList().get(0);
                                homeExample.setCat_id(allVideoAdapter.getItem(position).getCat_id());
                                LogUtil.d(GsonUtils.beanToJson(homeExample));
                                VideoPlayActivity.start(getContext(), homeExample);
                                break;
                            case R.id.ll2:
                                HomeExampleBean homeExample1 = allVideoAdapter.getItem(position).getList().get(1);
                                homeExample1.setCat_id(allVideoAdapter.getItem(position).getCat_id());
                                LogUtil.d(GsonUtils.beanToJson(homeExample1));
                                VideoPlayActivity.start(getContext(), homeExample1);
                                break;
                            case R.id.ll3:
                                HomeExampleBean homeExample2 = allVideoAdapter.getItem(position).getList().get(2);
                                homeExample2.setCat_id(allVideoAdapter.getItem(position).getCat_id());
                                LogUtil.d(GsonUtils.beanToJson(homeExample2));
                                VideoPlayActivity.start(getContext(), homeExample2);
                                break;
                            case R.id.ll4:
                                HomeExampleBean homeExample3 = allVideoAdapter.getItem(position).getList().get(3);
                                homeExample3.setCat_id(allVideoAdapter.getItem(position).getCat_id());
                                LogUtil.d(GsonUtils.beanToJson(homeExample3));
                                VideoPlayActivity.start(getContext(), homeExample3);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The adapter and layout manager are set again on each success, replacing any
                // earlier adapter together with its click listener.
                recyclerViewAll.setAdapter(allVideoAdapter);
                recyclerViewAll.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

            }

            @Override
            public void onFailed(String msg) {
                LogUtil.d(msg);
            }
        });

    }


    /**
     * Lays the hot tools out horizontally, with PagerSnapHelper so a fling settles on one item,
     * and passes the same snap helper to CircleIndicator2 so the dots follow the snapped position.
     */
    private void initHotMenu() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        mHotMenuRv.setLayoutManager(layoutManager);
        SnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mHotMenuRv);
        HotMenuAdapter hotMenuAdapter = new HotMenuAdapter(DataManager.getInstance().getHomeHotTools());
        mHotMenuRv.setAdapter(hotMenuAdapter);
        mCircleIndicator.attachToRecyclerView(mHotMenuRv, pagerSnapHelper);
        // The adapter itself is passed along so onHotMenuItemClick can read the tapped item's id.
        hotMenuAdapter.setOnItemClickListener(position -> onHotMenuItemClick(hotMenuAdapter, position));
    }

    /**
     * Reads bound views, so it is called only after ButterKnife.bind; the network request starts
     * last, once the toolbar and hot menu are in place.
     */
    private void initViews() {
        initToolbar(mHomeToolBar);
        initHotMenu();

        loadHomeExamples();

    }

    /**
     * 启动Create2Activity
     */
    private void startCreateActivity(String title, boolean isShowPlate) {
        Intent intent = new Intent();
        // Looks the category up by title in ExampleDataManager; every extra sent to
        // Create2Activity except isShowPlate comes from that SortInfo, not from the title argument
        // itself.
        SortInfo sortInfo = ExampleDataManager.getInstance().getSortInfo(title);
        intent.setClass(getActivity(), Create2Activity.class);
        intent.putExtra("title", sortInfo.title);
        intent.putExtra("promptId", sortInfo.promptId);
        intent.putExtra("isShowPlate", isShowPlate);
        intent.putExtra("creaters", (Serializable) sortInfo.creaters);
        // The examples extra is added only when present, so hasExtra("examples") is false for a
        // category without examples.
        if (sortInfo.example != null) {
            intent.putExtra("examples", (Serializable) sortInfo.example);
        }
        // Records an entry event with the screen label and the category title before the activity
        // starts.
        UmengUtil.enterEvent("首页", sortInfo.title);
        startActivity(intent);
    }

    /**
     * Dispatches on the item's id, not its position, so reordering the tool list keeps each
     * target. Any other id, such as 1, does nothing.
     */
    private void onHotMenuItemClick(HotMenuAdapter hotMenuAdapter, int position) {
        switch (hotMenuAdapter.getItem(position).id) {
            case 2:
                startActivity(new Intent(getActivity(), MarketTweetActivity.class));
                break;
            case 3:
                startActivity(new Intent(requireContext(), ExtractCopyActivity.class));
                break;
            case 4:
                startActivity(new Intent(requireContext(), RemoveWatermarkFromLinkActivity.class));
                break;
            case 5:
                startActivity(new Intent(requireContext(), VideoRemoveSubtitlesActivity.class));
                break;
            case 6:
                startActivity(new Intent(requireContext(), AICopyWritingActivity.class));
                break;
            case 7:
                startActivity(new Intent(requireContext(), OriginalActivity.class));
                break;
            case 8:
                startActivity(new Intent(requireContext(), ArticleExtractionActivity.class));
                break;
            case 9:
                // The teleprompter is started through a helper that takes the activity rather than
                // through an explicit intent.
                TeleprompterStarterKt.startTeleprompterHomeActivity(requireActivity());
                break;
            case 10:
                startActivity(new Intent(requireContext(), VideoBackdropAddActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Binding and bus registration come before initViews because the init methods read the
        // bound fields.
        View view = inflater.inflate(R.layout.fragment_home_new, null);
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; nothing is reloaded here, because the examples load once per onCreateView.
        ViewExtKt.loge("onResume", "刷新页面");
    }

    @OnClick({R.id.cartoon_tweet_tv, R.id.second_creation_iv, R.id.pic_text_tweet_tv, R.id.mixed_cutting_tweet_tv, R.id.tv_more,
            R.id.tv_try})
    public void onViewClicked(View view) {
        // cartoon_tweet_tv and tv_try share a case, so both open CartoonTweetActivity.
        switch (view.getId()) {
            case R.id.cartoon_tweet_tv:
            case R.id.tv_try:
                startActivity(new Intent(requireActivity(), CartoonTweetActivity.class));
                break;
            case R.id.mixed_cutting_tweet_tv:
                startActivity(new Intent(requireActivity(), MontageTweetActivity2.class));
                break;
            case R.id.second_creation_iv:
                startActivity(new Intent(requireContext(), VideoSecondCreationActivity.class));
                break;
            case R.id.pic_text_tweet_tv:
                startActivity(new Intent(getActivity(), GalleryFilmActivity2.class));
                break;
            case R.id.tv_more:
                // AllVideoActivity is started through its own static helper instead of an intent
                // built here.
                AllVideoActivity.start(getActivity());
                break;
            default:
                break;
        }

    }
}
