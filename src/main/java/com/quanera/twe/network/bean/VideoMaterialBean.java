package com.quanera.twe.network.bean;

/**
 * An opening or ending video: a server material (id, videoUrl) or a local pick (localUrl, uploaded
 * to videoUrl). id -99 marks the "add" placeholder.
 */
public class VideoMaterialBean {

    private int id;
    private String videoName;
    private String videoUrl;
    private String localUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getVideoName() {
        return videoName;
    }
}
