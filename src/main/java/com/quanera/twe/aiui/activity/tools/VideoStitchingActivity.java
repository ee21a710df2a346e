/*
 * Lets the user pick up to two videos, show them in a list, reorder or delete them, and join them
 * into one MP4 with FFmpeg. The add button opens a media picker, each result is added to the list
 * adapter, and the add button hides once two videos are listed. Delete, move up and move down come
 * from child clicks on a row and act on the adapter. Converting is gated by Utils.userTools, runs
 * CommandFactory.createVideoJoin on the listed paths in order, and on success copies the output
 * into the media store. Shared playback is paused, resumed and released through GSYVideoManager in
 * step with the activity lifecycle.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBFfmpegActivity;
import com.quanera.twe.aiui.adapter.rv.VideoStitchingRVAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.DialogCallbacks;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.VideoStitchingBinding;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

public class VideoStitchingActivity extends BaseVBFfmpegActivity<VideoStitchingBinding> {
    private final String title = "视频拼接";
    /**
     * Upper limit on listed videos; startPicker passes the remaining room to the picker as its
     * selection limit.
     */
    private final int maxSelectCount = 2;
    /**
     * List handed to the adapter; convertVideos reads paths from it in order, and the picker limit
     * and add-button check read its size.
     */
    ArrayList<Media> selectedMedia = new ArrayList<>();
    VideoStitchingRVAdapter adapter;
    private LinearLayoutManager layoutManager;
    protected int selectedIndex = -1;
    protected int pendingIndex = -1;
    private ActivityResultLauncher<Intent> pickerLauncher;

    @Override
    protected void initView() {
        applyImmersionBarForView(getViewBinding().titleBar.root);

        setTitleText(title);
        RxBus.get().register(this);
        // Empty hook by default, and it runs before pickerLauncher and adapter are assigned, so an
        // override cannot use either yet.
        initExtra();

        // 注册选择结果接收器
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Every return from the picker, including a back-out, goes to onPickResult.
                    onPickResult(result);
                }
        );

        // 设置列表
        adapter = new VideoStitchingRVAdapter(selectedMedia);
        // Child views of a row (delete, move up, move down) go to onChildClicked, while a tap on
        // the row body goes to the onItemClick hook.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onChildClicked(quickAdapter, view, position));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClicked(quickAdapter, view, position));
        getViewBinding().recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this);
        getViewBinding().recyclerView.setLayoutManager(layoutManager);

        getViewBinding().addButton.setOnClickListener(view -> onPickClick(view));
        getViewBinding().convertButton.setOnClickListener(view -> convertVideos(view));
    }

    /**
     * Empty hook for a tap on a row body; subclasses can override it.
     */
    protected void onItemClick(int position) {
    }

    protected void initExtra() {
    }

    // 转换视频
    private void convertVideos(View view) {
        // Nothing to join, so the tool gate and FFmpeg are never reached.
        if (selectedMedia.isEmpty()) {
            showToast("请先添加视频");
            return;
        }
        // The join starts only inside onToolUse, and Utils.userTools decides whether and when that
        // callback runs.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onToolUse() {
                ArrayList<String> inputVideo = new ArrayList<>();
                // Paths are taken in the list's current order, which is the order handed to the
                // join command.
                for (int i = 0; i < selectedMedia.size(); i++) {
                    inputVideo.add(selectedMedia.get(i).path);
                }
                showLoading("正在转换中...");
                // The name is the current time in milliseconds plus .mp4 in the works folder, so
                // two runs in different milliseconds never share a file name.
                String outputPath = CommonConfig.getWorksPath() + System.currentTimeMillis() + ".mp4";
                // The running task is kept in the inherited ffmpegTask field; both callbacks close
                // the loading dialog shown above.
                ffmpegTask = CommandFactory.createVideoJoin(inputVideo, outputPath, new ConvertCallback() {
                    @Override
                    public void onError(int code, String message) {
                        dismissLoading();
                        showToast("视频拼接转换失败");
                        // The failure event carries "-1" together with the FFmpeg message and the
                        // tool title.
                        UmengUtil.useEventMapUserUse("-1", UserManager.userId, message, title);
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        UmengUtil.useEventMapUserUse(UserManager.userId, "成功", title);
                        dismissLoading();
                        // Copies the finished file into the shared media store as video/mp4 so it
                        // shows up in the gallery.
                        FileUtil.saveToMediaStore(VideoStitchingActivity.this, outputPath, "video/mp4");
                        showToast("视频拼接转换成功,已保存到相册");
                        Utils.toolUsedSuccessfully();
                    }
                });
            }
        });
    }

    // 点击「+」号
    private void onPickClick(View view) {
        startPicker();
    }

    private void onPickResult(ActivityResult result) {
        // Only this fixed result code is accepted; any other code adds nothing, but the button
        // visibility below is still refreshed.
        if (result.getResultCode() == 19901026) {
            ArrayList<Media> media = result.getData().getParcelableArrayListExtra("select_result");
            if (media != null) {
                adapter.addData(media);
            }
        }
        updateAddButtonVisibility();
    }

    private void updateAddButtonVisibility() {
        // With one video listed the button stays visible; after a second is picked the count is 2
        // and the button is hidden.
        if (selectedMedia.size() >= 2) {
            getViewBinding().addButton.setVisibility(View.GONE);
        } else {
            getViewBinding().addButton.setVisibility(View.VISIBLE);
        }
    }

    // 启动选择视频
    private void startPicker() {
        // Without the permission the user is sent to the permission flow with a reason, and the
        // picker is not opened, so the user has to tap add again.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> permissionDesc = new ArrayList<>();
            permissionDesc.add("存储权限用于选择视频素材");
            ArrayList<String> permission = new ArrayList<>();
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, permissionDesc, permission);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        // With one video already listed, 2 − 1 = 1, so the picker allows only one more selection.
        intent.putExtra("max_select_count", maxSelectCount - selectedMedia.size());
        pickerLauncher.launch(intent);
    }

    private void onItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        onItemClick(i);
    }

    private void onChildClicked(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The item is looked up before the switch so its name can be shown in the delete prompt.
        Media media = (Media) baseQuickAdapter.getItem(i);

        switch (view.getId()) {
            case R.id.delete_tv:
                AgreementDialogs.showConfirmDialog(
                        this,
                        "温馨提示",
                        "是否要删除视频（" + media.name + "）？",
                        "删除",
                        "取消",
                        new DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // 用户点击了确定
                                adapter.removeAt(i);
                                int oldSelectedIndex = selectedIndex;
                                showToast("删除成功");
                                // Stops all GSY playback once a row has been removed.
                                GSYVideoManager.releaseAllVideos();
                                // A delete can bring the count below two, which shows the add
                                // button again.
                                updateAddButtonVisibility();
                            }

                            @Override
                            public void onCancel() {
                                // 用户点击了取消，可以什么都不做
                            }
                        }
                );
                break;
            case R.id.move_up_tv:
                adapter.moveUp(i);
                break;
            case R.id.move_down_tv:
                adapter.moveDown(i);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If the player was in full screen, back only leaves full screen and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all GSY players after the base teardown.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }
}
