/*
 * Supplies the app's screens with their choice lists (tools, menus, ratios, colours, styles,
 * sample texts) and with catalogs fetched from the server, all from one lazily created shared
 * instance. Some getters build a new list on every call, while others fill a field once and hand
 * back that same list object on each later call. Each network loader sends a small JSON map
 * through HttpClient and parses the reply with Gson into a BaseNetBean or BaseNetListBean2
 * wrapper. Most loaders keep the parsed data in a field, answer later calls from it, and report
 * through a DataCallback. Material queries pass through to ExampleDataManager, and the last group
 * of methods are alternate names that forward to the loaders and lists above.
 */
package com.quanera.twe.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.contract.ActionCallbacks;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.AICopyWritingStyleScaleExample;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.BaseNetListBean2;
import com.quanera.twe.network.bean.CreativeAvatarStyleBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.HomeExampleResult;
import com.quanera.twe.network.bean.MakeMoneyStrategyBean;
import com.quanera.twe.network.bean.MaterialTypeBean;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.network.bean.PortraitAndIDCardsResult;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoTextExampleBean;
import com.quanera.twe.network.bean.VideoVfxTypeBeans;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局数据管理类
 */
public class DataManager implements ActionCallbacks {

    /**
     * Created on first use by getInstance. The constructor is private, so that method is the only
     * way to obtain an instance.
     */
    private static DataManager instance;

    public static String TAG = "DataManager";




    /**
     * These lists start empty and are filled the first time their getter runs. Each getter tests
     * isEmpty, so the entries are added only once unless the list is emptied again. The getter
     * returns the field itself, so a caller that adds to or removes from the returned list changes
     * what every later caller receives.
     */
    private List<TextBean> homeMenuList = new ArrayList<>();
    private List<TextBean> hotToolList = new ArrayList<>();
    private List<TextBean> homeHotList = new ArrayList<>();
    private List<MakeMoneyStrategyBean> makeMoneyStrategies = new ArrayList<>();
    private List<TextBean> textToolList = new ArrayList<>();
    private List<TextBean> coverToolList = new ArrayList<>();
    private List<TextBean> videoToolList = new ArrayList<>();
    private List<TextBean> audioToolList = new ArrayList<>();
    private List<TextBean> postTypeList = new ArrayList<>();
    private List<TextBean> femaleCharacterList = new ArrayList<>();


    /**
     * Caches for data loaded from the server. An empty list, or null for the two single-object
     * fields below, makes the matching load method send a request; anything else is returned from
     * memory. portraitCards is filled by loadIdCards, while portraitAndIdCards is filled by
     * loadPortraitCards.
     */
    private List<PaintingStyleBean> paintingStyles = new ArrayList<>();
    private List<PortraitAndIDCardsResult> portraitCards = new ArrayList<>();
    private List<PortraitAndIDCardsResult> portraitAndIdCards = new ArrayList<>();
    /**
     * Package-private, and written by both loadHomeExamples and loadHomeExamplesByType. It
     * therefore holds whichever of those replies was parsed last.
     */
    List<HomeExampleResult> homeExamples = new ArrayList<>();
    private List<VideoTextExampleBean> videoTextExamples = new ArrayList<>();
    /**
     * Stays null until loadCopyWritingStyleScale parses a reply whose data is non-null. Until
     * then, every call to that loader sends a new request.
     */
    private AICopyWritingStyleScaleExample copyWritingStyleScaleExample;
    /**
     * Same rule as the field above, filled by loadVfxTypes.
     */
    private VideoVfxTypeBeans vfxTypeBeans;
    /**
     * Unlike the other lists, this one starts as null, and getRatioOptions creates it on demand.
     */
    private List<TextBean> ratioList;

    private DataManager() {

    }


