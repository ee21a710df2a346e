package com.quanera.twe.network.bean;

/**
 * An online background music track; size is in MB, score is its price in points.
 */
public class BgMusicItem {

    public String id;
    public String name;
    public String url;
    public String size;
    public String score;
}
