package app.sticker.render;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

import java.util.List;

import app.graphics.filter.GlFilter;

public class StickerUtil {

  /**
   * Uses only the first StickerNormalRenderer in the list; returns null if there is none.
   */
  public static StickerNormalRenderer findAndApplyTransform(Vector3 point, List<GlFilter> renderers) {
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
  public static Vector3 applyOffset(Camera camera, Vector3 point) {
    project(camera, point);
    point.y = camera.viewportHeight - point.y;
    return point;
  }

  public static Vector3 applyTransform(Camera camera, Vector3 point) {
    unproject(camera, point);
    return point;
  }

  /**
   * Camera.unproject with the camera's viewport as the screen: libGDX's own reads the screen
   * height from Gdx.graphics, which exists only inside a libGDX application.
   */
  public static Vector3 unproject(Camera camera, Vector3 point) {
    point.x = 2f * point.x / camera.viewportWidth - 1f;
    point.y = 2f * (camera.viewportHeight - point.y) / camera.viewportHeight - 1f;
    point.z = 2f * point.z - 1f;
    return point.prj(camera.invProjectionView);
  }

  /**
   * Camera.project with the camera's viewport as the screen (see unproject).
   */
  public static Vector3 project(Camera camera, Vector3 point) {
    point.prj(camera.combined);
    point.x = camera.viewportWidth * (point.x + 1f) / 2f;
    point.y = camera.viewportHeight * (point.y + 1f) / 2f;
    point.z = (point.z + 1f) / 2f;
    return point;
  }
}
