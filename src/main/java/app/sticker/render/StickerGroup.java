/*
 * Base filter that keeps the sticker drawable and an empty mutable list of StickerItem children
 * that subclasses fill and draw, passing both shaders to GlFilter.
 */
package app.sticker.render;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.graphics.filter.GlFilter;
import app.sticker.render.model.GlDrawable;

public class StickerGroup extends GlFilter {

  protected GlDrawable sticker;
  protected List<StickerItem> children;

  public StickerGroup(Context context, GlDrawable sticker, String vertexShader, String fragmentShader) {
    super(context, vertexShader, fragmentShader);
    this.sticker = sticker;
    children = new ArrayList<>();
  }
}
