package com.quanera.twe.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.OnlineMusicAdapter;
import com.quanera.twe.data.DownloadCallbacks;
import com.quanera.twe.data.DownloadManager;
import com.quanera.twe.network.bean.BgMusicItem;
import com.quanera.twe.network.bean.BgMusicItems;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.GsonUtils;

/**
 * A page of online background music (passed in as BgMusicItems): each row plays the track and
 * shows its download state. Tracks are saved into the music folder under their id.
 */
public class OnlineMusicFragment extends BaseFragment implements OnlineMusicAdapter.OnMusicItemListener {

    /** The page on screen, whose rows the adapter updates while downloads run. */
    private static OnlineMusicFragment current;

    private ListView listView;
    private BgMusicItems musicItems;
    private OnlineMusicAdapter adapter;

    /**
     * The download button of the row now showing the track with this id, or null when that row
     * is scrolled away or no page is shown.
     */
    public static TextView getDownloadButton(String musicId) {
        OnlineMusicFragment page = current;
        if (page == null || page.listView == null || page.musicItems == null || page.musicItems.item == null) {
            return null;
        }
        int first = page.listView.getFirstVisiblePosition();
        for (int i = 0; i < page.listView.getChildCount(); i++) {
            int position = first + i;
            if (position < page.musicItems.item.size() && musicId != null
                    && musicId.equals(page.musicItems.item.get(position).id)) {
                return page.listView.getChildAt(i).findViewById(R.id.download_btn);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            musicItems = GsonUtils.jsonToBean(getArguments().getString("key"), BgMusicItems.class);
        }
        listView = new ListView(requireContext());
        adapter = new OnlineMusicAdapter(musicItems, requireContext(), this, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemSelected(position));
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        current = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pausePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.releasePlayer();
        DownloadManager.getInstance().removeDownloadListener(adapter);
        if (current == this) {
            current = null;
        }
        listView = null;
    }

    @Override
    public void onItemSelected(int position) {
        adapter.setSelectedIndex(position);
        BgMusicItem item = musicItems.item.get(position);
        onItemDownload(item, DownloadManager.getInstance().getTask(item) != null);
    }

    /**
     * Starts saving the track unless it is already being saved (or has been).
     */
    @Override
    public void onItemDownload(BgMusicItem item, boolean downloading) {
        if (downloading || item.url == null || item.url.isEmpty()) {
            return;
        }
        DownloadManager.getInstance().download(item.url, CommonConfig.getMusicPath(), item.id,
                new DownloadCallbacks.DownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        showToast(item.name + " 已下载");
                    }

                    @Override
                    public void onError(String message) {
                        showToast("下载失败");
                    }
                });
    }

    @Override
    public void onItemPlay(BgMusicItem item) {
    }
}