    /**
     * The first null test avoids taking the lock once the instance exists. The second test, inside
     * the lock, stops two threads that both saw null from each constructing their own instance.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }



    public List<TextBean> getScriptTemplates() {
        // A new list on each call, so a caller may reorder it or mark entries without affecting
        // other screens. The ids 1 to 6 follow the order in which entries are added.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "影视解说", R.mipmap.icon_ai_script1));
        list.add(new TextBean(2, "情感语录", R.mipmap.icon_ai_script2));
        list.add(new TextBean(3, "励志鸡汤", R.mipmap.icon_ai_script3));
        list.add(new TextBean(4, "带货文案", R.mipmap.icon_ai_script4));
        list.add(new TextBean(5, "讲解文案", R.mipmap.icon_ai_script5));
        list.add(new TextBean(6, "恋爱指导", R.mipmap.icon_ai_script6));
        return list;
    }

    public List<TextBean> getCoverTools() {
        // A single-entry list, cached in coverToolList after the first call.
        if (coverToolList.isEmpty()) {
            coverToolList.add(new TextBean(1, "三联封面", R.mipmap.ic_tools_slfm));
        }
        return coverToolList;
    }

    public List<TextBean> getDurationOptions() {
        // A new list on each call. Each entry pairs a spoken length with a text length at a steady
        // 300 characters per minute: 1 minute is about 300, 2 minutes about 600, and 3 minutes or
        // more is 900 or more. Id 1 has no limit.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "不限", "不限"));
        list.add(new TextBean(2, "1分钟左右", "300字左右"));
        list.add(new TextBean(3, "2分钟左右", "600字左右"));
        list.add(new TextBean(4, "3分钟以上", "900字以上"));
        return list;
    }

    public List<TextBean> getHotTools() {
        // Sixteen entries with ids 1 to 16 in insertion order. While the cached list is unchanged,
        // id n sits at index n - 1; for example, id 9 (敏感词检测) is at index 8.
        if (hotToolList.isEmpty()) {
            hotToolList.add(new TextBean(1, "AI写真", R.mipmap.ic_hot_tools_01));
            hotToolList.add(new TextBean(2, "文案提取", R.mipmap.ic_hot_tools_02));
            hotToolList.add(new TextBean(3, "文章提取", R.mipmap.ic_hot_tools_03));
            hotToolList.add(new TextBean(4, "去水印", R.mipmap.ic_hot_tools_04));
            hotToolList.add(new TextBean(5, "滚动推文", R.mipmap.ic_hot_tools_05));
            hotToolList.add(new TextBean(6, "视频去字幕", R.mipmap.ic_hot_tools_06));
            hotToolList.add(new TextBean(7, "视频加背景", R.mipmap.ic_hot_tools_07));
            hotToolList.add(new TextBean(8, "推文教程", R.mipmap.ic_hot_tools_08));
            hotToolList.add(new TextBean(9, "敏感词检测", R.mipmap.ic_hot_tools_09));
            hotToolList.add(new TextBean(10, "故事创作", R.mipmap.ic_hot_tools_10));
            hotToolList.add(new TextBean(11, "爆款标题", R.mipmap.ic_hot_tools_11));
            hotToolList.add(new TextBean(12, "AI伪原创", R.mipmap.ic_hot_tools_12));
            hotToolList.add(new TextBean(13, "视频裁剪", R.mipmap.ic_hot_tools_13));
            hotToolList.add(new TextBean(14, "视频压缩", R.mipmap.ic_hot_tools_14));
            hotToolList.add(new TextBean(15, "表情包推文", R.mipmap.ic_hot_tools_15));
            hotToolList.add(new TextBean(16, "图片裁剪", R.mipmap.ic_hot_tools_16));
        }
        return hotToolList;
    }

    public List<TextBean> getPostTypes() {
        // Four tweet kinds with ids 1 to 4, cached after the first call.
        if (postTypeList.isEmpty()) {
            postTypeList.add(new TextBean(1, "表情包推文", R.mipmap.ic_tools_bqbtw));
            postTypeList.add(new TextBean(2, "聊天推文", R.mipmap.ic_tools_lttw));
            postTypeList.add(new TextBean(3, "滚动推文", R.mipmap.ic_tools_gdtw));
            postTypeList.add(new TextBean(4, "图文推文", R.mipmap.ic_tools_twtw));
        }
        return postTypeList;
    }

    public List<TextBean> getHomeMenu() {
        // The fourth entry always has id 4, but its label and icon depend on AppConfig's
        // teleprompter flag at the time the list is filled. Code that switches on id 4 must read
        // the label to tell 提词器 from 图文推文. Because the list is returned from the cache afterwards,
        // the flag is read again only if the list becomes empty.
        if (homeMenuList.isEmpty()) {
            homeMenuList.add(new TextBean(1, "混剪推文", R.mipmap.ic_home_menu_01));
            homeMenuList.add(new TextBean(2, "营销推文", R.mipmap.ic_home_menu_02));
            homeMenuList.add(new TextBean(3, "图文成片", R.mipmap.ic_home_menu_03));
            if (AppConfig.getInstance().isTeleprompterEnabled()){
                homeMenuList.add(new TextBean(4, "提词器", R.mipmap.ic_home_menu_04));
            } else {
                homeMenuList.add(new TextBean(4, "图文推文", R.mipmap.ic_home_menu_twtw));
            }
        }
        return homeMenuList;
    }


    public List<TextBean> getRatioOptions() {
        // Rebuilt when the field is null or empty; otherwise the same list is returned. Each entry
        // carries its aspect as width divided by height: 9:16 gives 720 / 1280 = 0.5625, and 16:9
        // gives 1280 / 720 ≈ 1.778.
        if (ratioList != null && !ratioList.isEmpty()) {
            return ratioList;
        }
        ratioList = new ArrayList<>();
        // Ids 1 and 4 match the ids the same ratios have in getRatioOptionsFull and
        // getSquareRatioOptions, so an id names the same ratio in all three lists.
        ratioList.add(new TextBean(1, "9:16", R.drawable.shape_video_radio1, 0.5625f, "720x1280"));
        ratioList.add(new TextBean(4, "16:9", R.drawable.shape_video_radio2, 16f / 9f, "1280x720"));
        return ratioList;
    }


    public void loadPaintingStyles(final DataCallback<List<PaintingStyleBean>> callback) {
        // Only an empty cache triggers a request. After a successful load, later calls skip the
        // network and are answered straight away.
        if (paintingStyles.isEmpty()) {
            HashMap<String, Object> map = new HashMap<>();
            // The body becomes {"appid":"aitwe","content":"tuiWenImgStyle"}.
            // loadCopyWritingStyleScale and loadVfxTypes send the same "1197" request code, and
            // they differ only in the content value and in the type parsed from the reply.
            map.put("appid", "aitwe");
            map.put("content", "tuiWenImgStyle");
            HttpClient.postJson(BaseApplication.getInstance2(), "1197", GsonUtils.beanToJson(map), new NetCallback() {

                @Override
                public void onSuccess(String result) {
                    // The anonymous TypeToken subclass keeps the full generic type, including the
                    // list's element type, so Gson can build PaintingStyleBean objects rather than
                    // untyped maps.
                    BaseNetBean<List<PaintingStyleBean>> paintingTypes = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<List<PaintingStyleBean>>>() {
                    }.getType());
                    if (callback != null) {
                        paintingStyles = paintingTypes.getData();
                        callback.onSuccess(paintingTypes.getData());
                    }

                }

                // On failure the cache stays empty, so the next call sends the request again. The
                // text HttpClient reports is passed unchanged to onError.
                @Override
                public void onFailed(String result) {
                    if (callback != null) {
                        callback.onError(result);
                    }
                }
            });
        } else {
            // On a cache hit the callback runs before this method returns. On the network path it
            // runs later, from inside HttpClient's callback.
            if (callback != null) {
                callback.onSuccess(paintingStyles);
            }
        }
    }

    public void loadCopyWritingStyleScale(final DataCallback<AICopyWritingStyleScaleExample> callback) {
        // A null field means nothing has been loaded yet. Unlike loadPaintingStyles, the request
        // body carries no appid, only the content key.
        if (copyWritingStyleScaleExample == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("content", "twToImgStyle");
            HttpClient.postJson(BaseApplication.getInstance2(), "1197", GsonUtils.beanToJson(map), new NetCallback() {
                @Override
                public void onSuccess(String result) {
                    BaseNetBean<AICopyWritingStyleScaleExample> bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<AICopyWritingStyleScaleExample>>() {
                    }.getType());

                    // The field is set before the callback runs, so a callback that calls this
                    // loader again receives the cached object without a second request.
                    copyWritingStyleScaleExample = bean.getData();
                    if (callback != null) {
                        callback.onSuccess(copyWritingStyleScaleExample);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(copyWritingStyleScaleExample);
            }
        }
    }

    /**
     * 背景风格
     *
     * @return
     */
    public List<TextBean> getBackgroundStyles() {
        // Six named styles with ids 1 to 6. They use the same bg_setting_1 to bg_setting_6 icons
        // as the entries with ids 1 to 6 in getBackgroundPresets. A new list is built on each
        // call.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "毛毡", R.mipmap.bg_setting_1));
        list.add(new TextBean(2, "粘土", R.mipmap.bg_setting_2));
        list.add(new TextBean(3, "积木", R.mipmap.bg_setting_3));
        list.add(new TextBean(4, "美漫", R.mipmap.bg_setting_4));
        list.add(new TextBean(5, "工笔画", R.mipmap.bg_setting_5));
        list.add(new TextBean(6, "水彩画", R.mipmap.bg_setting_6));
        return list;
    }

