package app.filter.effect.config;

import app.filter.transform.TransformParams;

/**
 * One image layer of an effect: the image file (relative to the effect's folder), its opacity and
 * where it sits over the frame.
 */
public class LayerConfig {
    public String image;
    public float alpha = 1f;
    public TransformParams transform = new TransformParams();

    public LayerConfig() {
    }

    public LayerConfig(String image, float alpha) {
        this.image = image;
        this.alpha = alpha;
    }
}
