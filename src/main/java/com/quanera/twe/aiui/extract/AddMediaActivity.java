/*
 * Collects local audio or video files from two sources into one map keyed by absolute path: the
 * media store query, then recursive folder scans. The map drops files found more than once and
 * stops growing at MAX_FILES. initView shows the merged list, sorted by modification time, in a
 * RecyclerView. A tap wraps the file path in a RefreshEvent for the listening screen and finishes
 * the activity. mediaType, read once from the intent, drives the title, the store queried and the
 * extension filter.
 */
package com.quanera.twe.aiui.extract;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.Mp3Info;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.viewbinding.ActivityAddMediaBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Chooser of one local media file ("type" extra: "audio", or "video"). It lists the files of that
 * kind found in the media store and in shared storage, newest first; a tap posts the file on
 * RxBus "refresh" as RefreshEvent "update_audio" (getMp3Info, getMediaType) and closes.
 */
public class AddMediaActivity extends BaseVBActivity<ActivityAddMediaBinding> {

    private static final String[] AUDIO_EXTENSIONS = {"mp3", "aac", "m4a", "wav", "flac", "wma", "ogg", "amr", "opus"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "mov", "m4v", "avi", "flv"};
    /**
     * Caps the merged map. The store query and each scan stop adding files once it is full, so the
     * sources searched first get priority.
     */
    private static final int MAX_FILES = 2000;

    private String mediaType;

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.root);
        // A missing extra falls back to audio, and any value other than "video" is treated as
        // audio as well.
        mediaType = getIntent().getStringExtra("type");
        if (mediaType == null) {
            mediaType = "audio";
        }
        setTitleText("video".equals(mediaType) ? "选择视频" : "选择音频");

        MediaAdapter adapter = new MediaAdapter();
        adapter.setList(findFiles());
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onFileClick(adapter.getItem(position)));
        getBinding().mediaRv.setLayoutManager(new LinearLayoutManager(this));
        getBinding().mediaRv.setAdapter(adapter);
        getBinding().emptyTv.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The event carries the absolute path plus the media type, so a receiver can tell an audio
     * pick from a video pick.
     */
    private void onFileClick(File file) {
        RefreshEvent event = new RefreshEvent("update_audio");
        event.setMp3Info(new Mp3Info(file.getAbsolutePath()));
        event.setMediaType(mediaType);
        RxBus.get().post("refresh", event);
        finish();
    }

    private List<File> findFiles() {
        // An insertion-ordered map keyed by absolute path: a file reported by both the store and a
        // scan is kept only once.
        Map<String, File> found = new LinkedHashMap<>();
        queryStore("video".equals(mediaType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, found);
        String[] publicDirs = {Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_RECORDINGS, Environment.DIRECTORY_PODCASTS};
        for (String dir : publicDirs) {
            // depth counts extra folder levels. A scan at depth 5 lists the folder itself and up
            // to five levels below it, and the works folder at depth 1 lists that folder and its
            // direct subfolders.
            scan(Environment.getExternalStoragePublicDirectory(dir), 5, found);
        }
        scan(new File(CommonConfig.getWorksPath()), 1, found);
        scan(getExternalFilesDir(null), 6, found);
        scan(Environment.getExternalStorageDirectory(), 3, found);
        List<File> files = new ArrayList<>(found.values());
        // Newest first. The sort is stable, so files with equal timestamps keep their discovery
        // order.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    private void queryStore(Uri uri, Map<String, File> out) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The size check sits in the loop condition, so reading stops once the cap is reached.
            // A null cursor ends the loop without an error.
            while (cursor != null && cursor.moveToNext() && out.size() < MAX_FILES) {
                String path = cursor.getString(0);
                if (path != null && accepts(path) && new File(path).isFile()) {
                    out.put(path, new File(path));
                }
            }
        } catch (RuntimeException ignored) {
            // no media store or no permission: the storage scan still finds files
        }
    }

    private void scan(File dir, int depth, Map<String, File> out) {
        // A null directory, a negative depth or an unreadable folder, where listFiles returns
        // null, all end the scan.
        File[] children = dir == null || depth < 0 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Hidden entries are skipped. Once the cap is reached the loop still runs through the
            // remaining children but adds nothing.
            if (out.size() >= MAX_FILES || child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                // Other apps' private folders are not browsed; this app's own are scanned separately.
                if (!"Android".equals(child.getName())) {
                    scan(child, depth - 1, out);
                }
            } else if (accepts(child.getName())) {
                out.put(child.getAbsolutePath(), child);
            }
        }
    }

    /**
     * Matches a dot plus one of the type's extensions on the lower-cased name, so "Song.MP3" is
     * accepted but a name ending in "mp3" without a dot is not.
     */
    private boolean accepts(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : "video".equals(mediaType) ? VIDEO_EXTENSIONS : AUDIO_EXTENSIONS) {
            if (lower.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One file per row: its name, then its folder and size.
     */
    private static class MediaAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

        MediaAdapter() {
            super(R.layout.item_add_media);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, File file) {
            File parent = file.getParentFile();
            holder.setText(R.id.name_tv, file.getName());
            // Shows the parent folder name and the size in MB with one decimal. For example,
            // 5,242,880 bytes shows as 5.0MB, and a file without a parent gets an empty folder
            // name.
            holder.setText(R.id.info_tv, String.format(Locale.ROOT, "%s  %.1fMB",
                    parent == null ? "" : parent.getName(), file.length() / 1024f / 1024f));
        }
    }
}
