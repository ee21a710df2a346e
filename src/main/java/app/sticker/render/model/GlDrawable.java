package app.sticker.render.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker set: its stickers and the folder their images are in.
 */
public class GlDrawable {
    public String basePath;
    public List<StickerData> stickers = new ArrayList<>();

    public GlDrawable() {
    }

    public GlDrawable(String name, String basePath) {
        this.basePath = basePath;
    }
}