    /**
     * 首页热门工具
     *
     * @return
     */
    public List<TextBean> getHomeHotTools() {
        if (homeHotList.isEmpty()) {
            // Ids start at 2, so the id cannot be used as an index into this list.
            homeHotList.add(new TextBean(2, "营销视频", R.mipmap.home_hot_yxsp));
            homeHotList.add(new TextBean(3, "文案提取", R.mipmap.home_hot_watq));
            homeHotList.add(new TextBean(4, "去水印", R.mipmap.home_hot_qsy));
            homeHotList.add(new TextBean(5, "去字幕", R.mipmap.home_hot_qzm));
            homeHotList.add(new TextBean(6, "故事创作", R.mipmap.home_hot_gscz));
            homeHotList.add(new TextBean(7, "剧本改编", R.mipmap.home_hot_jbgb));
            homeHotList.add(new TextBean(8, "文章提取", R.mipmap.home_hot_sfwztq));
            // The teleprompter entry is added only if AppConfig allows it when the list is filled.
            // Without it, the ids run 2 to 8 and then jump straight to 10.
            if (AppConfig.getInstance().isTeleprompterEnabled()) {
                homeHotList.add(new TextBean(9, "提词器", R.mipmap.ic_home_menu_04));
            }
            homeHotList.add(new TextBean(10, "视频背景", R.mipmap.home_hot_spbj));
        }
        return homeHotList;
    }


    /**
     * 颜色
     *
     * @return
     */
    public List<TextBean> getColorOptions() {
        // Holds 120 hex colour strings in ten blocks of twelve, matching the blank-line groups
        // below. The first block runs from white to black. The first column of the later blocks
        // grows lighter block by block, from #153649 to #D2EDFE. The entry in block r and column c
        // (both counted from 0) sits at index 12 * r + c; for example, #000000 is at 11 and
        // #D2EDFE at 108.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean("#ffffff"));
        list.add(new TextBean("#EBEBEB"));
        list.add(new TextBean("#D6D6D6"));
        list.add(new TextBean("#C2C2C2"));
        list.add(new TextBean("#ADADAD"));
        list.add(new TextBean("#989898"));
        list.add(new TextBean("#858585"));
        list.add(new TextBean("#5C5C5C"));
        list.add(new TextBean("#474747"));
        list.add(new TextBean("#3D3D3D"));
        list.add(new TextBean("#333333"));
        list.add(new TextBean("#000000"));

        list.add(new TextBean("#153649"));
        list.add(new TextBean("#081C4F"));
        list.add(new TextBean("#160A4A"));
        list.add(new TextBean("#290837"));
        list.add(new TextBean("#34091A"));
        list.add(new TextBean("#541108"));
        list.add(new TextBean("#532108"));
        list.add(new TextBean("#52350D"));
        list.add(new TextBean("#533E0F"));
        list.add(new TextBean("#646019"));
        list.add(new TextBean("#505618"));
        list.add(new TextBean("#2B3D17"));

        list.add(new TextBean("#1E4B60"));
        list.add(new TextBean("#122E77"));
        list.add(new TextBean("#160A4A"));
        list.add(new TextBean("#3B1351"));
        list.add(new TextBean("#4D1629"));
        list.add(new TextBean("#771E0C"));
        list.add(new TextBean("#6E2E0E"));
        list.add(new TextBean("#724C1D"));
        list.add(new TextBean("#725919"));
        list.add(new TextBean("#8A8529"));
        list.add(new TextBean("#717626"));
        list.add(new TextBean("#3E5624"));

        list.add(new TextBean("#2F6C8B"));
        list.add(new TextBean("#1941A3"));
        list.add(new TextBean("#270B72"));
        list.add(new TextBean("#591D75"));
        list.add(new TextBean("#6C223D"));
        list.add(new TextBean("#A62C15"));
        list.add(new TextBean("#9F431A"));
        list.add(new TextBean("#A06B25"));
        list.add(new TextBean("#9E7B27"));
        list.add(new TextBean("#C0BD3C"));
        list.add(new TextBean("#9AA338"));
        list.add(new TextBean("#597A33"));

        list.add(new TextBean("#3E89B0"));
        list.add(new TextBean("#2351CB"));
        list.add(new TextBean("#331B8B"));
        list.add(new TextBean("#702896"));
        list.add(new TextBean("#8A2F4E"));
        list.add(new TextBean("#CF3920"));
        list.add(new TextBean("#C95A25"));
        list.add(new TextBean("#C6842E"));
        list.add(new TextBean("#C99E35"));
        list.add(new TextBean("#F2EC4E"));
        list.add(new TextBean("#C2CE46"));
        list.add(new TextBean("#749A45"));

        list.add(new TextBean("#489BD1"));
        list.add(new TextBean("#295FF3"));
        list.add(new TextBean("#4824AC"));
        list.add(new TextBean("#8635AF"));
        list.add(new TextBean("#AC3A5C"));
        list.add(new TextBean("#EB512F"));
        list.add(new TextBean("#ED7330"));
        list.add(new TextBean("#F0AD3C"));
        list.add(new TextBean("#F4C946"));
        list.add(new TextBean("#FDFB68"));
        list.add(new TextBean("#DCEB5E"));
        list.add(new TextBean("#86BA55"));

        list.add(new TextBean("#5AC4F4"));
        list.add(new TextBean("#5084F4"));
        list.add(new TextBean("#5833E2"));
        list.add(new TextBean("#AB44E8"));
        list.add(new TextBean("#D54A7B"));
        list.add(new TextBean("#EB6A57"));
        list.add(new TextBean("#EE8D58"));
        list.add(new TextBean("#F2B857"));
        list.add(new TextBean("#F5CB5B"));
        list.add(new TextBean("#FDF77F"));
        list.add(new TextBean("#E5EC78"));
        list.add(new TextBean("#A3D16F"));

        list.add(new TextBean("#78D2F5"));
        list.add(new TextBean("#7FA3F9"));
        list.add(new TextBean("#7E4FF3"));
        list.add(new TextBean("#C35FF3"));
        list.add(new TextBean("#DE789D"));
        list.add(new TextBean("#EE9088"));
        list.add(new TextBean("#F2A885"));
        list.add(new TextBean("#F8C985"));
        list.add(new TextBean("#F9DA87"));
        list.add(new TextBean("#FEFA9F"));
        list.add(new TextBean("#ECF09C"));
        list.add(new TextBean("#B6DA90"));

        list.add(new TextBean("#A3DFF9"));
        list.add(new TextBean("#ADC4FA"));
        list.add(new TextBean("#AC8DF4"));
        list.add(new TextBean("#D593F7"));
        list.add(new TextBean("#E8A7BF"));
        list.add(new TextBean("#F4B8B0"));
        list.add(new TextBean("#F5C7B0"));
        list.add(new TextBean("#F8DBAF"));
        list.add(new TextBean("#F8E3AE"));
        list.add(new TextBean("#FEFCC1"));
        list.add(new TextBean("#F1F4BD"));
        list.add(new TextBean("#D2E8BA"));

        list.add(new TextBean("#D2EDFE"));
        list.add(new TextBean("#D5E0FC"));
        list.add(new TextBean("#D5C7FA"));
        list.add(new TextBean("#EBCBFC"));
        list.add(new TextBean("#F3D5DF"));
        list.add(new TextBean("#F9DCD8"));
        list.add(new TextBean("#FAE4D7"));
        list.add(new TextBean("#FBECD5"));
        list.add(new TextBean("#FCF2D7"));
        list.add(new TextBean("#FCFDDE"));
        list.add(new TextBean("#F5F8DB"));
        list.add(new TextBean("#DFEDD6"));
        return list;
    }


