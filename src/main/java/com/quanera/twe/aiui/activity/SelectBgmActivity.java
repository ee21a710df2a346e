/*
 * Lets the user turn background music on or off, set its volume and pick a track found in three
 * music folders. initView fills the switch, seek bar and list from CommonSetting. confirm() always
 * saves the volume, then either saves the switch state directly or, for a newly chosen track with
 * music on, uploads the file first and saves track and URL only after a successful upload. Both
 * paths end in done(), which posts the refresh event and closes the screen; a failed upload leaves
 * the screen open.
 */
package com.quanera.twe.aiui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.viewbinding.ActivitySelectBgmBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Background music of the made-by-server videos: on or off, volume, and a track from the
 * device's music folders. A newly chosen track is uploaded so the server can mix it in; confirm
 * saves the choice in CommonSetting and posts RxBus "refresh" type "music".
 */
public class SelectBgmActivity extends BaseVBActivity<ActivitySelectBgmBinding> {

    /**
     * Compared with the lower-cased extension, so "Song.MP3" matches "mp3".
     */
    private static final String[] AUDIO_EXTENSIONS = {"mp3", "m4a", "aac", "wav", "ogg", "flac"};

    private DurationOptionAdapter musicAdapter;

    /**
     * @param type where the screen was opened from ("key"); every caller passes 0
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SelectBgmActivity.class);
        intent.putExtra("key", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        getBinding().titleBar.titleText.setText("背景音乐");
        CommonSetting setting = CommonSetting.instance();

        getBinding().musicSwitch.setChecked(setting.getIsBackgroundMusic());
        // Volume runs 0..100, and the label beside the bar shows the same number and follows the
        // bar as it moves.
        getBinding().volumeSeekBar.setMax(100);
        getBinding().volumeSeekBar.setProgress(setting.getBackgroundMusicVolume());
        getBinding().volumeTv.setText(String.valueOf(setting.getBackgroundMusicVolume()));
        getBinding().volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                getBinding().volumeTv.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showCurrent();

        List<TextBean> tracks = findTracks();
        musicAdapter = new DurationOptionAdapter();
        musicAdapter.setList(tracks);
        // Preselects the saved track; indexOf gives -1 when no listed track has the saved path,
        // including when none is saved.
        musicAdapter.setSelectedPosition(indexOf(tracks, setting.getBackgroundMusicPath()));
        musicAdapter.setOnItemClickListener((adapter, view, position) -> {
            musicAdapter.setSelectedPosition(position);
            // Picking a track also turns the switch on, so choosing music implies enabling it.
            getBinding().musicSwitch.setChecked(true);
        });
        getBinding().musicRv.setLayoutManager(new LinearLayoutManager(this));
        getBinding().musicRv.setAdapter(musicAdapter);
        getBinding().emptyTv.setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);

        getBinding().confirmTv.setOnClickListener(v -> confirm());
    }

    private void showCurrent() {
        String name = CommonSetting.instance().getBackgroundMusicName();
        getBinding().currentTv.setText("当前：" + (StringUtil.isEmpty(name) ? "无" : name));
    }

    /**
     * Audio files of the app's music folder and the shared Music folder, one TextBean each
     * (title = file name, text = path).
     */
    private List<TextBean> findTracks() {
        List<TextBean> tracks = new ArrayList<>();
        addTracks(tracks, new File(CommonConfig.getMusicPath()));
        addTracks(tracks, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
        addTracks(tracks, getExternalFilesDir(Environment.DIRECTORY_MUSIC));
        return tracks;
    }

    private static void addTracks(List<TextBean> tracks, File dir) {
        // getExternalFilesDir can return null, and listFiles returns null for a missing or
        // unreadable folder; either way the folder is skipped. Only direct files are scanned,
        // subfolders are not entered.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String ext = FileUtil.getExtensionName(file.getName()).toLowerCase(Locale.ROOT);
            for (String audio : AUDIO_EXTENSIONS) {
                if (file.isFile() && audio.equals(ext)) {
                    // The id is the list size before adding, so ids run 0, 1, 2… across all three
                    // folders and equal each track's position.
                    tracks.add(new TextBean(tracks.size(), file.getName(), file.getAbsolutePath()));
                    break;
                }
            }
        }
    }

    private static int indexOf(List<TextBean> tracks, String path) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).text.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void confirm() {
        CommonSetting setting = CommonSetting.instance();
        // The volume is saved before any branch, so it sticks even if the upload below fails.
        setting.setBackgroundMusicVolume(getBinding().volumeSeekBar.getProgress());
        boolean on = getBinding().musicSwitch.isChecked();
        TextBean track = musicAdapter.getSelectedItem();
        if (!on || track == null || track.text.equals(setting.getBackgroundMusicPath())) {
            // Only the switch and the volume changed (or music is off): nothing to upload.
            setting.setIsBackgroundMusic(on && (track != null || StringUtil.isNotEmpty(setting.getBackgroundMusicPath2())));
            done();
            return;
        }
        showLoading("上传音乐中...");
        String ext = FileUtil.getExtensionName(track.text);
        // Uploaded under type "music" with a random UUID name and the file's own extension, so
        // repeated uploads of one track get different names.
        UploadManager.getInstance().upload(track.text, "music", UUID.randomUUID().toString(), ext, null, new UploadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete(boolean success, String msg, String url) {
                dismissLoading();
                // On failure only the toast shows; the screen stays open with the earlier track
                // still saved, so the user can retry.
                if (!success) {
                    showToast(msg);
                    return;
                }
                setting.setBackgroundMusic(track.title, track.text, url);
                setting.setIsBackgroundMusic(true);
                done();
            }
        });
    }

    private void done() {
        RxBus.get().post("refresh", new RefreshEvent("music"));
        finish();
    }
}
