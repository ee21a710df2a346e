package app.sticker.render.model;

import android.graphics.Color;

/**
 * A line of text drawn over the frame; x and y are the text's position as fractions of the frame.
 */
public class TextSticker extends StickerData {
    public String text = "";
    public float textSize = 48f;
    public int color = Color.WHITE;
    public float x = 0.5f;
    public float y = 0.5f;
}
