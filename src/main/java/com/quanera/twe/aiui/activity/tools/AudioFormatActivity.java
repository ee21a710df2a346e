/*
 * Lets the user pick an audio file, choose an output format from a three-column grid, and convert
 * the file with an ffmpeg task. Picking opens AddMediaActivity after a storage permission check,
 * and the chosen file comes back as a "refresh" bus event that onRefresh stores in mp3Info, the
 * state the convert path reads. Converting checks mp3Info, asks Utils.userTools whether the tool
 * may be used, builds an output path, and on success records the use and adds the result to the
 * media store. The bus subscription lasts from initView to onDestroy.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.baseutils.arouter.TimeUtil;
import com.quanera.twe.viewbinding.ActivityAudioFormatBinding;
import com.quanera.twe.aiui.activity.BaseVBFfmpegActivity;
import com.quanera.twe.aiui.adapter.rv.FormatListAdapter;
import com.quanera.twe.aiui.extract.AddMediaActivity;
import com.quanera.twe.network.bean.Mp3Info;
import com.quanera.twe.ffmpeg.CommandFactory;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;
import common.util.log.LogUtil;

import java.util.ArrayList;

public class AudioFormatActivity extends BaseVBFfmpegActivity<ActivityAudioFormatBinding> {
    /**
     * Holds the format list and the selected index; it is created in initView, which must run
     * before any click handler reads it.
     */
    FormatListAdapter adapter;

    /**
     * Audio chosen in the picker; it stays null until the first update_audio event, and conversion
     * refuses to start while it is null.
     */
    private Mp3Info mp3Info;
    private void openMediaPicker() {
        // Without the all-files permission, it opens the permission flow with a tip list that
        // lines up index by index with the permission list, then returns without starting the
        // picker.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            String message = "存储权限用于获取SD卡中的文件,视频等!";
            ArrayList<String> permissionsTips = new ArrayList<>();
            permissionsTips.add(message);
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, permissionsTips, permissions);
            return;
        }
        Intent intent = new Intent(AudioFormatActivity.this, AddMediaActivity.class);
        // The type extra asks the picker for audio; the choice arrives later through onRefresh
        // rather than as an activity result.
        intent.putExtra("type", "audio");
        startActivity(intent);
    }
    private void onSaveClick(View view) {
        LogUtil.d(GsonUtils.beanToJson(mp3Info));
        openMediaPicker();
    }
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Only moves the adapter's selection; the format is read from the adapter when conversion
        // starts.
        adapter.setSelectedIndex(position);
    }
    private void onConvertClick(View view) {
        if (mp3Info == null) {
            showToast("请选择音频");
            return;
        }
        // The conversion runs only inside onAllowed, so if that callback never fires no loading
        // dialog is shown.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onAllowed() {
                showLoading("正在转换中...");
                //音频名
                String audioName = FileUtil.extractFileNameByPath(mp3Info.getUrl());
                // Keeps at most five characters of the name: "recording.mp3" gives "recor", and a
                // two-character name is kept whole instead of throwing.
                String audioName5 = audioName.substring(0, Math.min(5, audioName.length()));
                String  outputPath = CommonConfig.getWorksPath(  ) + audioName5 + TimeUtil.getTimeStamp() + adapter.getSelectedFormat();
                // The task is stored in the inherited ffmpegTask field, and each callback outcome
                // dismisses the loading dialog first.
                ffmpegTask =  CommandFactory.createVideoConvert( mp3Info.getUrl(), outputPath, new ConvertCallback() {
                    @Override
                    public void onError(int i, String message) {
                        dismissLoading();
                        showToast( "音频格式转换失败" );
                    }
                    @Override
                    public void onSuccess(int i, String message) {
                        dismissLoading();
                        showToast( "音频格式转换成功:" + message );
                        Utils.toolUsedSuccessfully();
                        // The success message is used as the output file's path and registered
                        // with the media store as audio.
                        FileUtil.saveToMediaStore(AudioFormatActivity.this,message,"audio/*");
                    }
                } );
            }
        });
    }
    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleLayout.statusBarView);
        setTitleText("音频格式转换");
        // Registration here pairs with the unregister in onDestroy; without it onRefresh would
        // never receive the picked file.
        RxBus.get().register(this);
        adapter = new FormatListAdapter();
        adapter.setList(DataManager.getInstance().getAudioFormats());
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter,view,i));
        getBinding().formatRv.setLayoutManager(new GridLayoutManager(this, 3));
        getBinding().formatRv.setAdapter(adapter);
        getBinding().selectAudioTv.setOnClickListener(v -> onSaveClick(v));
        getBinding().convertTv.setOnClickListener(v -> onConvertClick(v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        // mp3Info is replaced on every update_audio event, but the file name label is set only
        // when the media type is audio.
        if (event.type.equals("update_audio")) {
            mp3Info = event.getMp3Info();
            if ("audio".equals(event.getMediaType())) {
                getBinding().fileNameTv.setText(FileUtil.extractFileNameByPath(mp3Info.getUrl()));
            }
            LogUtil.d(mp3Info.getUrl());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
