/*
 * Describes one work kept on the device and derives its file locations from workID. The per-work
 * cache folder holds work.mp4, cover.jpg, tts.mp3 and an images folder, while getWorksPath points
 * to a flat work_<id>.mp4 under the works folder. The status helpers read the string status, and
 * getSaveImagePathAsList lists the images folder in a length-then-name order.
 */
package com.quanera.twe.network.bean;

import com.quanera.twe.utils.CommonConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A locally kept work. status: "5" ready to export, "9" exported, "8" failed, any other value
 * (e.g. "1") still generating. Its files live in a per-work folder under the works cache.
 */
public class DBWorkInfo implements Serializable {

    public long workID;
    public String userId;
    public String title;
    public String txt;
    public String status;
    public long timeStamp;
    public int type;
    public int frameRate;
    public String bgmPath;
    public String bgmVolume;
    public float videoRatio;
    public String resolution;
    public String videoSubtitle;
    public String videoSubtitlePosition;
    public String videoSubtitleColor;
    public String videoSubtitleSize;
    public String imagesUrl;
    public String videoLocal;
    public String anchorId;
    public String anchorName;
    public String anchorSpeed;
    public String srtUrl;
    public String mp3Url;
    public String mp4ExportPath;
    public String error;
    public String field;
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Anything outside the three end states counts as generating, including a null status, so a
     * work whose status was never set reads as generating.
     */
    public boolean isGenerating() {
        return !"5".equals(status) && !"8".equals(status) && !"9".equals(status);
    }

    public boolean isError() {
        return "8".equals(status);
    }

    public boolean is1280_720() {
        return "1280x720".equals(resolution);
    }

    public String getWorksCacheDirPath() {
        // Concatenates without inserting a separator, so CommonConfig's path must already end in
        // one. For workID 42, the result ends in "42" plus File.separator.
        return CommonConfig.getWorksCachePath() + workID + File.separator;
    }

    public String getWorksCachePath() {
        return getWorksCacheDirPath() + "work.mp4";
    }

    public String getWorksPath() {
        return CommonConfig.getWorksPath() + "work_" + workID + ".mp4";
    }

    public String getCoverUrl() {
        return getWorksCacheDirPath() + "cover.jpg";
    }

    public String getSaveTtsPath() {
        return getWorksCacheDirPath() + "tts.mp3";
    }

    public String getSaveImagePath() {
        // Creates the folder on first call as a side effect. The result of mkdirs is ignored, so a
        // failure only shows up later as an empty list.
        String path = getWorksCacheDirPath() + "images";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /** The files in the image folder, in name order with numeric names by value ("2" before "10"). */
    public List<String> getSaveImagePathAsList() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(getSaveImagePath()).listFiles(File::isFile);
        // listFiles returns null when the folder is missing or unreadable, and an empty list is
        // returned in that case.
        if (files == null) {
            return paths;
        }
        // Shorter names sort first, with ties broken alphabetically. "2.jpg" (5 chars) precedes
        // "10.jpg" (6), but "b.jpg" also precedes "aa.jpg", so file names must share one pattern
        // for numeric order to hold.
        Arrays.sort(files, Comparator.comparingInt((File f) -> f.getName().length()).thenComparing(File::getName));
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
