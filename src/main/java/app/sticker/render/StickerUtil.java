package app.sticker.render;

import com.badlogic.gdx.math.o8u30070u3007_2;
import com.badlogic.gdx.math.u3007u3007;

import java.util.List;

import app.sticker.base.GlFilter;

public class StickerUtil {

  /**
   * Uses only the first StickerNormalRenderer in the list; returns null if there is none.
   */
  public static StickerNormalRenderer findAndApplyTransform(u3007u3007 point, List<GlFilter> renderers) {
    for (GlFilter renderer : renderers) {
      if (renderer instanceof StickerNormalRenderer) {
        StickerNormalRenderer stickerRenderer = ((StickerNormalRenderer) renderer);
        // The point is changed in place before the hit test.
        applyTransform(stickerRenderer.camera, point);
        return stickerRenderer.hitTest(point);
      }
    }
    return null;
  }

  /**
   * Changes the point in place and returns the same object.
   */
  public static u3007u3007 applyOffset(o8u30070u3007_2 camera, u3007u3007 point) {
    camera.o〇0o(point);
    point.oO〇0〇888 = camera.o8〇0〇() - point.oO〇0〇888;
    return point;
  }

  public static u3007u3007 applyTransform(o8u30070u3007_2 camera, u3007u3007 point) {
    camera.O0Oo0(point);
    return point;
  }
}