    @Deprecated
    public void loadHomeExamples(final DataCallback<List<HomeExampleResult>> callback) {
        if (homeExamples.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "v2");
            // The request code "1184" and the values "v2" and "8" are sent as they stand; this is
            // the only loader that uses them.
            map.put("cat_id", "8");
            HttpClient.postJson(BaseApplication.getInstance2(), "1184", GsonUtils.beanToJson(map), new NetCallback() {
                @Override
                public void onSuccess(String result) {

                    BaseNetListBean2<HomeExampleResult> allBeanList = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetListBean2<HomeExampleResult>>() {
                    }.getType());


                    homeExamples = allBeanList.getData();
                    if (callback != null) {
                        // Unlike the loaders that call the callback directly, this one hands it to
                        // post, which comes from the ActionCallbacks interface this class
                        // implements.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(homeExamples);
                            }
                        });

                    }

                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(homeExamples);
            }
        }
    }


    public List<TextBean> getFemaleCharacters() {

        // Ten entries with ids 1 to 10, cached after the first call.
        if (femaleCharacterList.isEmpty()) {
            femaleCharacterList.add(new TextBean(1, "艾琪", "四川女生，泼辣热情"));
            femaleCharacterList.add(new TextBean(2, "艾琪", "四川女生，泼辣热情"));
            femaleCharacterList.add(new TextBean(3, "艾琪", "四川女生，泼辣热情"));
            femaleCharacterList.add(new TextBean(4, "艾琪", "四川女生，泼辣热情"));
            femaleCharacterList.add(new TextBean(5, "艾琪", "四川女生，泼辣热情"));
            femaleCharacterList.add(new TextBean(6, "艾琪", "四川女生，泼辣热情"));
            femaleCharacterList.add(new TextBean(7, "艾琪", "四川女生，泼辣热情"));
            femaleCharacterList.add(new TextBean(8, "艾琪", "四川女生，泼辣热情"));
            femaleCharacterList.add(new TextBean(9, "艾琪", "四川女生，泼辣热情"));
            femaleCharacterList.add(new TextBean(10, "艾琪", "四川女生，泼辣热情"));
        }
        return femaleCharacterList;
    }


    public void loadPortraitCards(final DataCallback<List<PortraitAndIDCardsResult>> callback) {
        // Checks and fills portraitAndIdCards, not portraitCards. The request sends only the
        // appid, under code "1202".
        if (portraitAndIdCards.isEmpty()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("appid", "aitwe");
            HttpClient.postJson(BaseApplication.getInstance2(), "1202",
                    GsonUtils.beanToJson(map),// 请求参数,将map转换成json字符串提交
                    new NetCallback() {

                        @Override
                        public void onSuccess(String result) {
                            // result为请求网络返回的数据,是字符串形式
                            BaseNetBean<List<PortraitAndIDCardsResult>> paintingTypes = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<List<PortraitAndIDCardsResult>>>() {
                            }.getType());
                            // Gson returns null for a null or empty reply. In that case the method
                            // returns here, and the callback gets neither onSuccess nor onError.
                            if (paintingTypes == null) {
                                return;
                            }
                            if (callback != null) {
                                portraitAndIdCards = paintingTypes.getData();
                                callback.onSuccess(portraitAndIdCards);
                            }

                        }

                        @Override
                        public void onFailed(String result) {
                            if (callback != null) {
                                callback.onError(result);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onSuccess(portraitAndIdCards);
            }
        }

    }

    public void loadMakeMoneyStrategies(final DataCallback<List<MakeMoneyStrategyBean>> callback) {
        // Follows the same request, parse and cache steps as loadPortraitCards, but with code
        // "1206" and MakeMoneyStrategyBean data held in makeMoneyStrategies.
        if (makeMoneyStrategies.isEmpty()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("appid", "aitwe");
            HttpClient.postJson(BaseApplication.getInstance2(), "1206",
                    GsonUtils.beanToJson(map),// 请求参数,将map转换成json字符串提交
                    new NetCallback() {

                        @Override
                        public void onSuccess(String result) {
                            // result为请求网络返回的数据,是字符串形式
                            BaseNetBean<List<MakeMoneyStrategyBean>> paintingTypes = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<List<MakeMoneyStrategyBean>>>() {
                            }.getType());
                            // A null parse result from an empty reply ends the handler without any
                            // callback. The cache stays empty, so the next call sends the request
                            // again.
                            if (paintingTypes == null) {
                                return;
                            }
                            if (callback != null) {
                                makeMoneyStrategies = paintingTypes.getData();
                                callback.onSuccess(paintingTypes.getData());
                            }

                        }

                        @Override
                        public void onFailed(String result) {
                            if (callback != null) {
                                callback.onError(result);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onSuccess(makeMoneyStrategies);
            }
        }

    }

    public void loadVfxTypes(final DataCallback<VideoVfxTypeBeans> callback) {


        // The cache is a single object, so the only test is for null. There is no empty-list test
        // as in the list loaders.
        if (vfxTypeBeans == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("content", "videoVfxType");
            HttpClient.postJson(BaseApplication.getInstance2(), "1197", GsonUtils.beanToJson(map), new NetCallback() {
                @Override
                public void onSuccess(String result) {
                    // result为请求网络返回的数据,是字符串形式
                    BaseNetBean<VideoVfxTypeBeans> bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<VideoVfxTypeBeans>>() {
                    }.getType());
                    // If the reply's data is null, the field stays null, and the next call sends
                    // the request again.
                    vfxTypeBeans = bean.getData();
                    if (callback != null) {
                        callback.onSuccess(vfxTypeBeans);
                    }

                }

                @Override
                public void onFailed(String result) {
                    if (callback != null) {
                        callback.onError(result);
                    }
                }
            });

        } else {
            if (callback != null) {
                callback.onSuccess(vfxTypeBeans);
            }
        }
    }

    /**
     * 示例故事文案
     *
     * @return
     */
    public List<TextBean> getStoryTexts() {
        // Five sample passages with ids 1 to 5, each with an empty second text. A new list is
        // built on each call.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "我用五年的时间，从傅思安的女朋友变成了他的妻子，可是他不爱我。", ""));
        list.add(new TextBean(2, "我心存侥幸，以为自己总能感动他，却没料到，他的变心比真心来得更快。公开、明目张胆的偏心……我没能拥有的一切，都被傅思安给了那个女孩，他甚至允许，那个女孩在所有人面前欺辱我。但他不知道，攻略失败的我，就快死了。", ""));
        list.add(new TextBean(3, "傅思安像往常一样没有回来，我躺在床上，睁着眼，看着黑漆漆的夜像雾一样笼罩着这座华丽但空荡的别墅。五年了，我还是没能让他爱上我。", ""));
        list.add(new TextBean(4, "一股剧烈的疼痛笼罩了我，我捂住嘴角，腥甜的液体从我的手指缝里渗了出来。", ""));
        list.add(new TextBean(5, "我没有多余的时间了，如果这个月我还不能攻略下傅思安，我就会被系统制裁，得胃癌死去。然而，手机那边迟迟不回的消息，许久没有动过的枕头，所有的所有都在提醒我，我好像注定要失败了。", ""));
        return list;
    }

    public void loadHomeExamplesByType(String typeId, final DataCallback<List<HomeExampleResult>> callback) {
        // This method has no cache check, so every call sends a "1210" request with the given
        // type_id and the fixed curr_version "1".
        Map<String, Object> map = new HashMap<>();
        map.put("appid", "aitwe");
        map.put("curr_version", "1");
        map.put("type_id", typeId);
        HttpClient.postJson(BaseApplication.getInstance2(), "1210", GsonUtils.beanToJson(map), new NetCallback() {
            @Override
            public void onSuccess(String result) {

                BaseNetListBean2<HomeExampleResult> allBeanList = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetListBean2<HomeExampleResult>>() {
                }.getType());


                final List<HomeExampleResult> examples = allBeanList.getData();
                // This overwrites the field that loadHomeExamples treats as its cache, so that
                // method then returns this type's list.
                homeExamples = examples;
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Each request hands on its own answer, whichever lands last.
                            callback.onSuccess(examples);
                        }
                    });

                }

            }
        });
    }

    public List<DBMaterialBean> getMaterialsByType(String type) {
        // A null or empty type returns the list exactly as ExampleDataManager gives it. Any other
        // type keeps only the beans whose getType() equals it exactly; for example, "2" keeps type
        // "2" but not "02" or " 2". The result is a new list, but it holds the same bean objects.
        List<DBMaterialBean> list = getAllMaterials();
        if (StringUtil.isEmpty(type)) {
            return list;
        }
        List<DBMaterialBean> result = new ArrayList<>();
        for (DBMaterialBean bean : list) {
            if (bean.getType().equals(type)) {
                result.add(bean);
            }
        }
        return result;
    }

    public List<TextBean> getTextTools() {
        // The ids are not in list order (13, 5, 2, 6, 4, 9), so look entries up by id, never by
        // position.
        if (textToolList.isEmpty()) {
            textToolList.add(new TextBean(13, "故事创作", R.mipmap.ic_tools_gscz));
            textToolList.add(new TextBean(5, "文案提取", R.mipmap.ic_tools_watq));
            textToolList.add(new TextBean(2, "AI伪原创", R.mipmap.ic_tools_wyc));
            textToolList.add(new TextBean(6, "文章内容分段", R.mipmap.ic_tools_wznrfd));
            textToolList.add(new TextBean(4, "敏感词检测", R.mipmap.ic_tools_mgcjc));
            textToolList.add(new TextBean(9, "爆款标题", R.mipmap.ic_tools_spbt));
        }
        return textToolList;
    }

    public List<MaterialTypeBean> getMaterialTypes() {
        // Comes straight from ExampleDataManager; this class keeps no copy.
        return ExampleDataManager.getInstance().getMaterialTypes();
    }


    public List<TextBean> getVideoTools() {

        // The ids skip 4, 10 and 12. Id 9 is present only if AppConfig's subtitle-removal flag was
        // on when the list was filled; without it, the list has nine entries and goes straight
        // from 8 to 11.
        if (videoToolList.isEmpty()) {
            videoToolList.add(new TextBean(1, "视频裁剪", R.mipmap.ic_tools_spcj));
            videoToolList.add(new TextBean(2, "视频拼接", R.mipmap.ic_tools_sppj2));
            videoToolList.add(new TextBean(3, "视频变速", R.mipmap.ic_tools_spbs));
            videoToolList.add(new TextBean(5, "视频格式转换", R.mipmap.ic_tools_spgszh));
            videoToolList.add(new TextBean(6, "视频去音频", R.mipmap.ic_tools_spqsy));
            videoToolList.add(new TextBean(7, "视频剪辑", R.mipmap.ic_tools_spjj));
            videoToolList.add(new TextBean(8, "去水印", R.mipmap.ic_tools_link_qsy));
            if (AppConfig.getInstance().isSubtitleRemovalEnabled()){
                videoToolList.add(new TextBean(9, "视频去字幕", R.mipmap.ic_tools_qzm));
            }
            videoToolList.add(new TextBean(11, "视频背景", R.mipmap.ic_tools_spbj));
            videoToolList.add(new TextBean(13, "视频压缩", R.mipmap.ic_tools_spys));
        }
        return videoToolList;
    }

    public List<DBMaterialBean> getAllMaterials() {
        // Returns ExampleDataManager's materials directly. getMaterialsByType starts from this
        // same list.
        return ExampleDataManager.getInstance().getMaterials();
    }

    public List<TextBean> getAlbumSources() {
        // A new list on each call, so the pre-selected state of the fourth entry is reset for
        // every screen that asks.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "使用相册图片", "选择相册中图片，支持多选", R.mipmap.icon_album_photo));
        list.add(new TextBean(2, "使用相册视频", "选择相册中视频，仅单选", R.mipmap.icon_album_video));
        list.add(new TextBean(3, "使用素材库视频", "选择素材库中视频，仅单选", R.mipmap.icon_floder2));
        TextBean textBean = new TextBean(4, "智能绘制素材", "系统自动根据文案生成画面", R.mipmap.icon_ai_camera2);
        // Only the fourth entry gets a nested TextBean and selected set to true; the other three
        // keep their constructor defaults.
        textBean.mTextBean = new TextBean();
        textBean.selected = true;
        list.add(textBean);
        return list;
    }

    public List<TextBean> getStoryCategories() {
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(11329, "民间故事", R.mipmap.ic_ai_11329, R.drawable.stoke_ai_copy_cc2bdec_cf7f6ff_r10));
        list.add(new TextBean(11330, "都市传奇", R.mipmap.ic_ai_11330, R.drawable.stoke_ai_copy_ce9bec3_cfff6f7_r10));
        list.add(new TextBean(11331, "江湖武侠", R.mipmap.ic_ai_11331, R.drawable.stoke_ai_copy_cb7d1e6_cf6fbff_r10));
        list.add(new TextBean(11332, "仙侠玄幻", R.mipmap.ic_ai_11332, R.drawable.stoke_ai_copy_cc2bdec_cf6f8ff_r10));
        list.add(new TextBean(11333, "霸道总裁", R.mipmap.ic_ai_11333, R.drawable.stoke_ai_copy_ce9bec3_cfff6f7_r10));
        list.add(new TextBean(11334, "浪漫纯爱", R.mipmap.ic_ai_11334, R.drawable.stoke_ai_copy_cc2bdec_cf7f6ff_r10));
        list.add(new TextBean(11335, "宫斗撕逼", R.mipmap.ic_ai_11335, R.drawable.stoke_ai_copy_cc2bdec_cf7f6ff_r10));
        list.add(new TextBean(11336, "穿越重生", R.mipmap.ic_ai_11336, R.drawable.stoke_ai_copy_ce9bec3_cfff6f7_r10));
        list.add(new TextBean(11337, "惊悚恐怖", R.mipmap.ic_ai_11337, R.drawable.stoke_ai_copy_cb7d1e6_cf6fbff_r10));
        list.add(new TextBean(11338, "推理悬疑", R.mipmap.ic_ai_11338, R.drawable.stoke_ai_copy_cbcc4e2_cf6f8ff_r10));
        list.add(new TextBean(11339, "科幻未来", R.mipmap.ic_ai_11339, R.drawable.stoke_ai_copy_ce9bec3_cfff6f7_r10));
        list.add(new TextBean(11340, "古风历史", R.mipmap.ic_ai_11340, R.drawable.stoke_ai_copy_cc2bdec_cf7f6ff_r10));
        list.add(new TextBean(11341, "知识教育", R.mipmap.ic_ai_11341, R.drawable.stoke_ai_copy_cb7d1e6_cf6fbff_r10));
        list.add(new TextBean(11342, "历史人文", R.mipmap.ic_ai_11342, R.drawable.stoke_ai_copy_cb7d1e6_cf6f8ff_r10));
        list.add(new TextBean(11343, "儿童故事", R.mipmap.ic_ai_11343, R.drawable.stoke_ai_copy_ce9bec3_cfff6f7_r10));
        list.add(new TextBean(11344, "风景名胜", R.mipmap.ic_ai_11344, R.drawable.stoke_ai_copy_cc2bdec_cf7f6ff_r10));
        return list;
    }

    public void loadCreativeAvatarStyles(Context context, final DataCallback<BaseNetBean<List<CreativeAvatarStyleBean>>> callback) {
        // Unlike the other loaders, this one uses postParams with the caller's Context and an
        // empty map. It has no cache and no null test. The whole BaseNetBean wrapper, not only its
        // data, is passed to onSuccess.
        HttpClient.postParams(context, "1088", new HashMap<>(), new NetCallback() {
            @Override
            public void onSuccess(String result) {
                BaseNetBean<List<CreativeAvatarStyleBean>> bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<List<CreativeAvatarStyleBean>>>() {
                }.getType());


                if (callback != null) {
                    callback.onSuccess(bean);
                }

            }
        });
    }



    public List<TextBean> getAudioFormats() {

        // Six audio format names in fixed order, in a new list on each call.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean("mp3"));
        list.add(new TextBean("aac"));
        list.add(new TextBean("wav"));
        list.add(new TextBean("flac"));
        list.add(new TextBean("m4a"));
        list.add(new TextBean("wma"));
        return list;
    }

    public List<String> buildPreviewImages(DBWorkInfo workInfo, int index){
        // The name is the index wrapped in plus signs. For example, save path "/a/b" and index 3
        // give "/a/b/+3+.jpg". The returned list holds just that one path.
        String savePath = workInfo.getSaveImagePath() + "/+" + index + "+.jpg";
        FileUtil.delFile(savePath);
        if (!FileUtil.isExist(savePath)) {
            FileUtil.copyResourceToPath(BaseApplication.getInstance2(), R.mipmap.bg_preview, savePath);
        }
        List<String> list = new ArrayList<>();
        list.add(savePath);
        return list;
    }

    public List<TextBean> getCharacterPresets() {
        // Four presets with ids 1 to 4 that share one description and differ only in the numbered
        // name. getScenePrompts calls this once for each prompt, so each prompt receives its own
        // list.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "傅思安1", "一位年轻的男人，中等身材，短发黑色，带着眼镜，穿着白色衬衫和蓝色牛仔裤"));
        list.add(new TextBean(2, "傅思安2", "一位年轻的男人，中等身材，短发黑色，带着眼镜，穿着白色衬衫和蓝色牛仔裤"));
        list.add(new TextBean(3, "傅思安3", "一位年轻的男人，中等身材，短发黑色，带着眼镜，穿着白色衬衫和蓝色牛仔裤"));
        list.add(new TextBean(4, "傅思安4", "一位年轻的男人，中等身材，短发黑色，带着眼镜，穿着白色衬衫和蓝色牛仔裤"));
        return list;
    }

    public List<TextBean> getTextStyleOptions() {
        // The ids are 1, 3 and 4, with no entry for 2, so an id cannot serve as an index.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "颜色"));
        list.add(new TextBean(3, "排列"));
        list.add(new TextBean(4, "边距"));
        return list;
    }

    public List<TextBean> getEmptyList() {
        // A new, empty, changeable list on each call, so callers may add to it without affecting
        // one another.
        List<TextBean> list = new ArrayList<>();
        return list;
    }


    public List<TextBean> getAudioTools() {

        // Two entries, cached after the first call.
        if (audioToolList.isEmpty()) {
            audioToolList.add(new TextBean(1, "视频提取音频", R.mipmap.ic_tools_yptq));
            audioToolList.add(new TextBean(2, "音频格式转换", R.mipmap.ic_tools_spzh));
        }
        return audioToolList;
    }


    public List<TextBean> getVipMenu() {
        // The numeric argument runs 0, 5, 1, 2, 7, 8 against the display order, so it cannot be
        // read as a position in the list.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean("图文成片", "图片快速生成视频", 0, R.mipmap.ic_vip_menu_1));
        list.add(new TextBean("小说漫画推文", "小说一键转视频", 5, R.mipmap.ic_vip_menu_4));
        list.add(new TextBean("视频生成", "高品质视频生成", 1, R.mipmap.ic_vip_menu_2));
        list.add(new TextBean("图片生成", "AI智能创意绘画", 2, R.mipmap.ic_vip_menu_3));
        list.add(new TextBean("视频导出", "便捷下载分享", 7, R.mipmap.ic_vip_menu_5));
        list.add(new TextBean("推文工具", "推文视频创作利器", 8, R.mipmap.ic_vip_menu_6));
        return list;
    }

    public void loadIdCards(final DataCallback<List<PortraitAndIDCardsResult>> preViewCallback) {
        // Checks and fills portraitCards under code "1203". Its counterpart loadPortraitCards uses
        // the other portrait field and code "1202".
        if (portraitCards.isEmpty()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("appid", "aitwe");
            HttpClient.postJson(BaseApplication.getInstance2(), "1203",
                    GsonUtils.beanToJson(map),// 请求参数,将map转换成json字符串提交
                    new NetCallback() {

                        @Override
                        public void onSuccess(String result) {
                            // result为请求网络返回的数据,是字符串形式
                            BaseNetBean<List<PortraitAndIDCardsResult>> paintingTypes = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<List<PortraitAndIDCardsResult>>>() {
                            }.getType());
                            // A null parse result from an empty reply returns without any
                            // callback, and the cache stays empty for the next call.
                            if (paintingTypes == null) {
                                return;
                            }
                            if (preViewCallback != null) {
                                portraitCards = paintingTypes.getData();
                                preViewCallback.onSuccess(paintingTypes.getData());
                            }

                        }

                        @Override
                        public void onFailed(String result) {
                            if (preViewCallback != null) {
                                preViewCallback.onError(result);
                            }
                        }
                    });
        } else {
            if (preViewCallback != null) {
                preViewCallback.onSuccess(portraitCards);
            }
        }

    }

    /**
     * 比例
     *
     * @return
     */
    public List<TextBean> getRatioOptionsFull() {
        // The ratios are width divided by height: 3:4 gives 768 / 1024 = 0.75, and 4:3 gives 1024
        // / 768 ≈ 1.333. Entry id 0 (自定义) carries a ratio of -1 and the resolution "*x*", which no
        // real size matches.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(0, "自定义", R.mipmap.shape_video_radio, -1f, "*x*"));
        list.add(new TextBean(1, "9:16", R.drawable.shape_video_radio1, 0.5625f, "720x1280"));
        list.add(new TextBean(4, "16:9", R.drawable.shape_video_radio2, 16f / 9f, "1280x720"));
        list.add(new TextBean(2, "1:1", R.drawable.shape_video_radio3, 1f, "720x720"));
        list.add(new TextBean(3, "3:4", R.drawable.shape_video_radio4, 0.75f, "768x1024"));
        list.add(new TextBean(5, "4:3", R.drawable.shape_video_radio5, 4f / 3f, "1024x768"));
        return list;
    }

    /**
     * 人群
     *
     * @return
     */
    public List<TextBean> getCrowdTypes() {
        // Five fixed groups with ids 1 to 5, plus an "other" entry with id -999. That id lies
        // outside the positive range, and getEmotionTypes uses the same id for its 自定义 entry.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "上班族", ""));
        list.add(new TextBean(2, "大众", ""));
        list.add(new TextBean(3, "宝妈", ""));
        list.add(new TextBean(4, "贵妇", ""));
        list.add(new TextBean(5, "学生", ""));
        list.add(new TextBean(-999, "其他群体", ""));
        return list;
    }

    /**
     * ai创作模式
     *
     * @return
     */
    public List<TextBean> getCreationModes() {
        // Ids 0 to 3, with the boolean set for the first two. getVideoMaterialSources builds the
        // same last three entries with the same values.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean("AI绘画", 0, true));
        list.add(new TextBean("视频素材", 1, true));
        list.add(new TextBean("相册视频", 2, false));
        list.add(new TextBean("相册图片", 3, false));
        return list;
    }

    /**
     * 画面提示词
     *
     * @return
     */
    public List<TextBean> getScenePrompts() {
        // Each prompt calls getCharacterPresets, so the five entries never share a character list.
        // The line text of entries 2 to 4 grows step by step toward the first sample in
        // getStoryTexts.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "画面", "台词", "提示词", getCharacterPresets()));
        list.add(new TextBean(2, "画面", "我用五年的时间", "傅思安", getCharacterPresets()));
        list.add(new TextBean(3, "画面", "我用五年的时间，从傅思安的女朋友变成了他的妻子", "傅思安，婚姻问题", getCharacterPresets()));
        list.add(new TextBean(4, "画面", "我用五年的时间，从傅思安的女朋友变成了他的妻子，可是他不爱我。", "傅思安，婚姻问题，情感纠葛", getCharacterPresets()));
        list.add(new TextBean(5, "画面", "台词", "提示词", getCharacterPresets()));
        return list;
    }

    /**
     * 风格
     *
     * @return
     */
    public List<TextBean> getEmotionTypes() {
        // Six fixed styles with ids 1 to 6. 自定义 uses -999, the same id getCrowdTypes gives its
        // "other" entry.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "幽默"));
        list.add(new TextBean(2, "惊悚"));
        list.add(new TextBean(3, "写实"));
        list.add(new TextBean(4, "离奇"));
        list.add(new TextBean(5, "激情"));
        list.add(new TextBean(6, "平实"));
        list.add(new TextBean(-999, "自定义"));
        return list;
    }

    public List<TextBean> getVideoMaterialSources() {
        // Ids 1 to 3, with the same labels and flags as the matching entries of getCreationModes,
        // in a new list on each call.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean("视频素材", 1, true));
        list.add(new TextBean("相册视频", 2, false));
        list.add(new TextBean("相册图片", 3, false));
        return list;
    }

    public List<TextBean> getVideoFormats() {
        // Five container names with ids 1 to 5 in list order.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "MP4"));
        list.add(new TextBean(2, "AVI"));
        list.add(new TextBean(3, "FLV"));
        list.add(new TextBean(4, "MOV"));
        list.add(new TextBean(5, "MPEG"));
        return list;
    }


    public void loadVideoTextExamples(String catId, final DataCallback<List<VideoTextExampleBean>> callback) {

        // There is no cache, so every call sends a "1187" request with only cat_id. Because there
        // is no null test, an empty reply reaches model.getData() on a null reference. The data
        // goes to the callback directly, not through post.
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", catId);
        HttpClient.postJson(BaseApplication.getInstance2(), "1187",
                GsonUtils.beanToJson(map),// 请求参数,将map转换成json字符串提交
                new NetCallback() {

                    @Override
                    public void onSuccess(String result) {
                        // result为请求网络返回的数据,是字符串形式

                        BaseNetListBean2<VideoTextExampleBean> model = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetListBean2<VideoTextExampleBean>>() {
                        }.getType());
                        if (callback != null) {
                            callback.onSuccess(model.getData());
                        }

                    }
                });
    }

    public List<TextBean> getBackgroundPresets() {
        // Eleven entries. The first has id -1 and reuses the bg_setting_1 icon; ids 1 to 10 each
        // use the bg_setting icon with the same number.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(-1, "", R.mipmap.bg_setting_1));
        list.add(new TextBean(1, "", R.mipmap.bg_setting_1));
        list.add(new TextBean(2, "", R.mipmap.bg_setting_2));
        list.add(new TextBean(3, "", R.mipmap.bg_setting_3));
        list.add(new TextBean(4, "", R.mipmap.bg_setting_4));
        list.add(new TextBean(5, "", R.mipmap.bg_setting_5));
        list.add(new TextBean(6, "", R.mipmap.bg_setting_6));
        list.add(new TextBean(7, "", R.mipmap.bg_setting_7));
        list.add(new TextBean(8, "", R.mipmap.bg_setting_8));
        list.add(new TextBean(9, "", R.mipmap.bg_setting_9));
        list.add(new TextBean(10, "", R.mipmap.bg_setting_10));
        return list;
    }

    public TextBean getRatioByResolution(String resolution) {
        // A null or empty resolution returns the first entry, which is 9:16. Lookup searches only
        // getRatioOptions' two entries, and a miss also falls back to 9:16. For example,
        // "1280x720" returns the 16:9 entry, while "720x720" returns 9:16. The bean returned is
        // the one held in the cached list.
        if (StringUtil.isEmpty(resolution)) {
            return getInstance().getRatioOptions().get(0);
        }
        List<TextBean> list = getInstance().getRatioOptions();
        for (TextBean ratioModel : list) {
            if (resolution.equals(ratioModel.resolution)) {
                return ratioModel;
            }
        }
        return list.get(0);

    }

    public List<TextBean> getSquareRatioOptions() {
        // The ids 1, 2 and 3 are the ones these ratios have in getRatioOptionsFull. There is no
        // landscape entry.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(1, "9:16", R.drawable.shape_video_radio1, 0.5625f, "720x1280"));
        list.add(new TextBean(2, "1:1", R.drawable.shape_video_radio3, 1f, "720x720"));
        list.add(new TextBean(3, "3:4", R.drawable.shape_video_radio4, 0.75f, "768x1024"));
        return list;
    }

    public List<TextBean> getTextEffects() {
        // Ids 0 to 2, each with the same text in both string fields.
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(0, "加装饰", "加装饰"));
        list.add(new TextBean(1, "加文字", "加文字"));
        list.add(new TextBean(2, "风格化", "风格化"));
        return list;
    }

    // The names below are other screens' names for loaders and lists above.

    /** Same as {@link #loadHomeExamplesByType(String, DataCallback)}. */
    public void getHomeExamples(String typeId, final DataCallback<List<HomeExampleResult>> callback) {
        // Because it forwards, this shares that method's missing cache and its overwrite of
        // homeExamples.
        loadHomeExamplesByType(typeId, callback);
    }

    /** Same as {@link #loadPaintingStyles(DataCallback)}. */
    public void getPaintingStyles(final DataCallback<List<PaintingStyleBean>> callback) {
        // Shares the paintingStyles cache, so a load through either name serves both.
        loadPaintingStyles(callback);
    }

    /** Same as {@link #loadCreativeAvatarStyles(Context, DataCallback)}. */
    public void loadAvatarStyles(Context context, final DataCallback<BaseNetBean<List<CreativeAvatarStyleBean>>> callback) {
        // Passes the caller's Context through unchanged.
        loadCreativeAvatarStyles(context, callback);
    }

    /** Same as {@link #loadMakeMoneyStrategies(DataCallback)}. */
    public void fetchMakeMoneyStrategies(final DataCallback<List<MakeMoneyStrategyBean>> callback) {
        // Shares the makeMoneyStrategies cache with the forwarded method.
        loadMakeMoneyStrategies(callback);
    }

    /** The material kinds of a montage tweet (ids 1-3); same as {@link #getVideoMaterialSources()}. */
    public List<TextBean> getTweetTypes() {
        // Each call yields a new list, just as the forwarded method does.
        return getVideoMaterialSources();
    }

    /** The material tabs of a picture film (ids 0-3); same as {@link #getCreationModes()}. */
    public List<TextBean> getMaterialTabs() {
        // Each call yields a new list, just as the forwarded method does.
        return getCreationModes();
    }
}
