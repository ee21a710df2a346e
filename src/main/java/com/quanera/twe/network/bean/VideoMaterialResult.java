/*
 * Groups the server's video materials by slot: start for openings, end for endings and attention
 * for follow prompts. Each list stays null when its key is absent.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * Server opening, ending and follow-prompt videos.
 */
public class VideoMaterialResult {

    private List<VideoMaterialBean> start;
    private List<VideoMaterialBean> end;
    private List<VideoMaterialBean> attention;

    public List<VideoMaterialBean> getStart() {
        return start;
    }

    public List<VideoMaterialBean> getEnd() {
        return end;
    }

    public List<VideoMaterialBean> getAttention() {
        return attention;
    }
}
