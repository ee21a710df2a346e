package app.sticker.render.model;

/**
 * A sticker anchored to face landmarks: sized by the distance between the anchor and target points
 * and centred on the mean of pointIndices.
 */
public class AnchorSticker extends StickerData {
    public int anchorIndex;
    public int targetIndex;
    public float scale = 1f;
    public float sizeFactor = 1f;
    public float referenceLength = 1f;
    public int[] pointIndices = new int[0];
    public float widthFactor;
    public float heightFactor;
}
