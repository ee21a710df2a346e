package com.quanera.twe.api;

import android.content.Context;

/**
 * The video-second-creation screen's name for {@link com.quanera.twe.parser.VideoParser}.
 */
public class VideoParser extends com.quanera.twe.parser.VideoParser {

    public VideoParser(Context context) {
        super(context);
    }
}
