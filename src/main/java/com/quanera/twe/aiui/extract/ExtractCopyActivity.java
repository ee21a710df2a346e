/*
 * Takes either a pasted share link or a picked local file and sends it to ServerRecordTrans, then
 * opens ExtractResultActivity with the text it returns. The "key" extra, read once, sets type,
 * which chooses the title, the visible input block, the analytics label and the branch taken by
 * extract. A local file is uploaded first, and the upload's URL is transcribed in place of a link.
 * A loading dialog stays up from the start of extraction until the record callback or a failed
 * upload dismisses it.
 */
package com.quanera.twe.aiui.extract;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.callback.RecordCallback;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.ServerRecordTrans;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.ActivityExtractCopyBinding;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Pulls the spoken copy out of a short-video share link ("key" 0) or out of a local audio/video
 * file ("key" 1) with the server's speech to text, then shows it in ExtractResultActivity.
 */
@Route(path = "/app/ExtractCopyActivity")
public class ExtractCopyActivity extends BaseVBActivity<ActivityExtractCopyBinding> {

    private int type;
    private String pickedPath;
    private ServerRecordTrans recordTrans;
    private ActivityResultLauncher<Intent> pickLauncher;

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        // Any value other than 0 selects the local-file mode.
        type = getIntent().getIntExtra("key", 0);
        getBinding().titleBar.titleText.setText(type == 0 ? "链接提取文案" : "音视频提取文案");
        getBinding().linkLl.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        getBinding().mediaLl.setVisibility(type == 0 ? View.GONE : View.VISIBLE);

        // The launcher is registered in initView, before the activity starts, as the Activity
        // Result API requires.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPicked);
        recordTrans = new ServerRecordTrans(this, new RecordCallback() {
            @Override
            public void onResult(int status, String content) {
                dismissLoading();
                // Status 2 opens the result screen and closes this one, and status 3 or 4 shows
                // the returned content as a toast. Other statuses only hide the loading dialog,
                // because dismissLoading runs first for every status.
                if (status == 2) {
                    UmengUtil.useEventMapUserUse(UserManager.userId, "成功", getTitleName());
                    ExtractResultActivity.start(ExtractCopyActivity.this, getTitleName(), content);
                    finish();
                } else if (status == 3 || status == 4) {
                    showToast(content);
                    UmengUtil.useEventMapUserUse("-1", UserManager.userId, content, getTitleName());
                }
            }
        });

        // Fills the link field only when the clipboard holds non-empty text, so an empty clipboard
        // leaves what was typed.
        getBinding().pasteTv.setOnClickListener(v -> {
            String text = ClipboardHelper.getInstance().getClipboardText();
            if (StringUtil.isNotEmpty(text)) {
                getBinding().linkEt.setText(text);
            }
        });
        getBinding().pickTv.setOnClickListener(v -> pickMedia());
        getBinding().extractTv.setOnClickListener(v -> extract());
    }

    private String getTitleName() {
        return type == 0 ? "文案提取,短视频链接-提取文案" : "文案提取,音视频-提取文案";
    }

    private void pickMedia() {
        // Without the all-files storage permission the picker is not opened; the user is sent to
        // the permission flow and must tap again afterwards.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于选择音视频文件");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, reasons, permissions);
            return;
        }
        Intent intent = new Intent(this, PickerActivity.class);
        // The picker is limited to one file, and onPicked reads only the first entry.
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", 1);
        pickLauncher.launch(intent);
    }

    private void onPicked(ActivityResult result) {
        // Results that lack this exact code or any data are ignored, so backing out of the picker
        // keeps the earlier pick.
        if (result.getResultCode() != 19901026 || result.getData() == null) {
            return;
        }
        ArrayList<Media> list = result.getData().getParcelableArrayListExtra("select_result");
        if (list != null && !list.isEmpty()) {
            pickedPath = list.get(0).path;
            getBinding().fileNameTv.setText(list.get(0).name);
        }
    }

    private void extract() {
        if (type == 0) {
            String link = getBinding().linkEt.getText().toString().trim();
            if (StringUtil.isEmpty(link)) {
                showToast("请粘贴视频链接");
                return;
            }
            // When this check returns true, extraction stops before any loading dialog or request
            // starts. The check runs only after the input has been validated.
            if (Utils.limitToRemoveCopyExtraction(this)) {
                return;
            }
            showLoading("提取中...");
            recordTrans.startRecordTrans(link, false);
        } else {
            if (StringUtil.isEmpty(pickedPath)) {
                showToast("请选择音视频文件");
                return;
            }
            if (Utils.limitToRemoveCopyExtraction(this)) {
                return;
            }
            showLoading("上传中...");
            // Files without an extension are uploaded as mp4.
            String ext = FileUtil.getExtensionName(pickedPath);
            // Each upload gets a random UUID as its object name, so picking the same file twice
            // creates two separate uploads.
            UploadManager.getInstance().upload(pickedPath, "video_second_creation", UUID.randomUUID().toString(),
                    StringUtil.isEmpty(ext) ? "mp4" : ext, null, new UploadCallback() {
                        @Override
                        public void onProgress(float progress) {
                        }

                        @Override
                        public void onComplete(boolean success, String msg, String url) {
                            if (!success) {
                                dismissLoading();
                                showToast(msg);
                                return;
                            }
                            // The loading dialog still shows "上传中..." while the uploaded URL is
                            // transcribed. The true flag marks an uploaded file, where the link
                            // path passes false.
                            recordTrans.startRecordTrans(url, true);
                        }
                    });
        }
    }
}
