package app.filter.effect.config;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect made of image layers stored in one folder (basePath).
 */
public class EffectConfig {
    public String basePath;
    public List<LayerConfig> layers = new ArrayList<>();

    public EffectConfig() {
    }

    public EffectConfig(String basePath, List<LayerConfig> layers) {
        this.basePath = basePath;
        this.layers = layers;
    }
}
