/*
 * Lets a logged-in VIP user turn a pasted short-video link into a video saved to the media store.
 * A tap on the play area checks the storage permission and then calls startRemoveWatermark. That
 * method takes the link from the field, or from the clipboard when the field is empty, and sends
 * it to VideoParser. It reads the JSON reply into VideoParseInfo, downloads the returned URL into
 * the temp directory under a timestamped name, and saves that file on the UI thread. The loading
 * dialog shown before parsing is dismissed on each failure branch and after saving.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanera.twe.parser.VideoParser;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.network.bean.VideoParseInfo;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.DownloadUtil;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.Utils;
import common.util.log.LogUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * 去水印
 */
public class RemoveWatermarkActivity extends BaseActivity {
    private static final String TAG = "RemoveWatermarkActivity";

    /**
     * Filled from the "RemoveWatermark" preference by loadRemoveCount during initView; the success
     * path writes that preference directly rather than this field.
     */
    private int removeCount = 0;
    /**
     * Base name set anew on each parsed reply from the current time in whole seconds, e.g.
     * 1700000000123 ms gives "mark_1700000000".
     */
    String markFileName;
    private TextView urlView;

    private void onBackClick2(View v) {
        onBackPressed();
    }


    /**
     * Tapping the link field replaces whatever it holds with the current clipboard text.
     */
    private void onPasteClick(View v) {
        urlView.setText(ClipboardHelper.getInstance().getClipboardText());
    }

    /**
     * Without the permission the user is sent to the permission screen with one explanation line
     * and nothing starts; they must tap again after granting it.
     */
    private void onPlayLayoutClick(View v) {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> message = new ArrayList<>();
            message.add("存储权限用于保存下载去水印后的视频!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, message, permissions);
            return;
        }
        startRemoveWatermark();
    }

    /**
     * Reads the count stored under the "RemoveWatermark" key, defaulting to 0. The stored value must be an int
     * for the cast to succeed.
     */
    private void loadRemoveCount() {
        removeCount = (int) (SPUtils.get("RemoveWatermark", 0));
    }

    private void onClearClick(View v) {
        urlView.setText("");
        showToast("清空成功");
    }

    /**
     * All click listeners are wired here, and the saved count is read at the end.
     */
    @Override
    protected void initView() {
        TextView title = findViewById(R.id.m_title_tv);
        title.setText("去水印");
        applyImmersionBarToView(findViewById(R.id.m_root_ll), true, true);

        findViewById(R.id.m_back_iv).setOnClickListener(this::onBackClick2);
        urlView = findViewById(R.id.tv_copy_url);
        findViewById(R.id.play_layout).setOnClickListener(this::onPlayLayoutClick);
        urlView.setOnClickListener(this::onPasteClick);
        findViewById(R.id.m_delete_ll).setOnClickListener(this::onClearClick);
        loadRemoveCount();
    }

    /**
     * The login check and the limit check both return before the loading dialog appears, so those
     * paths never need to dismiss it.
     */
    public void startRemoveWatermark() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        if (Utils.limitToRemoveWatermark(this)) {
            return;
        }
        showLoading("解析中...");
        // The field counts as unset when blank or still showing the hint text; the clipboard is
        // tried once, and if it is also empty the flow stops.
        if (TextUtils.isEmpty(urlView.getText().toString()) || "粘贴复制短视频链接".equals(urlView.getText().toString())) {
            urlView.setText(ClipboardHelper.getInstance().getClipboardText());
            if (TextUtils.isEmpty(urlView.getText())) {
                dismissLoading();
                Toast.makeText(this, "请先设置视频地址", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Non-VIP users only learn of the requirement after the link is resolved; they are sent to
        // the VIP center with argument 0.
        if (VipManager2.getInstance().isVip()) {
            VideoParser videoParser = new VideoParser(this);
            videoParser.parse(urlView.getText().toString(), new NetCallback() {
                @Override
                public void onFailed(String error) {
                    dismissLoading();
                    LogUtil.logFailure("解析失败:" + error);
                    showToast("解析失败:暂不支持此平台");
                }

                @Override
                public void onSuccess(String response) {
                    // An empty reply is treated as failure, and the usage counter is left
                    // unchanged.
                    if (TextUtils.isEmpty(response)) {
                        dismissLoading();
                        showToast("去水印失败");
                        return;
                    }
                    //去水印次数
                    int i = (int) SPUtils.get("RemoveWatermark", 0) + 1;
                    SPUtils.put("RemoveWatermark", i);
                    try {
                        VideoParseInfo videoParseInfo = GsonUtils.jsonToBean(response, VideoParseInfo.class);
                        markFileName = "mark_" + System.currentTimeMillis() / 1000;
                        String videoFileName = markFileName + ".mp4";
                        if (videoParseInfo != null && videoParseInfo.getData() != null && !TextUtils.isEmpty(videoParseInfo.getData().getUrl())) {
                            // The file lands in CommonConfig.getTmpPath() under videoFileName;
                            // saving is posted with runOnUiThread rather than run inside the
                            // callback.
                            DownloadUtil.get().download(new URL(videoParseInfo.getData().getUrl()), CommonConfig.getTmpPath(), videoFileName, new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    runOnUiThread(() -> {
                                        saveVideo(file, videoFileName);
                                    });
                                }

                                @Override
                                public void onDownloading(int progress) {

                                }

                                @Override
                                public void onDownloadFailed(Exception e) {
                                    dismissLoading();
                                    showToast("下载失败");
                                    LogUtil.logException(e.getMessage());
                                }
                            });
                        } else {
                            dismissLoading();
                            showToast("去水印失败");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoading();
                        showToast("去水印失败");
                    }


                }
            });
        } else {
            dismissLoading();
            Utils.goVipCenter(this, 0);
        }
    }

    /**
     * The path is rebuilt from the temp path plus the given name, the same directory and name
     * handed to the download.
     */
    private void saveVideo(File srcFile, String fileName) {
        FileUtil.saveToMediaStore(new File(CommonConfig.getTmpPath() + fileName), this);
        dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remove_watermark;
    }
}
