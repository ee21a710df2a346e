/*
 * Holds one material entry as a Serializable, so it can be passed in Intents or Bundles. The
 * remote urls come with the entry, while localPath records where the local copy sits.
 */
package com.quanera.twe.network.bean;

import java.io.Serializable;

/**
 * A video or picture material: remote video, sample and cover urls plus the local copy. id -99
 * marks the "add" placeholder in material lists.
 */
public class DBMaterialBean implements Serializable {

    /**
     * This is a primitive int, so an unset id reads 0, not null; compare against -99 to spot the
     * placeholder.
     */
    private int id;
    private String title;
    private String type;
    private String videourl;
    private String sampleurl;
    private String corverurl;
    /**
     * Null until setLocalPath is called.
     */
    private String localPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getSampleurl() {
        return sampleurl;
    }

    public void setCorverurl(String corverurl) {
        this.corverurl = corverurl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTitle() {
        return title;
    }

    public String getCorverurl() {
        return corverurl;
    }
}
