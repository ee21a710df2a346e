/*
 * Draws each anchor-type sticker image as a textured quad placed and tilted by tracked pose points
 * over the input frame. The constructor makes one StickerItem per AnchorSticker; setDisplaySize
 * builds the perspective projection and camera; onDrawFrameBuffer draws the input, then for each
 * qualifying pose frame lets applyTouch rewrite the shared vertexBuffer and mvpMatrix for every
 * child before drawing it through the parent pass. uploadUniforms sends mvpMatrix and enables
 * blending, which endDraw turns off. applyTouch reads viewWidth, viewHeight and aspectRatio, so it
 * relies on setDisplaySize having run.
 */
package app.sticker.render;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import app.graphics.matrix.GlConstants;
import app.graphics.matrix.GlUtils;
import app.pose.PathSegment;
import app.pose.PointMath;
import app.pose.PoseStore;
import app.sticker.render.model.AnchorSticker;
import app.sticker.render.model.GlDrawable;

public class NormalSticker extends StickerGroup {

  /**
   * Scales pixel positions into units where the view height spans 2, and doubles them again to
   * reach the z=0 plane seen by the camera.
   */
  private static final float DEFAULT_SCALE = 2.0f;

  private int mvpHandle;
  private float aspectRatio;
  /**
   * Starts as the generic quad and is overwritten with each child's corners in applyTouch.
   */
  private FloatBuffer vertexBuffer;
  private FloatBuffer texCoordBuffer;

  private final float[] projectionMatrix = new float[16];
  private final float[] viewMatrix = new float[16];
  private final float[] modelMatrix = new float[16];
  private final float[] mvpMatrix = new float[16];
  /**
   * Corners as x,y pairs in bottom-left, bottom-right, top-left, top-right order.
   */
  private final float[] quadCoords = new float[8];

  public NormalSticker(Context context, GlDrawable sticker) {
    super(
        context,
        sticker,
        GlUtils.loadShaderSource(context, "shader/sticker/vertex_sticker_normal.glsl"),
        GlUtils.loadShaderSource(context, "shader/sticker/fragment_sticker_normal.glsl")
    );

    // Only AnchorSticker entries become children; each image path is basePath plus "/" plus
    // fileName.
    if (this.sticker != null && this.sticker.stickers != null) {
      for (int i = 0; i < this.sticker.stickers.size(); i++) {
        if (this.sticker.stickers.get(i) instanceof AnchorSticker) {
          String imagePath = this.sticker.basePath + "/" + this.sticker.stickers.get(i).fileName;
          children.add(new StickerItem(this, this.sticker.stickers.get(i), imagePath));
        }
      }
    }
    // Identity matrices give a valid transform before setDisplaySize sets a projection.
    resetMatrices();
    initBuffers();
  }

  private void resetMatrices() {
    Matrix.setIdentityM(projectionMatrix, 0);
    Matrix.setIdentityM(viewMatrix, 0);
    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.setIdentityM(mvpMatrix, 0);
  }

