/*
 * Hosts a storyboard editor in which each row pairs screen text with a picture, and turns the rows
 * into a video-generation job. Rows and source text arrive in the starting intent. Pictures are
 * filled in three ways: by picking local media, by asking request "1050" for as many images as
 * there are empty rows, or by clearing a row. Submitting first counts empty rows on a background
 * executor and fills them if there are any. Otherwise it uploads each picture whose path does not
 * start with "http", and the last upload re-runs submitWork. Once every path is remote, the joined
 * screen text passes a sensitivity check and is posted as request "1048".
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.adapter.rv.EmojiStoryboardRVAdapter;
import com.quanera.twe.data.BackgroundExecutor;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.StoryboardBean;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SensitivityCheckUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.voice.VoiceManager;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EmojiStoryBoardActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    ViewGroup mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ll_menu)
    LinearLayout mMenuLl;
    @BindView(R.id.ai_matching)
    TextView aiMatching;

    /**
     * Registered once in initView and reused by pickImages for every picker launch.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Row index where picked images start; set by an image tap in onItemChildClick and read both
     * to cap the picker's selection and to place the results.
     */
    private int selectedPosition = 0;
    private EmojiStoryboardRVAdapter adapter;
    private List<StoryboardBean> storyboards;
    private String sourceText;
    private final String pageName = "表情包推文-制作";

    /**
     * Each non-empty picUrl is appended with a trailing comma; submitWork drops the final comma
     * after the loop.
     */
    private StringBuilder picUrlBuilder = new StringBuilder();

    /**
     * Receives the empty-row count from countEmptyPics, delivered on the UI thread.
     */
    interface PendingCountCallback {
        void onCount(int count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emoji_storyboard;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        mTitleTv.setText("分镜脚本");
        Intent intent = getIntent();
        // Rows and source text are read from the extras written by start(), so the keys must match
        // there.
        storyboards = intent.getParcelableArrayListExtra("key");
        sourceText = intent.getStringExtra("key3");
        adapter = new EmojiStoryboardRVAdapter();
        adapter.setNewInstance(storyboards);
        // Child-view taps for delete, add image and row select are routed to onItemChildClick.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mRv.setAdapter(adapter);
        mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        pickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only a picker result with this exact code is applied; any other code, including
                // a cancel, leaves the rows unchanged.
                if (result.getResultCode() == 19901026) {
                    Intent data = result.getData();
                    ArrayList<Media> selectList = data.getParcelableArrayListExtra("select_result");
                    if (selectList != null && !selectList.isEmpty()) {
                        for (int i = 0; i < selectList.size(); i++) {
                            Media media = selectList.get(i);
                            String path = media.path;
                            // Picked media fill consecutive rows from selectedPosition: picking 3
                            // items after tapping row 2 sets rows 2, 3 and 4. pickImages asks the
                            // picker for no more items than there are rows from selectedPosition
                            // to the end.
                            StoryboardBean storyboard = adapter.getItem(selectedPosition + i);
                            // Stores the local file path; uploadPendingPics uploads it later
                            // because it does not start with http.
                            storyboard.setPicUrl(path);
                        }
                        adapter.notifyItemRangeChanged(selectedPosition, selectList.size());
                    }
                }
            }
        });
    }

    /**
     * Uploads still outstanding. uploadPendingPics sets it, each successful upload callback
     * decrements it, and reaching zero re-enters submitWork.
     */
    private int pendingUploadCount = 0;

    /**
     * Runs twice in a normal submit. The first pass starts uploads for local paths and returns.
     * The last upload callback then calls it again, and because every path now begins with http it
     * goes on to the check and the post.
     */
    private void submitWork() {
        for (int i = 0; i < storyboards.size(); i++) {
            StoryboardBean bean = storyboards.get(i);
            String picUrl = bean.getPicUrl();
            if (StringUtil.isNotEmpty(picUrl)) {
                picUrlBuilder.append(picUrl).append(",");
            }
        }

        // With no pictures on any row there is nothing to submit; the loading dialog is not shown
        // yet, so returning here needs no dismiss.
        if (picUrlBuilder.length() < 1) {
            showToast("请上传图片");
            return;
        }
        // Removes the trailing comma, so "a,b," becomes "a,b".
        picUrlBuilder.deleteCharAt(picUrlBuilder.length() - 1);

        // Screen words are joined with no separator and used both for the sensitivity check and as
        // the synthesis text.
        StringBuilder textBuilder = new StringBuilder();
        for (StoryboardBean bean : storyboards) {
            textBuilder.append(bean.getScreenWords());
        }

        showLoading("正在生成");

        // 检查有多少未上传的图片，然后开始上传
        int pendingCount = uploadPendingPics();
        if (pendingCount > 0) {
            return; // 上传完成后会在 uploadPic 的 onUploaded 中调用 submitWork()
        }

        // The network calls only run once no local paths remain, so contentList carries upload
        // URLs rather than device paths.
        SensitivityCheckUtils.tweetSensitivityCheck(this, textBuilder.toString(), false, new NetCallback() {
            @Override
            public void onSuccess(String msg) {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> synthRequest = new HashMap<>();
            Map<String, Object> advance = new HashMap<>();
            Map<String, Object> fontParam = new HashMap<>();
            // The background music path is sent only while that setting is on; otherwise the key
            // is left out.
            if (CommonSetting.instance().getIsBackgroundMusic()) {
                synthRequest.put("bgMusic", CommonSetting.instance().getBackgroundMusicPath2());
            }
            // Anchor and speed come from VoiceManager's current selection.
            synthRequest.put("anchor", VoiceManager.getInstance().getVoiceConfig().getSelected()
            .getAnchor().getId());
            synthRequest.put("isEmotion", "0");
            synthRequest.put("degree", "0");
            synthRequest.put("style", "0");
            synthRequest.put("speed", "" + VoiceManager.getInstance().getSpeed());
            synthRequest.put("isNewText", "1");
            synthRequest.put("anchorVolume", "50");
            synthRequest.put("isSrt", "1");
            synthRequest.put("text", textBuilder.toString());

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

            synthRequest.put("advance", advance);
            params.put("synthRequest", synthRequest);
            params.put("fontParam", fontParam);
            params.put("type", 1);
            params.put("style", null);
            // The ratio is the id of the TextBean at the saved position in DataManager's ratio
            // options; the cast requires that list to hold TextBean items.
            params.put("ratio", ((TextBean) DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition())).id);
            // The rows themselves are serialized into the request, which is why their picUrl
            // values must already be remote at this point.
            params.put("contentList", storyboards);
            params.put("enableSrt", CommonSetting.instance().getIsSrt());

            HttpClient.postMap(EmojiStoryBoardActivity.this, "1048", params, new NetCallback() {
                @Override
                public void onFailed(String msg, List<String> sensitiveWords) {
                    dismissLoading();
                    // Only the first reported sensitive word is shown and logged.
                    showToast("注意敏感词：" + sensitiveWords.get(0));
                    UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + sensitiveWords.get(0), "表情包推文-制作");
                }

                @Override
                public void onSuccess(String msg) {
                    UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "表情包推文-制作");
                    BaseNetBean<DBWorkInfo> response = GsonUtils.buildGson().fromJson(msg, new TypeToken<BaseNetBean<DBWorkInfo>>() {
                    }.getType());
                    // Success needs code 200 in the response body; any other code shows the
                    // server's message.
                    if (response.getCode() == 200) {
                        dismissLoading();
                        // Tells listeners to reload the work list, then opens MainActivity on
                        // index 2.
                        RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));
                        Intent intent = new Intent(EmojiStoryBoardActivity.this, MainActivity.class);
                        intent.putExtra("index", 2);
                        startActivity(intent);
                        showToast("任务创建完成");
                    } else {
                        dismissLoading();
                        showToast(response.getMessage());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    dismissLoading();
                    showToast(msg);
                    UmengUtil.useEventMapUserUse("-1", UserManager.userId, msg, "表情包推文-制作");
                }
            });
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Uploads one row's local picture as png under a random UUID name. On success it replaces
     * picUrl with the returned remote URL; i is used only to log the adapter row.
     */
    private void uploadPic(StoryboardBean bean, int i) {
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance().upload(bean.getPicUrl(), "generate_video", uuid.toString(), "png", null, new UploadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete(boolean b, String msg, String ossUrl) {
                // Callbacks that arrive while the activity is finishing are dropped, so a closed
                // screen gets no toast and no resubmission.
                if (isFinishing()) {
                    return;
                }
                // A single failure ends the batch. The counter is not decremented, so submitWork
                // is not re-entered even when the other uploads succeed: with 3 pending and one
                // failure, the count stops at 1.
                if (!b) {
                    showToast("上传失败，请重试");
                    dismissLoading();
                    return;
                }
                LogUtil.d(bean.getPicUrl() + "::上传成功：" + ossUrl);
                // Writing the URL back into the row makes uploadPendingPics skip this row on the
                // next pass.
                bean.setPicUrl(ossUrl);
                LogUtil.d(adapter.getItem(i).getPicUrl());

                // 减少待上传计数
                pendingUploadCount--;

                // 如果所有图片都上传完成，自动提交
                if (pendingUploadCount <= 0) {
                    // With three local paths the count goes 3, 2, 1, 0, and only the third
                    // completion calls submitWork.
                    submitWork();
                }
            }
        });
    }

    /**
     * Entry point for callers; these extras keys are the ones initView reads.
     */
    public static void start(Context context, ArrayList<StoryboardBean> storyboards, String sourceText) {
        Intent starter = new Intent(context, EmojiStoryBoardActivity.class);
        starter.putParcelableArrayListExtra("key", storyboards);
        Bundle bundle = new Bundle();
        bundle.putString("key3", sourceText);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @OnClick({R.id.tv_edit, R.id.make_del_tv, R.id.make_down_tv, R.id.make_up_tv, R.id.ai_matching})
    public void onViewClicked(View view) {
        // Selected row from the adapter; move and delete act only when it is zero or more.
        int selected = adapter.getSelectedPosition();
        switch (view.getId()) {
            case R.id.ai_matching:
                // Only fills empty rows; when every row already has a picture, nothing happens.
                countEmptyPics(new PendingCountCallback() {
                    @Override
                    public void onCount(int count) {
                        if (count > 0) {
                            matchEmojiPics(count);
                        }
                    }
                });
                break;
            case R.id.tv_edit:
                // Submit button. Empty rows are matched first and the user must submit again; with
                // none empty it goes straight to submitWork.
                countEmptyPics(new PendingCountCallback() {
                    @Override
                    public void onCount(int count) {
                        if (count > 0) {
                            matchEmojiPics(count);
                        } else {
                            submitWork();
                        }
                    }
                });
                break;
            case R.id.make_up_tv:
                if (selected >= 0) {
                    adapter.moveUp(selected); //选中条目上移
                }
                break;
            case R.id.make_down_tv:
                if (selected >= 0) {
                    adapter.moveDown(selected);//选中条目下移
                }
                break;
            case R.id.make_del_tv:
                if (selected >= 0) {
                    adapter.deleteItem(selected); //选中的删除
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests size images from the server and writes them into the empty rows in list order.
     */
    private void matchEmojiPics(int size) {
        if (size > 0) {
            showLoading("表情包匹配中...");
            Map<String, Object> params = new HashMap<>();
            params.put("type", 1);
            // size is the empty-row count produced by countEmptyPics.
            params.put("size", size);
            HttpClient.postJson(this, "1050", GsonUtils.beanToJson(params), new NetCallback() {
                @Override
                public void onSuccess(String msg) {
                    UmengUtil.useEventMapUserUse(UserManager.userId, "成功","表情包推文-制作");
                    dismissLoading();
                    BaseNetBean<List<String>> response = GsonUtils.buildGson().fromJson(msg, new TypeToken<BaseNetBean<List<String>>>() {
                    }.getType());
                    // Code 200 fills rows; otherwise the server's message is shown.
                    if (response.getCode() == 200) {
                        List<String> data = response.getData();
                        List<StoryboardBean> beans = adapter.getData();
                        int dataSize = data.size();
                        int count = beans.size();
                        int index = 0;
                        // Walks every row but takes one returned URL per empty row: with rows [a,
                        // empty, empty] and two URLs, rows 1 and 2 get URLs 0 and 1. If fewer URLs
                        // arrive, the remaining empty rows stay empty but are still refreshed.
                        for (int i = 0; i < count; i++) {
                            StoryboardBean bean = beans.get(i);
                            if (StringUtil.isEmpty(bean.getPicUrl())) {
                                if (index < dataSize) {
                                    bean.setPicUrl(data.get(index));
                                    index++;
                                }
                                adapter.notifyItemChanged(i);
                            }
                        }
                        dismissLoading();
                    } else {
                        showToast(response.getMessage());
                    }
                }

                @Override
                public void onFailed(String msg, List<String> sensitiveWords) {
                    dismissLoading();
                    // As in submitWork, only the first sensitive word is reported.
                    showToast("注意敏感词：" + sensitiveWords.get(0));
                    UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + sensitiveWords.get(0), "表情包推文-制作");
                }

                @Override
                public void onFailed(String msg) {
                    dismissLoading();
                    showToast(msg);
                    UmengUtil.useEventMapUserUse("-1", UserManager.userId, msg, "表情包推文-制作");
                }
            });
        }
    }

    /**
     * 统计图片为空的条目数量
     */
    private void countEmptyPics(PendingCountCallback callback) {
        // The count runs inside the executor task; onCount is posted back to the UI thread,
        // since it shows toasts and dialogs and updates the list.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Empty means null or blank as judged by StringUtil.isEmpty, the same test
                // matchEmojiPics uses to pick rows to fill.
                int emptyCount = 0;
                List<StoryboardBean> beans = adapter.getData();
                for (StoryboardBean bean : beans) {
                    if (StringUtil.isEmpty(bean.getPicUrl())) {
                        emptyCount++;
                    }
                }
                // Copied into a final local so the lambda can capture it.
                final int count = emptyCount;
                runOnUiThread(() -> callback.onCount(count));
            }
        });
    }

    /**
     * 上传所有未上传的图片，返回需要上传的数量
     */
    private int uploadPendingPics() {
        // Reset before counting so each pass reports only the uploads it starts. Rows with a null
        // picUrl, or one already starting with http, are skipped.
        pendingUploadCount = 0;
        for (int i = 0; i < storyboards.size(); i++) {
            StoryboardBean bean = storyboards.get(i);
            if (bean.getPicUrl() != null && !bean.getPicUrl().startsWith("http")) {
                pendingUploadCount++;
                // The counter is incremented before each upload starts; the returned value is the
                // number of uploads launched in this pass.
                uploadPic(bean, i);
            }
        }
        return pendingUploadCount;
    }

    private void onItemChildClick(BaseQuickAdapter helper, View view, int position) {
        // Clears the row's picture to an empty string, which the empty-row count and matching then
        // treat as unfilled.
        if (view.getId() == R.id.del_iv) {
            adapter.getItem(position).setPicUrl("");
            LogUtil.d("del");
            adapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.image_iv) {
            LogUtil.d("add");
            // Remembers the tapped row so that picker results start there.
            this.selectedPosition = position;
            pickImages();
        } else if (view.getId() == R.id.iv) {
            LogUtil.d("iv");
            // Marks the row as selected for the move and delete buttons.
            adapter.setSelectedPosition(position);
        }
    }

    private void pickImages() {
        ArrayList<String> permissions = new ArrayList<>();
        // Only MANAGE_EXTERNAL_STORAGE is checked. When it is missing, Utils.goPermission receives
        // it with a description, and the picker is not opened on this tap.
        if (!PermissionUtils.checkPermission(EmojiStoryBoardActivity.this, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            permissions.add("android.permission.MANAGE_EXTERNAL_STORAGE");
        }
        if (permissions.size() > 0) {
            ArrayList<String> permissionNames = new ArrayList<>();
            permissionNames.add("存储权限用于选择图片素材");
            Utils.goPermission(this, permissionNames, permissions);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, PickerActivity.class);
            intent.putExtra("EXTRA_SHOW_GIF", true);
            intent.putExtra("select_mode", 100);
            // Caps the selection at the rows from selectedPosition to the end: with 5 rows and row
            // 3 tapped, at most 2 images can be picked.
            intent.putExtra("max_select_count", storyboards.size() - selectedPosition);
            pickerLauncher.launch(intent);
        }
    }
}
