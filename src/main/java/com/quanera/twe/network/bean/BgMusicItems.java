package com.quanera.twe.network.bean;

import java.util.List;

/**
 * The online background music list: {"item":[BgMusicItem]}.
 */
public class BgMusicItems {

    public List<BgMusicItem> item;
}