  /**
   * Pose data holds x,y pairs in -1..1; "* 0.5 + 0.5" maps them to 0..1, then to pixels, e.g. x
   * -0.2 becomes 0.4, which is 432 on a 1080-wide view.
   */
  private void applyTouch(AnchorSticker stickers, PathSegment frame) {
    if (frame == null || frame.data == null) {
      return;
    }

    float centerAX = frame.data[stickers.anchorIndex * 2] * 0.5f + 0.5f;
    float centerAY = frame.data[stickers.anchorIndex * 2 + 1] * 0.5f + 0.5f;
    centerAX *= viewWidth;
    centerAY *= viewHeight;

    float centerBX = frame.data[stickers.targetIndex * 2] * 0.5f + 0.5f;
    float centerBY = frame.data[stickers.targetIndex * 2 + 1] * 0.5f + 0.5f;
    centerBX *= viewWidth;
    centerBY *= viewHeight;

    // Sticker size follows the anchor-to-target distance, so it grows and shrinks with the tracked
    // shape.
    float distance = (float) PointMath.distance(centerAX, centerAY, centerBX, centerBY) * stickers.scale;
    float scale = (stickers.sizeFactor * distance) / stickers.referenceLength;

    float dstAX = 0;
    float dstAY = 0;
    // Averages the listed points to find the placement point; an empty pointIndices array gives
    // NaN.
    for (int j = 0; j < stickers.pointIndices.length; j++) {
      dstAX += (frame.data[stickers.pointIndices[j] * 2] * 0.5f + 0.5f) * viewWidth;
      dstAY += (frame.data[stickers.pointIndices[j] * 2 + 1] * 0.5f + 0.5f) * viewHeight;
    }
    dstAX /= stickers.pointIndices.length;
    dstAY /= stickers.pointIndices.length;

    // With a 1080x1920 view (aspect 0.5625), pixel point 540,960 maps to 0,0, the view centre; x
    // spans ±aspect and y ±1.
    dstAX = (dstAX / viewHeight * DEFAULT_SCALE) - (aspectRatio);
    dstAY = (dstAY / viewHeight * DEFAULT_SCALE) - 1;

    // The camera at z=6 with near plane 3 sees the z=0 plane twice as wide as the near plane, so
    // ±aspect becomes ±2·aspect.
    dstAX *= DEFAULT_SCALE;
    dstAY *= DEFAULT_SCALE;

    // width and height are half-extents; originalWidth and originalHeight shift the quad centre
    // away from the placement point.
    float width = (distance / viewHeight * DEFAULT_SCALE);
    float height = stickers.sizeFactor * width / stickers.referenceLength;
    float originalWidth = distance * stickers.widthFactor / viewHeight * DEFAULT_SCALE;
    float originalHeight = scale * stickers.heightFactor / viewHeight * DEFAULT_SCALE;

    float centerX = dstAX + (originalWidth * 2);
    float centerY = dstAY + (originalHeight * 2);

    quadCoords[0] = centerX - width;      // bottomLeft
    quadCoords[1] = centerY - height;
    quadCoords[2] = centerX + width;      // bottomRight
    quadCoords[3] = centerY - height;
    quadCoords[4] = centerX - width;      // topLeft
    quadCoords[5] = centerY + height;
    quadCoords[6] = centerX + width;      // topRight
    quadCoords[7] = centerY + height;

    // clear resets position and limit so all eight floats are written from index 0.
    vertexBuffer.clear();
    vertexBuffer.position(0);
    vertexBuffer.put(quadCoords);

    // Translate, rotate, translate back makes the quad pivot about the placement point rather than
    // the origin.
    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.translateM(modelMatrix, 0, dstAX, dstAY, 0.0f);

    // Angles come in radians from the frame's y, width and height fields and are converted to
    // degrees for rotateM.
    float roll = (float) (-(frame.y * 180f / Math.PI)); // Roll
    float pitch = (float) ((frame.width * 180f / Math.PI)); // Pitch
    float yaw = (float) ((frame.height * 180f / Math.PI)); // Yaw

    // Clamps pitch to ±50 degrees keeping its sign, e.g. -70 becomes -50; roll is clamped to ±30
    // the same way.
    if (Math.abs(pitch) > 50) {
      pitch = pitch / Math.abs(pitch) * 50;
    }

    if (Math.abs(roll) > 30) {
      roll = roll / Math.abs(roll) * 30;
    }

    Matrix.rotateM(modelMatrix, 0, yaw, 0.0f, 0.0f, 1.0f);
    Matrix.rotateM(modelMatrix, 0, pitch, 0.0f, 1.0f, 0.0f);
    Matrix.rotateM(modelMatrix, 0, roll, 1.0f, 0.0f, 0.0f);
    Matrix.translateM(modelMatrix, 0, -dstAX, -dstAY, 0.0f);

    // Final matrix is projection × view × model.
    Matrix.setIdentityM(mvpMatrix, 0);
    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    Matrix.multiplyMM(mvpMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
  }

  /**
   * Only drops references; clear itself frees nothing.
   */
  private void releaseBuffers() {
    if (vertexBuffer != null) {
      vertexBuffer.clear();
      vertexBuffer = null;
    }
    if (texCoordBuffer != null) {
      texCoordBuffer.clear();
      texCoordBuffer = null;
    }
  }

  private void initBuffers() {
    releaseBuffers();
    // Texture coordinates stay fixed; only vertexBuffer is rewritten per child.
    vertexBuffer = GlUtils.createFloatBuffer(GlConstants.QUAD_VERTICES);
    texCoordBuffer = GlUtils.createFloatBuffer(GlConstants.QUAD_TEX_COORDS);
  }

  @Override
  public void uploadUniforms() {
    super.uploadUniforms();

    // Skipped when the program or the uniform has no location.
    if (mvpHandle != -1) {
      GLES30.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
    }

    GLES30.glEnable(GLES30.GL_BLEND);
    GLES30.glBlendEquation(GLES30.GL_FUNC_ADD);
    // Colour uses ONE and ONE_MINUS_SRC_ALPHA, which suits premultiplied-alpha textures; alpha is
    // added with ONE, ONE.
    GLES30.glBlendFuncSeparate(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA, GLES30.GL_ONE, GLES30.GL_ONE);
  }

  @Override
  public boolean onDrawFrame(int texture, FloatBuffer normalVertices, FloatBuffer normalTextureCoordinate) {
    // Draws the texture with stickers composed onto it through the parent pass with the
    // full-screen vertices.
    return super.onDrawFrame(onDrawFrameBuffer(texture, normalVertices, normalTextureCoordinate), normalVertices, normalTextureCoordinate);
  }

  @Override
  public void queryUniformLocations() {
    super.queryUniformLocations();
    // A failed program leaves mvpHandle at -1 so uploadUniforms skips the upload.
    if (programHandle != -1) {
      mvpHandle = GLES30.glGetUniformLocation(programHandle, "uMVPMatrix");
    } else {
      mvpHandle = -1;
    }
  }

  @Override
  public void setDisplaySize(int width, int height) {
    super.setDisplaySize(width, height);
    float ratio = (float) width / height;
    aspectRatio = ratio;
    // Frustum ±ratio by ±1 at near 3, far 9; the eye at z=6 looking at the origin keeps the z=0
    // quad inside that range.
    Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 3, 9);
    Matrix.setLookAtM(viewMatrix, 0, 0, 0, 6, 0f, 0f, 0f, 0f, 1f, 0f);
  }

