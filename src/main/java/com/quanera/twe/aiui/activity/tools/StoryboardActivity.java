/*
 * Lists the storyboard screens passed in the Intent, with a count. Tapping a row only moves the
 * selection highlight. Generate checks that there are screens and that the user is logged in. It
 * then joins every screen's words into one narration text and posts request 1048 with voice,
 * timing, subtitle-font and ratio settings taken from shared settings. The full screen list and
 * the style id go in the same request. On a 200 response it refreshes the work list, opens
 * MainActivity on tab index 2 and finishes.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.adapter.rv.StoryboardAdapter;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.StoryboardBean;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.viewbinding.ActivityStoryboardBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The storyboard of a novel text (one row per screen with its words) before the server draws
 * each screen in the chosen painting style and narrates it into a video (API 1048, type 2).
 */
public class StoryboardActivity extends BaseVBActivity<ActivityStoryboardBinding> {

    /**
     * Never null after initView; shown in the list and also sent as contentList.
     */
    private ArrayList<StoryboardBean> storyboards;
    private String styleId;
    /**
     * Analytics label; falls back to 小说推文-分镜 when none is passed.
     */
    private String label;

    /**
     * @param text    the novel text the storyboard came from
     * @param list    the screens
     * @param styleId painting style id (null for the default style)
     * @param label   the analytics page label (null for "小说推文-分镜")
     */
    public static void start(Context context, String text, List<StoryboardBean> list, String styleId, String label) {
        Intent intent = new Intent(context, StoryboardActivity.class);
        intent.putExtra("key", text);
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied, and a null list
        // is sent as empty.
        intent.putParcelableArrayListExtra("key2", list == null ? new ArrayList<>() : new ArrayList<>(list));
        intent.putExtra("key3", styleId);
        intent.putExtra("key4", label);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        getBinding().titleBar.titleText.setText("分镜");
        // A missing list becomes empty, so submit's isEmpty check replaces null checks.
        storyboards = getIntent().getParcelableArrayListExtra("key2");
        if (storyboards == null) {
            storyboards = new ArrayList<>();
        }
        styleId = getIntent().getStringExtra("key3");
        label = getIntent().getStringExtra("key4");
        if (label == null) {
            label = "小说推文-分镜";
        }
        getBinding().tvCount.setText("共" + storyboards.size() + "个分镜");
        StoryboardAdapter adapter = new StoryboardAdapter();
        adapter.setList(storyboards);
        // Selecting a row only updates the highlight; it does not change what is submitted.
        adapter.setOnItemClickListener((a, v, position) -> adapter.setSelectedPosition(position));
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBinding().recyclerView.setAdapter(adapter);
        getBinding().tvGenerate.setOnClickListener(v -> submit());
    }

    private void submit() {
        if (storyboards.isEmpty()) {
            showToast("没有分镜内容");
            return;
        }
        // Not logged in sends the user to login without showing loading, and nothing is posted.
        if (!UserManager.getInstance().isLoggedIn()) {
            com.quanera.twe.utils.Utils.goLogin(this);
            return;
        }
        showLoading("请稍后...");
        // Screen words are joined with no separator, in list order, to form the narration text.
        StringBuilder text = new StringBuilder();
        for (StoryboardBean bean : storyboards) {
            text.append(bean.getScreenWords());
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> synthRequest = new HashMap<>();
        Map<String, Object> advance = new HashMap<>();
        Map<String, Object> fontParam = new HashMap<>();
        // bgMusic is sent only while background music is on; otherwise the key is left out.
        if (CommonSetting.instance().getIsBackgroundMusic()) {
            synthRequest.put("bgMusic", CommonSetting.instance().getBackgroundMusicPath2());
        }
        // The voice is the current anchor's id and the speed comes from AnchorManager; the other
        // voice options are fixed strings.
        synthRequest.put("anchor", AnchorManager.getInstance().getCurrentAnchor().getData().getAnchor().getId());
        synthRequest.put("isEmotion", "0");
        synthRequest.put("degree", "0");
        synthRequest.put("style", "0");
        synthRequest.put("speed", "" + AnchorManager.getInstance().getSpeed());
        synthRequest.put("isNewText", "1");
        synthRequest.put("anchorVolume", "50");
        synthRequest.put("isSrt", "1");
        synthRequest.put("text", text.toString());
        advance.put("textInterval", "3");
        advance.put("musicStartTime", "0");
        advance.put("musicVolumeRatio", CommonSetting.instance().getBackgroundMusicVolumeBackstage());
        advance.put("textVolumeRatio", "1");
        advance.put("musicEndTime", "-1");
        advance.put("afterTextTime", "0");
        advance.put("beforeTextTime", "2");
        advance.put("loopTime", "1");
        fontParam.put("fontSize", CommonSetting.instance().getSrtSize());
        fontParam.put("fontColor", CommonSetting.instance().getSrtColor());
        fontParam.put("fontName", FontManager.getInstance().getFontName());
        fontParam.put("fontPosition", "25");
        fontParam.put("shadow", "false");
        fontParam.put("box", "true");
        // advance nests inside synthRequest, while synthRequest and fontParam sit at the top level
        // of params.
        synthRequest.put("advance", advance);
        params.put("synthRequest", synthRequest);
        params.put("fontParam", fontParam);
        params.put("type", 2);
        params.put("style", styleId);
        // The ratio id is found by indexing the ratio options with the saved position, so that
        // position must be valid for the current options.
        params.put("ratio", ((TextBean) DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition())).id);
        params.put("contentList", storyboards);
        params.put("enableSrt", CommonSetting.instance().getIsSrt());
        HttpClient.postMap(this, "1048", params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();
                BaseNetBean<DBWorkInfo> response = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<DBWorkInfo>>() {
                }.getType());
                // A parsed response with code 200 means the task was created; any other code shows
                // the server's message and keeps this screen open.
                if (response.getCode() == 200) {
                    UmengUtil.useEventMapUserUse(UserManager.userId, "成功", label);
                    // Tells the work list to reload before MainActivity opens on index 2, where
                    // the new task should appear.
                    RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));
                    Intent intent = new Intent(StoryboardActivity.this, MainActivity.class);
                    intent.putExtra("index", 2);
                    startActivity(intent);
                    showToast("任务创建完成");
                    finish();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                showToast(msg);
                // This analytics call takes "-1" as an extra first argument, unlike the success
                // call.
                UmengUtil.useEventMapUserUse("-1", UserManager.userId, msg, label);
            }

            @Override
            public void onFailed(String msg, List<String> sensitiveWords) {
                dismissLoading();
                // Only the first reported sensitive word is shown.
                showToast("注意敏感词：" + sensitiveWords.get(0));
            }
        });
    }
}
