package com.quanera.twe.download;

/**
 * State of one download kept by {@link com.quanera.twe.data.DownloadManager}: which item (musicId,
 * the saved file's name), how far it got and where it goes.
 */
public class DownloadTask {

    public enum DownloadState {
        Waiting, Downloading, Paused, Finished, Failed
    }

    public final String musicId;
    public final String localPath;
    public volatile DownloadState state = DownloadState.Waiting;
    public volatile long downloadedSize;
    public volatile long totalSize;

    public DownloadTask(String url, String musicId, String localPath) {
        this.musicId = musicId;
        this.localPath = localPath;
    }
}
