package com.quanera.twe.voice;

import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.anchor.AnchorManager;

/**
 * The emoji storyboard screen's name for the dubbing voice choice; it reads
 * {@link AnchorManager}.
 */
public final class VoiceManager {

    private static final VoiceManager INSTANCE = new VoiceManager();

    private VoiceManager() {
    }

    public static VoiceManager getInstance() {
        return INSTANCE;
    }

    /** The chosen voice (its getSelected() is the detail with the anchor). */
    public AnchorData getVoiceConfig() {
        return AnchorManager.getInstance().getCurrentAnchor();
    }

    public float getSpeed() {
        return AnchorManager.getInstance().getSpeed();
    }
}
