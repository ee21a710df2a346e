package app.beauty.graphics.makeup.render.effect;

/**
 * One part of a makeup look: which part of the face, the material image and its strength.
 */
public class MakeupEffectNode {

    public enum MakeupType {
        LIPSTICK,
        SHADOW,
        EYESHADOW,
        EYELINER,
        EYELID,
        EYELASH,
        EYEBROW,
        BLUSH
    }

    public MakeupType type;
    /**
     * Material image, relative to the look's folder.
     */
    public String resource;
    public float alpha = 1f;

    public MakeupEffectNode() {
    }

    public MakeupEffectNode(MakeupType type, String resource, float alpha) {
        this.type = type;
        this.resource = resource;
        this.alpha = alpha;
    }
}
