/*
 * Lets the user pick one local video, upload it and turn its speech into text through the server.
 * onCreate registers the picker launcher. The pick button checks storage permission and then opens
 * the picker, and the result stores the first media item and shows its name. Submit checks in turn
 * for a selection, a login and the extraction limit before uploading. A successful upload passes
 * the file's URL to a ServerRecordTrans that is created once and reused. Its callback closes the
 * loading dialog and either opens the result screen or shows the server's message.
 */
package com.quanera.twe.aiui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.R;
import com.quanera.twe.aiui.extract.ExtractResultActivity;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.callback.RecordCallback;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.ServerRecordTrans;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The "本地音视频" tab of the older extract screen: pick a local video, upload it and turn its
 * speech into copy shown in ExtractResultActivity.
 */
@Deprecated
public class LocalVideoExtractFragment extends BaseFragment {

    /**
     * Null until a pick returns; submit refuses to run while it is null, and a later pick replaces
     * it.
     */
    private TextView selectedTv;
    private Media selectedMedia;
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Created on the first extraction and reused for every later submit, so its callback stays the
     * one built then.
     */
    private ServerRecordTrans recordTrans;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here because registerForActivityResult must be called before the fragment is
        // started; the launcher is later used by pickVideo.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onPickResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_video_extract, container, false);
        selectedTv = view.findViewById(R.id.selected_tv);
        view.findViewById(R.id.pick_tv).setOnClickListener(v -> pickVideo());
        view.findViewById(R.id.submit_tv).setOnClickListener(v -> submit());
        return view;
    }

    private void pickVideo() {
        // Without the permission the user is sent to the permission screen with one reason and
        // nothing is picked; tapping pick again after granting opens the picker.
        if (!PermissionUtils.checkPermission(requireActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(requireActivity(), reasons, permissions);
            return;
        }
        Intent intent = new Intent(requireActivity(), PickerActivity.class);
        intent.putExtra("select_mode", 102);
        // Asks the picker for at most one item.
        intent.putExtra("max_select_count", 1);
        pickerLauncher.launch(intent);
    }

    private void onPickResult(ActivityResult result) {
        // Only result code 19901026 with data counts; any other code, such as a cancel, keeps the
        // previous selection and label.
        if (result.getResultCode() == 19901026 && result.getData() != null) {
            ArrayList<Media> list = result.getData().getParcelableArrayListExtra("select_result");
            if (list != null && !list.isEmpty()) {
                // Only the first item is used, even if the list holds more.
                selectedMedia = list.get(0);
                selectedTv.setText(selectedMedia.name);
            }
        }
    }

    private void submit() {
        if (selectedMedia == null) {
            showToast("请选择视频");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(requireActivity());
            return;
        }
        // When this limit check returns true, submit stops before anything is uploaded or shown.
        if (Utils.limitToRemoveCopyExtraction(requireActivity())) {
            return;
        }
        showLoading("上传中...");
        // Each submit uploads under a fresh random UUID name with the extension mp4.
        UploadManager.getInstance().upload(selectedMedia.path, "video_second_creation", UUID.randomUUID().toString(), "mp4", null,
                new UploadCallback() {
                    // Progress is ignored; the dialog keeps saying 上传中... until the upload
                    // completes.
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onComplete(boolean success, String message, String url) {
                        // The upload may finish after the fragment has left its activity; nothing
                        // is touched then.
                        if (getActivity() == null) {
                            return;
                        }
                        if (!success) {
                            dismissLoading();
                            showToast("上传失败，请重试");
                            return;
                        }
                        // The loading dialog stays up with new text; it is dismissed only in the
                        // extraction callback.
                        showLoading("提取中...");
                        extractCopy(url);
                    }
                });
    }

    private void extractCopy(String url) {
        if (recordTrans == null) {
            recordTrans = new ServerRecordTrans(requireActivity(), new RecordCallback() {
                @Override
                public void onResult(int status, String content) {
                    // The dialog is dismissed before the activity check, so it closes even when
                    // the result arrives after the fragment has left.
                    dismissLoading();
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 2 opens the result screen with the text, status 3 or 4 shows the
                    // content as a toast, and any other status only closes the dialog.
                    if (status == 2) {
                        ExtractResultActivity.start(requireActivity(), "提取结果", content);
                    } else if (status == 3 || status == 4) {
                        showToast(content);
                    }
                }
            });
        }
        recordTrans.startRecordTrans(url, false);
    }
}
