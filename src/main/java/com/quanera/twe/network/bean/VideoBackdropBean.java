/*
 * getUniqueNoAndNameExtensionPath builds the cache file path from three parts: CommonConfig's
 * background video directory, the uniqueNo_name stem and an extension taken from url. localPath is
 * private and only setLocalPath writes it.
 */
package com.quanera.twe.network.bean;

import com.quanera.twe.utils.CommonConfig;

import java.util.Objects;

/**
 * A background video. Its local copy is named uniqueNo_name plus the url's extension, in the
 * background video cache; two beans are equal when uniqueNo and name are.
 */
public class VideoBackdropBean {

    private String uniqueNo;
    private String name;
    private String url;
    private String localPath;

    public String getUrl() {
        return url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUniqueNoAndNameNoExtension() {
        // A null part becomes the text "null", so a null uniqueNo with name "intro" gives
        // "null_intro".
        return uniqueNo + "_" + name;
    }

    public String getUniqueNoAndNameExtensionPath() {
        return CommonConfig.getCacheTempImageBackgroundVideoPath() + getUniqueNoAndNameNoExtension() + "." + extension();
    }

    /**
     * Drops any query, then takes the text after the last dot, but only if that dot is in the last
     * path segment. ".../clip.MOV?t=1" gives "MOV", with case kept. ".../v1.2/clip" (dot before
     * the last slash), ".../clip." and a null url all fall back to "mp4".
     */
    private String extension() {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/') || dot == path.length() - 1) {
            return "mp4";
        }
        return path.substring(dot + 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoBackdropBean)) {
            return false;
        }
        VideoBackdropBean other = (VideoBackdropBean) o;
        return Objects.equals(uniqueNo, other.uniqueNo) && Objects.equals(name, other.name);
    }

    /**
     * Hashes the same two fields that equals compares, so equal beans get equal hashes. url and
     * localPath play no part.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uniqueNo, name);
    }
}