  @Override
  public int onDrawFrameBuffer(int texture, FloatBuffer normalVertices, FloatBuffer normalTextureCoordinate) {
    // Identity so the background pass draws without the previous child's transform.
    Matrix.setIdentityM(mvpMatrix, 0);
    super.onDrawFrameBuffer(texture, normalVertices, normalTextureCoordinate);
    if (children.size() > 0 && PoseStore.getInstance().hasFrames()) {

      // Caps the loop by both pose frames and the first child's frame count.
      int count = Math.min(PoseStore.getInstance().frameCount(), children.get(0).getFrameCount());
      for (int i = 0; i < count; i++) {
        PathSegment frame = PoseStore.getInstance().getFrame(i);
        // Only frames whose x exceeds 0.5 get stickers drawn.
        if (frame.x > 0.5f) {
          for (int j = 0; j < children.size(); j++) {
            // prepare, applyTouch and the draw share vertexBuffer and mvpMatrix, so all three run
            // under one lock.
            synchronized (this) {
              children.get(j).prepare();
              applyTouch((AnchorSticker) children.get(j).getSticker(), frame);
              super.onDrawFrameBuffer(children.get(j).getTextureId(), vertexBuffer, texCoordBuffer);
            }
          }
        }
      }
      GLES30.glFlush();
    }
    return frameTextures[0];
  }

  @Override
  public void endDraw() {
    // Turns off the blending enabled in uploadUniforms.
    super.endDraw();
    GLES30.glDisable(GLES30.GL_BLEND);
  }

  @Override
  public void destroy() {
    super.destroy();
    releaseBuffers();
  }
}
