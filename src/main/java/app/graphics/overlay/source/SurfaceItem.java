package app.graphics.overlay.source;

import app.filter.effect.config.EffectConfig;

/**
 * An overlay for the camera: either a timed effect (effect is one of the EFFECT_ names) or image
 * layers (config), shown at the given amount (0..1).
 */
public class SurfaceItem {
    public static final String EFFECT_SOUL_STUFF = "soul_stuff";
    public static final String EFFECT_GLITTER_WHITE = "glitter_white";
    public static final String EFFECT_MULTI_BLUR = "multi_blur";
    public static final String EFFECT_BW_THREE = "bw_three";

    public String name;
    public String effect;
    public EffectConfig config;
    public float amount = 1f;

    public SurfaceItem() {
    }

    public SurfaceItem(String name, String effect) {
        this.name = name;
        this.effect = effect;
    }

    public SurfaceItem(String name, EffectConfig config) {
        this.name = name;
        this.config = config;
    }
}
