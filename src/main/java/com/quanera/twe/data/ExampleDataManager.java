package com.quanera.twe.data;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.MaterialTypeBean;
import com.quanera.twe.network.bean.SortInfo;
import com.quanera.twe.network.bean.VideoTextExampleBean;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.util.log.LogUtil;

/**
 * The example data the app ships (asset {@value #ASSET}): the writing categories opened in the
 * AI writing screen by key (SortInfo: title, prompt id, creator roles, examples), sample tweet
 * texts and the material kinds; read once, on first use. The common materials are the ones
 * MaterialRepository last loaded from the server.
 */
public class ExampleDataManager {

    public static final String ASSET = "example_data.json";

    private static final ExampleDataManager INSTANCE = new ExampleDataManager();

    private Map<String, SortInfo> sortInfos;
    private List<VideoTextExampleBean> examples;
    private List<MaterialTypeBean> materialTypes;
    private List<DBMaterialBean> materials = new ArrayList<>();

    private ExampleDataManager() {
    }

    public static ExampleDataManager getInstance() {
        return INSTANCE;
    }

    /** The writing category stored under key (e.g. "66" 爆款标题), or null for an unknown key. */
    public SortInfo getSortInfo(String key) {
        load();
        return sortInfos.get(key);
    }

    /** The sample tweet texts. */
    public List<VideoTextExampleBean> getExamples() {
        load();
        return examples;
    }

    /** Same as {@link #getExamples()}. */
    public List<VideoTextExampleBean> getExampleList() {
        return getExamples();
    }

    public List<MaterialTypeBean> getMaterialTypes() {
        load();
        return materialTypes;
    }

    /** The common video materials last loaded; a new list each call, the beans shared. */
    public List<DBMaterialBean> getMaterials() {
        synchronized (this) {
            return new ArrayList<>(materials);
        }
    }

    synchronized void setMaterials(List<DBMaterialBean> list) {
        materials = new ArrayList<>(list);
    }

    private synchronized void load() {
        if (sortInfos != null) {
            return;
        }
        sortInfos = new HashMap<>();
        examples = new ArrayList<>();
        materialTypes = new ArrayList<>();
        Context context = BaseApplication.getInstance2();
        String text = context == null ? null : FileUtil.readJson(context, ASSET);
        if (text == null || text.isEmpty()) {
            LogUtil.e("no example data: " + ASSET);
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            Map<String, SortInfo> infos = GsonUtils.buildGson().fromJson(root.get("sortInfos"),
                    new TypeToken<Map<String, SortInfo>>() {
                    }.getType());
            if (infos != null) {
                sortInfos.putAll(infos);
            }
            List<VideoTextExampleBean> exampleList = GsonUtils.buildGson().fromJson(root.get("examples"),
                    new TypeToken<List<VideoTextExampleBean>>() {
                    }.getType());
            if (exampleList != null) {
                examples.addAll(exampleList);
            }
            List<MaterialTypeBean> types = GsonUtils.buildGson().fromJson(root.get("materialTypes"),
                    new TypeToken<List<MaterialTypeBean>>() {
                    }.getType());
            if (types != null) {
                materialTypes.addAll(types);
            }
        } catch (RuntimeException e) {
            LogUtil.e("example data: " + e.getMessage());
        }
    }
}
