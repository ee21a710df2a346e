package com.quanera.twe.anchor;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetListBean2;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import common.util.log.LogUtil;

/**
 * The dubbing voices and the one chosen for speech synthesis. The voices the app's server offers
 * ("anchor_list") are kept in CommonConfig.getAnchorsFilePath() and asked for again at each
 * {@link #init()}; the chosen voice (settings "current_anchor") and the speaking speed (settings
 * "anchor_speed", 1.0 = normal) stay until changed. Until a voice is chosen the first offered
 * one is used, or {@link #DEFAULT_ANCHOR_NAME} when none is known yet, so there always is one.
 */
public final class AnchorManager {

    public static final String API_ANCHOR_LIST = "anchor_list";
    public static final String DEFAULT_ANCHOR_ID = "xiaoyun";
    public static final String DEFAULT_ANCHOR_NAME = "小云";
    public static final float DEFAULT_SPEED = 1.0f;

    private static final String KEY_CURRENT = "current_anchor";
    private static final String KEY_SPEED = "anchor_speed";

    private static final AnchorManager INSTANCE = new AnchorManager();

    private final List<AnchorData.Anchor> anchors = new ArrayList<>();
    private boolean loaded;

    private AnchorManager() {
    }

    public static AnchorManager getInstance() {
        return INSTANCE;
    }

    /** Reads the kept voice list and asks the server for the current one. */
    public static void init() {
        INSTANCE.loadSaved();
        INSTANCE.fetch(BaseApplication.getInstance2());
    }

    /** The voice chosen for synthesis; never null. */
    public AnchorData getCurrentAnchor() {
        String json = String.valueOf(SPUtils.get(KEY_CURRENT, ""));
        AnchorData data = StringUtil.isEmpty(json) ? null : GsonUtils.jsonToBean(json, AnchorData.class);
        if (data != null && data.getDetail() != null && data.getDetail().getAnchor() != null) {
            return data;
        }
        return new AnchorData(getAnchors().get(0));
    }

    /** Makes this voice the one used for synthesis. */
    public void setCurrentAnchor(AnchorData data) {
        SPUtils.put(KEY_CURRENT, data == null ? "" : GsonUtils.beanToJson(data));
    }

    /**
     * The offered voice with this name; the current voice when no offered voice has it (e.g. the
     * list has not loaded yet).
     */
    public AnchorData findByName(String name) {
        for (AnchorData.Anchor anchor : getAnchors()) {
            if (anchor.getName() != null && anchor.getName().equals(name)) {
                return new AnchorData(anchor);
            }
        }
        return getCurrentAnchor();
    }

    /** The voices the server offers, as last loaded; only the default voice before that. */
    public synchronized List<AnchorData.Anchor> getAnchors() {
        if (!loaded) {
            loadSaved();
        }
        List<AnchorData.Anchor> list = new ArrayList<>(anchors);
        if (list.isEmpty()) {
            list.add(new AnchorData.Anchor(DEFAULT_ANCHOR_ID, DEFAULT_ANCHOR_NAME));
        }
        return list;
    }

    /** The speaking speed, 1.0 being normal. */
    public float getSpeed() {
        Object value = SPUtils.get(KEY_SPEED, DEFAULT_SPEED);
        return value instanceof Float ? (Float) value : DEFAULT_SPEED;
    }

    public void setSpeed(float speed) {
        SPUtils.put(KEY_SPEED, speed);
    }

    private synchronized void loadSaved() {
        loaded = true;
        File file = new File(CommonConfig.getAnchorsFilePath());
        if (!file.exists()) {
            return;
        }
        String json;
        try {
            json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("anchors file: " + e.getMessage());
            return;
        }
        List<AnchorData.Anchor> list = GsonUtils.jsonToList(json, AnchorData.Anchor.class);
        if (!list.isEmpty()) {
            anchors.clear();
            anchors.addAll(list);
        }
    }

    private void fetch(Context context) {
        HttpClient.post(context, API_ANCHOR_LIST, "{}", new NetCallback() {
            @Override
            public void onSuccess(String result) {
                BaseNetListBean2<AnchorData.Anchor> bean;
                try {
                    bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetListBean2<AnchorData.Anchor>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    LogUtil.e("anchor list: " + e.getMessage());
                    return;
                }
                if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
                    return;
                }
                synchronized (AnchorManager.this) {
                    anchors.clear();
                    anchors.addAll(bean.getData());
                    loaded = true;
                }
                File file = new File(CommonConfig.getAnchorsFilePath());
                FileUtil.createDir(file.getParent());
                FileUtil.saveFileFromInternalStorage(file.getAbsolutePath(), GsonUtils.beanToJson(bean.getData()), false);
            }

            @Override
            public void onFailed(String message) {
                LogUtil.e("anchor list failed: " + message);
            }
        });
    }
}
