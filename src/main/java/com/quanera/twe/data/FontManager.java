package com.quanera.twe.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetListBean;
import com.quanera.twe.network.bean.FontBean;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;

import java.util.List;

import common.util.log.LogUtil;

/**
 * The subtitle fonts: the list the app's server offers ("font_list", kept in the settings under
 * "font_list" once loaded), the font chosen for subtitles (the list entry at
 * CommonSetting.getSrtPosition(), {@value #DEFAULT_FONT_NAME} until a list is known), and font
 * downloads into CommonConfig.getFontPath().
 */
public class FontManager {

    public static final String API_FONT_LIST = "font_list";
    public static final String DEFAULT_FONT_NAME = "思源黑体";
    private static final String KEY_FONT_LIST = "font_list";

    private static final FontManager INSTANCE = new FontManager();

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /** The name of the font chosen for subtitles, as the server knows it. */
    public String getFontName() {
        List<FontBean> fonts = savedFonts();
        int position = CommonSetting.instance().getSrtPosition();
        if (fonts != null && position >= 0 && position < fonts.size()
                && StringUtil.isNotEmpty(fonts.get(position).getFontName())) {
            return fonts.get(position).getFontName();
        }
        return DEFAULT_FONT_NAME;
    }

    /** The subtitle font of a locally made video; same as {@link #getFontName()}. */
    public String getSubtitle() {
        return getFontName();
    }

    /** Same as {@link #getFontName()}. */
    public String getSubtitleFont() {
        return getFontName();
    }

    /** Loads the font list; a list answered with code 200 is also kept for {@link #getFontName()}. */
    public void loadFontList(Context context, DataCallback<BaseNetListBean<FontBean>> callback) {
        HttpClient.post(context, API_FONT_LIST, "{}", new NetCallback() {
            @Override
            public void onSuccess(String result) {
                BaseNetListBean<FontBean> bean;
                try {
                    bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetListBean<FontBean>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    callback.onError("数据解析失败");
                    return;
                }
                if (bean != null && bean.getCode() == 200 && bean.getData() != null && bean.getData().getRecord() != null) {
                    SPUtils.put(KEY_FONT_LIST, GsonUtils.beanToJson(bean.getData().getRecord()));
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String message) {
                callback.onError(message);
            }
        });
    }

    /** Downloads a font file as CommonConfig.getFontPath() + fileName. */
    public void downloadFont(String url, String fileName, DownloadCallbacks.DownloadListener listener) {
        DownloadManager.getInstance().download(url, CommonConfig.getFontPath(), fileName, listener);
    }

    private List<FontBean> savedFonts() {
        String json = String.valueOf(SPUtils.get(KEY_FONT_LIST, ""));
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return GsonUtils.jsonToList(json, FontBean.class);
        } catch (RuntimeException e) {
            LogUtil.e("font list: " + e.getMessage());
            return null;
        }
    }
}
