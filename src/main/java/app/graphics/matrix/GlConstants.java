package app.graphics.matrix;

/**
 * Quad coordinates shared by the GL layers, in triangle-strip order: bottom-left, bottom-right,
 * top-left, top-right.
 */
public final class GlConstants {

    /**
     * Full-screen quad in clip space.
     */
    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Texture coordinates of a GL-rendered texture (origin bottom-left), matching VERTEX_COORDS.
     */
    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Quad for sticker images; callers overwrite it with the sticker's own corners.
     */
    public static final float[] QUAD_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Texture coordinates of an uploaded bitmap (origin top-left), so the image is not upside down.
     */
    public static final float[] QUAD_TEX_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private GlConstants() {
    }
}
