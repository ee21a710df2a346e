package com.quanera.twe.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The common video materials offered when making a tweet video, from the app's server
 * ("materials" of type "video"); the last list loaded is also kept in {@link ExampleDataManager}.
 * A material's file is downloaded by the screen that uses it. The five load names are the ones
 * the screens use; they do the same.
 */
public class MaterialRepository {

    public static final String API_MATERIALS = "materials";

    private static final MaterialRepository INSTANCE = new MaterialRepository();

    private MaterialRepository() {
    }

    public static MaterialRepository getInstance() {
        return INSTANCE;
    }

    public void loadCommonMaterials(Context context, DataCallback<List<DBMaterialBean>> callback) {
        HttpClient.post(context, API_MATERIALS, "{\"type\":\"video\"}", new NetCallback() {
            @Override
            public void onSuccess(String result) {
                BaseNetBean<List<DBMaterialBean>> bean;
                try {
                    bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<List<DBMaterialBean>>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    callback.onError("数据解析失败");
                    return;
                }
                if (bean == null || bean.getCode() != 200 || bean.getData() == null || bean.getData().isEmpty()) {
                    callback.onError(bean == null ? "数据解析失败" : "没有可用的素材");
                    return;
                }
                ExampleDataManager.getInstance().setMaterials(bean.getData());
                callback.onSuccess(new ArrayList<>(bean.getData()));
            }

            @Override
            public void onFailed(String message) {
                callback.onError(message);
            }
        });
    }

    public void loadCommonVideos(Context context, DataCallback<List<DBMaterialBean>> callback) {
        loadCommonMaterials(context, callback);
    }

    public void loadMaterials(Context context, DataCallback<List<DBMaterialBean>> callback) {
        loadCommonMaterials(context, callback);
    }

    public void loadVideoMaterials(Context context, DataCallback<List<DBMaterialBean>> callback) {
        loadCommonMaterials(context, callback);
    }

    public void loadDefaultMaterials(Context context, DataCallback<List<DBMaterialBean>> callback) {
        loadCommonMaterials(context, callback);
    }
}
