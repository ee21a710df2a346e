/*
 * Integer slot keys for the pipeline's layer map: drawFrame runs slots 0 to 7 offscreen in key
 * order and draws slot 8 to screen, and TYPE_LAST bounds the loops over the map.
 */
package camera.render;

/**
 * 滤镜层的索引
 */
public final class EffectIds {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SOURCE = 1;
    public static final int TYPE_BEAUTY_2 = 2;
    public static final int TYPE_SURFACE_FILTER = 3;
    public static final int TYPE_OVERLAY = 4;



    public static final int TYPE_GIF = 5;
    public static final int TYPE_STICKER = 6;
    public static final int TYPE_TEXTURE = 7;
    public static final int TYPE_ROTATE = 8;
    public static final int TYPE_COLLAGE = 9;
    public static final int TYPE_LAST = 10;
}
