package app.sticker.render.model;

/**
 * A free sticker the user can drag; width and height in view pixels.
 */
public class GroupSticker extends StickerData {
    public int width;
    public int height;
}
