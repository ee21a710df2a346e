/*
 * Reads a pasted link, checks login and the usage limit for the chosen mode, and sends the link to
 * VideoParser; a parse that yields a video URL goes on to saveVideo or extractCopy. Control runs
 * as a chain of callbacks: onSubmit starts parsing, the parser callback picks the branch, and the
 * download or transcription callback ends it. The loading dialog opens just before parsing and is
 * closed by whichever callback finishes the branch. The source argument, read once per view, sets
 * both the button text and the branch.
 */
package com.quanera.twe.aiui.extract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanera.twe.R;
import com.quanera.twe.aiui.fragment.BaseFragment;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.callback.RecordCallback;
import com.quanera.twe.network.bean.VideoParseInfo;
import com.quanera.twe.parser.VideoParser;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.DownloadUtil;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.ServerRecordTrans;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;

import java.io.File;
import java.net.URL;

import common.util.log.LogUtil;

/**
 * Takes a short-video share link and resolves it on the server. The source label (argument "key")
 * decides what follows: a "去水印" label downloads the clean video into the gallery (VIP only,
 * counted under "RemoveWatermark"); any other label turns the video's speech into copy and shows it
 * in ExtractResultActivity.
 */
public class ExtractCopyLinkFragment extends BaseFragment {

    /**
     * Null when the fragment was created without arguments; isRemoveWatermark then returns false
     * and the copy path is used.
     */
    private String source;
    private EditText linkEt;
    /**
     * Created on the first extraction and reused for later ones, so one callback serves every
     * result on this page.
     */
    private ServerRecordTrans recordTrans;

    public static ExtractCopyLinkFragment newInstance(String source) {
        Bundle args = new Bundle();
        args.putString("key", source);
        ExtractCopyLinkFragment fragment = new ExtractCopyLinkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Substring match, so any label that contains the marker selects the download path, not only
     * an exact match.
     */
    private boolean isRemoveWatermark() {
        return source != null && source.contains("去水印");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extract_copy_link, container, false);
        // Read before the button text below is chosen, because that text depends on
        // isRemoveWatermark.
        source = getArguments() == null ? null : getArguments().getString("key");
        linkEt = view.findViewById(R.id.link_et);
        TextView submitTv = view.findViewById(R.id.submit_tv);
        submitTv.setText(isRemoveWatermark() ? "一键去水印" : "提取文案");
        // An empty clipboard leaves whatever is already in the field.
        view.findViewById(R.id.paste_tv).setOnClickListener(v -> {
            String text = ClipboardHelper.getInstance().getClipboardText();
            if (!TextUtils.isEmpty(text)) {
                linkEt.setText(text);
            }
        });
        view.findViewById(R.id.clear_tv).setOnClickListener(v -> linkEt.setText(""));
        submitTv.setOnClickListener(v -> onSubmit());
        return view;
    }

    private void onSubmit() {
        // Trimmed, so a field holding only spaces counts as empty.
        String link = linkEt.getText().toString().trim();
        if (TextUtils.isEmpty(link)) {
            showToast("请先粘贴视频链接");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(requireActivity());
            return;
        }
        // In download mode the usage limit is checked before VIP status, so a user who hit the
        // limit is stopped there first. Copy mode checks only its own limit. A true result from
        // either limit check ends the submit.
        if (isRemoveWatermark()) {
            if (Utils.limitToRemoveWatermark(requireActivity())) {
                return;
            }
            if (!VipManager2.getInstance().isVip()) {
                Utils.goVipCenter(requireActivity(), 0);
                return;
            }
        } else if (Utils.limitToRemoveCopyExtraction(requireActivity())) {
            return;
        }
        // Sent only after every check has passed, so refused attempts are not counted.
        UmengUtil.useEvent("", source);
        showLoading("解析中...");
        new VideoParser(requireActivity()).parse(link, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                VideoParseInfo info = GsonUtils.jsonToBean(result, VideoParseInfo.class);
                // A missing body, missing data or empty URL is reported as an unsupported platform
                // rather than as a network error.
                if (info == null || info.getData() == null || TextUtils.isEmpty(info.getData().getUrl())) {
                    dismissLoading();
                    showToast("解析失败:暂不支持此平台");
                    return;
                }
                if (isRemoveWatermark()) {
                    saveVideo(info.getData().getUrl());
                } else {
                    extractCopy(info.getData().getUrl());
                }
            }

            @Override
            public void onFailed(String message) {
                dismissLoading();
                showToast("解析失败:" + message);
            }
        });
    }

    /** Downloads the clean video to the temp folder and copies it into the gallery. */
    private void saveVideo(String videoUrl) {
        // Seconds since the epoch, e.g. 1234567890123 ms gives mark_1234567890.mp4.
        String fileName = "mark_" + System.currentTimeMillis() / 1000 + ".mp4";
        try {
            // new URL throws for a malformed address; that case lands in the catch below.
            DownloadUtil.get().download(new URL(videoUrl), CommonConfig.getTmpPath(), fileName, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    // The work is posted and stops if the fragment has left its activity, because
                    // requireActivity would throw then.
                    post(() -> {
                        if (getActivity() == null) {
                            return;
                        }
                        // The path is rebuilt from the same folder and name that were passed to
                        // download.
                        FileUtil.saveToMediaStore(new File(CommonConfig.getTmpPath() + fileName), requireActivity());
                        // The stored count defaults to 0, so the first successful save stores 1.
                        int count = (int) SPUtils.get("RemoveWatermark", 0) + 1;
                        SPUtils.put("RemoveWatermark", count);
                        dismissLoading();
                        showToast("已保存到相册");
                    });
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    dismissLoading();
                    showToast("下载失败");
                    LogUtil.e(e.getMessage());
                }
            });
        } catch (Exception e) {
            // Reached when the URL cannot be built or the download call throws before any listener
            // runs.
            dismissLoading();
            showToast("去水印失败");
        }
    }

    /** Turns the video's speech into text on the server and shows it. */
    private void extractCopy(String videoUrl) {
        if (recordTrans == null) {
            recordTrans = new ServerRecordTrans(requireActivity(), new RecordCallback() {
                @Override
                public void onResult(int status, String content) {
                    dismissLoading();
                    // dismissLoading runs before this check, so the dialog closes even after the
                    // fragment has been detached.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 2 opens the result screen, 3 or 4 shows content as a toast, and any
                    // other status only closes the dialog.
                    if (status == 2) {
                        ExtractResultActivity.start(requireActivity(), "提取结果", content);
                    } else if (status == 3 || status == 4) {
                        showToast(content);
                    }
                }
            });
        }
        recordTrans.startRecordTrans(videoUrl, false);
    }
}
