package app.sticker.render.model;

/**
 * One sticker of a sticker set: its image (a file, or a folder of frames, under the set's folder),
 * how many frames it has and how long each frame shows.
 */
public class StickerData {
    public String fileName;
    public int frameDuration = 40;
}
