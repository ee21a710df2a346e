/*
 * Chooses the renderers for a sticker drawable: it adds one NormalSticker if any entry is an
 * AnchorSticker, one StickerTextRenderer for TextSticker, one StickerNormalRenderer for
 * GroupSticker, in that order, each given the whole drawable.
 */
package app.sticker.render;

import android.content.Context;

import app.sticker.base.StickerBaseView;
import app.sticker.render.model.AnchorSticker;
import app.sticker.render.model.GlDrawable;
import app.sticker.render.model.GroupSticker;
import app.sticker.render.model.TextSticker;

public class StickerContainer extends StickerBaseView {

  public StickerContainer(Context context, GlDrawable sticker) {
    super(context);

    // A null drawable or entry list leaves filters empty.
    if (sticker == null || sticker.stickers == null) {
      return;
    }

    for (int i = 0; i < sticker.stickers.size(); i++) {
      if (sticker.stickers.get(i) instanceof AnchorSticker) {
        // break keeps a single renderer per kind, however many matching entries exist.
        filters.add(new NormalSticker(context, sticker));
        break;
      }
    }

    for (int i = 0; i < sticker.stickers.size(); i++) {
      if (sticker.stickers.get(i) instanceof TextSticker) {
        filters.add(new StickerTextRenderer(context, sticker));
        break;
      }
    }

    for (int i = 0; i < sticker.stickers.size(); i++) {
      if (sticker.stickers.get(i) instanceof GroupSticker) {
        filters.add(new StickerNormalRenderer(context, sticker));
        break;
      }
    }
  }
}
