/*
 * Builds a home screen fragment. onCreateView binds the layout's views into the annotated fields,
 * registers with RxBus, and then calls setupViews. setupViews wires a toolbar, a four-column tool
 * grid, a horizontally paging hot-tool strip with a dot indicator, a tabbed pager of example
 * categories fetched over HTTP, and a looping banner. Every grid item, hot tool and banner carries
 * an integer id, and a switch on that id picks the activity to start; an id with no case does
 * nothing. The grid gets its items only in onResume, and the example tabs and pages are created
 * only after the network request succeeds.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.main.CheckWordsActivity;
import com.quanera.twe.aiui.activity.main.Create2Activity;
import com.quanera.twe.aiui.activity.main.GalleryFilmActivity2;
import com.quanera.twe.aiui.activity.main.OriginalActivity;
import com.quanera.twe.aiui.activity.main.TutorialOnTweetsActivity;
import com.quanera.twe.aiui.activity.tools.AICopyWritingActivity;
import com.quanera.twe.aiui.activity.tools.ArticleExtractionActivity;
import com.quanera.twe.aiui.activity.tools.CartoonTweetActivity;
import com.quanera.twe.aiui.activity.tools.GraphicPictureActivity;
import com.quanera.twe.aiui.activity.tools.MakeMoneyActivity;
import com.quanera.twe.aiui.activity.tools.MarketTweetActivity;
import com.quanera.twe.aiui.activity.tools.MontageTweetActivity2;
import com.quanera.twe.aiui.activity.tools.NovelFilmActivity;
import com.quanera.twe.aiui.activity.tools.PictureGridCutActivity;
import com.quanera.twe.aiui.activity.tools.PortraitAndIDCardsActivity;
import com.quanera.twe.aiui.activity.tools.RemoveWatermarkFromLinkActivity;
import com.quanera.twe.aiui.activity.tools.ScrollingTweetsActivity;
import com.quanera.twe.aiui.activity.tools.VideoBackdropAddActivity;
import com.quanera.twe.aiui.activity.tools.VideoCompressionActivity;
import com.quanera.twe.aiui.activity.tools.VideoCutActivity;
import com.quanera.twe.aiui.activity.tools.VideoRemoveSubtitlesActivity;
import com.quanera.twe.aiui.activity.tools.VideoSecondCreationActivity;
import com.quanera.twe.aiui.activity.year.YearEndTopicActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.adapter.BannerViewHolder;
import com.quanera.twe.aiui.adapter.TitleAdapter;
import com.quanera.twe.aiui.adapter.rv.HotMenuAdapter;
import com.quanera.twe.aiui.adapter.rv.ImageTextRVAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.extract.ExtractCopyActivity;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.ExampleBean;
import com.quanera.twe.network.bean.HomeExampleBean;
import com.quanera.twe.network.bean.SortInfo;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.teleprompter.ui.TeleprompterStarterKt;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.widget.MyCommonNavigator;
import common.util.log.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator2;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

@Deprecated
public class HomeJaneFragment extends BaseFragment {

    /**
     * Each annotated field is filled by the matching view-binding class during onCreateView and
     * set back to null by its unbind, so none of them may be used before binding.
     */
    @BindView(R.id.title_view)
    View mTitleView;
    @BindView(R.id.menu_rv)
    RecyclerView mMenuRv;
    @BindView(R.id.hot_menu_rv)
    RecyclerView mHotMenuRv;
    @BindView(R.id.banner_view)
    ConvenientBanner mBannerView;
    @BindView(R.id.example_mi)
    MagicIndicator mExampleMi;
    @BindView(R.id.example_vp)
    ViewPager mExampleVp;
    @BindView(R.id.home_tool_bar)
    Toolbar mHomeToolBar;
    @BindView(R.id.circle_indicator)
    CircleIndicator2 mCircleIndicator;

    /**
     * Created empty in initMenu and filled from DataManager on every onResume, which checks it for
     * null first.
     */
    private ImageTextRVAdapter menuAdapter;
    /**
     * These three are created in loadExamples before the request is sent, so the success callback
     * only has to fill them and attach them.
     */
    private AiuiFragmentPagerAdapter pagerAdapter = null;
    private MyCommonNavigator navigator = null;
    private TitleAdapter titleAdapter = null;

    /**
     * Builds the banner list in a fixed order: id 4 always, id 3 only when the year-end flag is
     * on, and ids 2 then 1 only when the make-money flag is on. With both flags off the banner has
     * a single page. Click positions index into this same list, so the id read back from it, not
     * the position, chooses the destination.
     */
    private void initBanner() {
        List<TextBean> banners = new ArrayList<>();
        banners.add(new TextBean(4, R.mipmap.ic_home_banner4));
        //年度话题
        if (AppConfig.getInstance().isYearEndShown()) {
            banners.add(new TextBean(3, R.mipmap.ic_home_banner3));
        }
        if (AppConfig.getInstance().isMakeMoneyShown()) {
            banners.add(new TextBean(2, R.mipmap.ic_home_banner2));
            banners.add(new TextBean(1, R.mipmap.ic_home_banner1));
        }
        //循环轮播
        mBannerView.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View view) {
                return new BannerViewHolder(view);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, banners).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(true)
                .setCanLoop(true)
                .startTurning(3000L);
        //轮播条目点击
        mBannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // For example, with only the make-money flag on the list is [4, 2, 1], so tapping
                // position 2 reads id 1 and opens MakeMoneyActivity.
                int id = banners.get(position).id;
                switch (id) {
                    case 1:
                        startActivity(new Intent(requireActivity(), MakeMoneyActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(requireContext(), TutorialOnTweetsActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(requireActivity(), YearEndTopicActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(requireActivity(), CartoonTweetActivity.class));
                        break;
                }
            }
        });

    }

    /**
     * Every step here reads bound view fields, so this must run only after ButterKnife.bind in
     * onCreateView.
     */
    private void setupViews() {
        setupToolbar(mHomeToolBar);
        initMenu();
        initHotMenu();
        loadExamples();
        initBanner();
    }

    /**
     * Posts an empty parameter map under the shown request code. On success, each returned
     * category becomes one tab title and one CategoryExampleFragment page keyed by the category's
     * id, in response order.
     */
    private void loadExamples() {
        titleAdapter = new TitleAdapter();
        pagerAdapter = new AiuiFragmentPagerAdapter(getChildFragmentManager(), 1);
        navigator = new MyCommonNavigator(requireContext());
        Map<String, String> params = new HashMap<>();
        HttpClient.post(BaseApplication.getInstance(), "1198", GsonUtils.beanToJson(params), new NetCallback() {
            @Override
            public void onSuccess(String json) {
                // A TypeToken is used so that Gson keeps the generic List<HomeExampleBean> element
                // type inside the response envelope.
                BaseNetBean<List<HomeExampleBean>> bean = GsonUtils.buildGson().fromJson(json, new TypeToken<BaseNetBean<List<HomeExampleBean>>>() {
                }.getType());
                List<HomeExampleBean> list = bean.getData();
                List<String> titles = new ArrayList<>();
                List<Fragment> fragments = new ArrayList<>();
                // A null data list makes this loop throw. An empty list leaves the pager and the
                // tab bar with nothing in them.
                for (HomeExampleBean exampleBean : list) {
                    titles.add(exampleBean.getName());
                    fragments.add(CategoryExampleFragment.newInstance(exampleBean.getId()));
                }
                pagerAdapter.setFragments(fragments);
                mExampleVp.setAdapter(pagerAdapter);
                // The limit equals the page count, so every category page stays alive while the
                // user switches tabs; with 5 categories the limit is 5.
                mExampleVp.setOffscreenPageLimit(fragments.size());
                mExampleVp.setCurrentItem(0);
                titleAdapter.attachViewPager(mExampleVp);
                titleAdapter.setTitles(titles);
                navigator.setAdapter(titleAdapter);
                mExampleMi.setNavigator(navigator);
                // The indicator is marked at page 0 to agree with setCurrentItem(0).
                // ViewPagerHelper.bind then forwards later pager scrolls and selections to the
                // indicator.
                mExampleMi.onPageSelected(0);
                navigator.setSkimOver(true);
                ViewPagerHelper.bind(mExampleMi, mExampleVp);
            }

            @Override
            public void onFailed(String e) {
                // On failure the error is only logged, and the example area keeps no tabs and no
                // pages.
                LogUtil.log(e);
            }
        });
    }

    /**
     * Lays the hot tools out in a horizontal strip. PagerSnapHelper makes scrolling stop on one
     * item at a time, and the circle indicator shares that snap helper to mark the snapped item.
     * Unlike the grid, the strip's items are read from DataManager only once, here.
     */
    private void initHotMenu() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        mHotMenuRv.setLayoutManager(linearLayoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mHotMenuRv);
        HotMenuAdapter hotMenuAdapter = new HotMenuAdapter(DataManager.getInstance().getHotTools());
        mHotMenuRv.setAdapter(hotMenuAdapter);
        mCircleIndicator.attachToRecyclerView(mHotMenuRv, snapHelper);
        hotMenuAdapter.setOnItemClickListener(new HotMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tool's id, not its position, picks the destination. Id 11 opens the creation
                // screen through openCreate with key "66" and no plate. Id 15 passes the extra
                // key=1 to NovelFilmActivity. Any id without a case, such as 0, is ignored.
                TextBean textBean = hotMenuAdapter.getItem(position);
                switch (textBean.id) {
                    case 1:
                        startActivity(new Intent(requireContext(), PortraitAndIDCardsActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(requireContext(), ExtractCopyActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(requireContext(), ArticleExtractionActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(requireContext(), RemoveWatermarkFromLinkActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(requireContext(), ScrollingTweetsActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(requireContext(), VideoRemoveSubtitlesActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(requireContext(), VideoBackdropAddActivity.class));
                        break;
                    case 8:
                        startActivity(new Intent(requireContext(), TutorialOnTweetsActivity.class));
                        break;
                    case 10:
                        startActivity(new Intent(requireContext(), AICopyWritingActivity.class));
                        break;
                    case 11:
                        openCreate("66", false);
                        break;
                    case 12:
                        startActivity(new Intent(requireContext(), OriginalActivity.class));
                        break;
                    case 13:
                        startActivity(new Intent(requireContext(), VideoCutActivity.class));
                        break;
                    case 14:
                        startActivity(new Intent(requireContext(), VideoCompressionActivity.class));
                        break;
                    case 15:
                        Intent intent = new Intent(getActivity(), NovelFilmActivity.class);
                        intent.putExtra("key", 1);
                        startActivity(intent);
                        break;
                    case 16:
                        startActivity(new Intent(requireContext(), PictureGridCutActivity.class));
                        break;
                    case 9:
                        startActivity(new Intent(requireContext(), CheckWordsActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Routes a grid tap by the item's id after logging its title. Id 4 opens the teleprompter home
     * when AppConfig enables it and GraphicPictureActivity otherwise. Any other id does nothing.
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.log(menuAdapter.getItem(position).title);
        int id = menuAdapter.getItem(position).id;
        switch (id) {
            case 1:
                startActivity(new Intent(requireActivity(), MontageTweetActivity2.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), MarketTweetActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), GalleryFilmActivity2.class));
                break;
            case 4:
                if (AppConfig.getInstance().shouldShowTeleprompter()) {
                    TeleprompterStarterKt.startTeleprompterHomeActivity(requireActivity());
                } else {
                    startActivity(new Intent(requireContext(), GraphicPictureActivity.class));
                }
                break;
        }
    }

    /**
     * The adapter starts with no items, and onResume supplies DataManager's home menu. In four
     * columns, 8 items fill two rows.
     */
    private void initMenu() {
        menuAdapter = new ImageTextRVAdapter(R.layout.item_home_menu);
        menuAdapter.setOnItemClickListener(this::onMenuItemClick);
        mMenuRv.setAdapter(menuAdapter);
        mMenuRv.setLayoutManager(new GridLayoutManager(requireContext(), 4));
    }

    /**
     * Looks up the creation settings stored under key and passes their title, promptId, the plate
     * flag and the creators list to Create2Activity. getSortInfo must return an entry for key,
     * because its fields are read directly. The lists are cast to Serializable, so their runtime
     * type must implement it or the cast throws.
     */
    private void openCreate(String key, boolean isShowPlate) {
        Intent intent = new Intent();
        SortInfo sortInfo = ExampleDataManager.getInstance().getSortInfo(key);
        intent.setClass(getActivity(), Create2Activity.class);
        intent.putExtra("title", sortInfo.title);
        intent.putExtra("promptId", sortInfo.promptId);
        intent.putExtra("isShowPlate", isShowPlate);
        intent.putExtra("creaters", (Serializable) sortInfo.creaters);
        List<ExampleBean> list = sortInfo.example;
        // The examples extra is added only when the list is non-null, so Create2Activity may
        // receive no examples extra at all.
        if (list != null) {
            intent.putExtra("examples", (Serializable) list);
        }

        // Before the screen opens, an analytics event is sent with a home-page label and the
        // entry's title.
        UmengUtil.enterEvent("首页", sortInfo.title);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params on the root element are not
        // resolved against container.
        View view = inflater.inflate(R.layout.fragment_home_jane, null);

        // Binding must come before setupViews, because every setup step reads the bound fields.
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        setupViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.cyranor.camera.utils.ViewExtKt.loge("onResume", "刷新页面");
        if (menuAdapter != null) {
            menuAdapter.setList(DataManager.getInstance().getHomeMenu());
        }
    }

    @OnClick({R.id.declaration_dialog_iv, R.id.second_creation_iv, R.id.home_title_iv, R.id.cartoon_tweet_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cartoon_tweet_iv:
                startActivity(new Intent(requireActivity(), CartoonTweetActivity.class));
                break;
            case R.id.declaration_dialog_iv:
            case R.id.home_title_iv:
                AgreementDialogs.showDeclaration(requireActivity());
                break;
            case R.id.second_creation_iv:
                startActivity(new Intent(requireContext(), VideoSecondCreationActivity.class));
                break;
        }
    }
}
