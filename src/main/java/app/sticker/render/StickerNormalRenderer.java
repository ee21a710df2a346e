/*
 * Renders a sticker group in OpenGL ES 3.0, first drawing the incoming texture over a quad that
 * fills the view, then drawing each child sticker's texture over it through a model matrix
 * combined with an orthographic camera's view matrix. setDisplaySize sizes the camera and the
 * full-view quad, so it must run before drawing if those are to match the view. Every child drawn
 * advances the shared rotation by one degree and moves the shared scale in steps of 0.01, turning
 * back at 1.2 and 0.8. scrollBy, setOffset and hitTest read and write the same offset, rotation
 * and scale that drawing uses, so touch handling follows the animated pose.
 */
package app.sticker.render;

import android.content.Context;
import android.opengl.GLES30;
import android.util.Log;

import app.graphics.matrix.GlConstants;
import app.graphics.matrix.GlUtils;
import app.sticker.render.model.GlDrawable;
import app.sticker.render.model.GroupSticker;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.graphics.OrthographicCamera;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class StickerNormalRenderer extends StickerGroup {
    private int mvpLocation;
    float height;
    /**
     * Four x,y corner pairs ordered bottom-left, bottom-right, top-left, top-right; drawSticker
     * rewrites them for each child before its draw.
     */
    public final float[] dynamicVertices;
    /**
     * Same corner layout as dynamicVertices, but updateFixedVertices sizes it to the whole view
     * for the base pass.
     */
    public final float[] fixedVertices;
    float offsetY;
    float offsetX;
    /**
     * Angle in degrees: Matrix4.rotate takes degrees, and toLocalCoords converts it to radians
     * itself.
     */
    int rotation;
    /**
     * Either +1 or -1, giving the sign of the 0.01 scale step applied after each child is drawn.
     */
    int scaleDirection;
    private final Matrix4 mvpMatrix;
    private final Matrix4 modelMatrix;
    float width;
    private final Matrix4 viewMatrix;
    public OrthographicCamera camera;
    private FloatBuffer fixedVertexBuffer;
    private FloatBuffer dynamicVertexBuffer;
    private FloatBuffer texCoordBuffer;
    /**
     * Static, so every instance shares these two vectors; scrollBy and toCameraSpace overwrite
     * them on each call.
     */
    static final Vector3 scratchVectorA;
    static final Vector3 scratchVectorB;
    float scale;

    public StickerNormalRenderer(final Context context, final GlDrawable glDrawable) {
        super(context, glDrawable, GlUtils.loadShaderSource(context, "shader/sticker/vertex_sticker_normal.glsl"), GlUtils.loadShaderSource(context, "shader/sticker/fragment_sticker_normal.glsl"));
        this.modelMatrix = new Matrix4();
        this.viewMatrix = new Matrix4();
        this.mvpMatrix = new Matrix4();
        this.dynamicVertices = new float[] { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
        this.fixedVertices = new float[] { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
        this.scaleDirection = 1;
        this.rotation = 0;
        this.scale = 1.0f;
        // Only GroupSticker entries become children, each loading its file from basePath joined to
        // fileName with a slash.
        if (this.sticker != null && this.sticker.stickers != null) {
            for (int i = 0; i < this.sticker.stickers.size(); ++i) {
                if (this.sticker.stickers.get(i) instanceof GroupSticker) {
                    final String path = this.sticker.basePath + "/" + this.sticker.stickers.get(i).fileName;
                    this.children.add(new StickerItem(true, this, this.sticker.stickers.get(i), path));
                }
            }
        }
        this.camera = new OrthographicCamera();
        // The buffers copy the arrays as they are now, so later array edits only take effect once
        // they are put into the buffers again.
        this.initBuffers();
    }

    private void initBuffers() {
        // Dropping any earlier buffers first lets this method run more than once.
        this.releaseBuffers();
        this.fixedVertexBuffer = GlUtils.createFloatBuffer(this.fixedVertices);
        this.dynamicVertexBuffer = GlUtils.createFloatBuffer(this.dynamicVertices);
        this.texCoordBuffer = GlUtils.createFloatBuffer(GlConstants.TEXTURE_COORDS);
    }

    /**
     * Builds the child's quad at the shared offset with the child's own width and height, then
     * prepares a model matrix for it and advances the animation state.
     */
    private void drawSticker(final GroupSticker groupSticker) {
        this.width = groupSticker.width;
        this.height = groupSticker.height;
        final float screenWidth = width;
        final float screenHeight = height;
        final float x1 = this.offsetX;
        final float y1 = this.offsetY;
        final float[] dynamicVertices = this.dynamicVertices;
        dynamicVertices[0] = x1;
        dynamicVertices[1] = y1;
        final float right = x1 + screenWidth;
        dynamicVertices[2] = right;
        dynamicVertices[3] = y1;
        dynamicVertices[4] = x1;
        final float top = y1 + screenHeight;
        dynamicVertices[5] = top;
        dynamicVertices[6] = right;
        dynamicVertices[7] = top;
        ((Buffer)this.dynamicVertexBuffer).clear();
        ((Buffer)this.dynamicVertexBuffer).position(0);
        // clear() moves the position back to zero, so the eight floats overwrite the previous quad
        // from the start.
        this.dynamicVertexBuffer.put(this.dynamicVertices);
        this.modelMatrix.idt();
        final float centerX = x1 + screenWidth / 2.0f;
        final float centerY = y1 + screenHeight / 2.0f;
        // Translating to the centre, rotating, scaling and translating back spins and scales the
        // quad about its own centre; for an offset of (100,50) and a 200x100 sticker the centre is
        // (200,100).
        this.modelMatrix.translate(centerX, centerY, 0.0f);
        this.modelMatrix.rotate(Vector3.Z, this.rotation);
        this.modelMatrix.scale(this.scale, this.scale, this.scale);
        this.modelMatrix.translate(-centerX, -centerY, 0.0f);
        // The animation steps once per drawn child; at a scale of 1.2 the direction flips to -1,
        // so the next scale is 1.19.
        this.rotation++;
        if (this.scale >= 1.2f) {
            this.scaleDirection = -1;
        }
        if (this.scale <= 0.8f) {
            this.scaleDirection = 1;
        }
        this.scale += this.scaleDirection * 0.01f;
    }

    private void releaseBuffers() {
        if (this.dynamicVertexBuffer != null) {
            ((Buffer)this.dynamicVertexBuffer).clear();
            this.dynamicVertexBuffer = null;
        }
        if (this.fixedVertexBuffer != null) {
            ((Buffer)this.fixedVertexBuffer).clear();
            this.fixedVertexBuffer = null;
        }
        if (this.texCoordBuffer != null) {
            ((Buffer)this.texCoordBuffer).clear();
            this.texCoordBuffer = null;
        }
    }

    /**
     * Unprojecting both the point and the origin and subtracting them turns a screen-space
     * distance into a world-space distance, because the camera's translation cancels out.
     */
    private void toCameraSpace(final Vector3 point) {
        StickerUtil.unproject(this.camera, point);
        point.sub(StickerUtil.unproject(this.camera, StickerNormalRenderer.scratchVectorB.set(0.0f, 0.0f, 0.0f)));
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        // The view comes from the camera; the model is the identity during the base pass and the
        // last drawSticker result during a child pass.
        this.mvpMatrix.set(this.viewMatrix).mul(this.modelMatrix);
        if (this.mvpLocation != -1) {
            GLES30.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix.val, 0);
        }
        // This blend state stays on until endDraw turns it off again.
        GLES30.glEnable(3042);
        GLES30.glBlendEquation(32774);
        GLES30.glBlendFuncSeparate(1, 771, 1, 1);
    }

    public void scrollBy(final float distanceX, final float distanceY) {
        final Vector3 delta = StickerNormalRenderer.scratchVectorA.set(distanceX, distanceY, 0.0f);
        this.toCameraSpace(delta);
        Log.d("sticker", "onscrollx=" + delta.x + ",onscrolly=" + delta.y);
        // The delta is subtracted, so the sticker moves opposite to the raw scroll distance.
        this.setOffset(this.offsetX - delta.x, this.offsetY - delta.y);
    }

    @Override
    public boolean onDrawFrame(final int textureId, final FloatBuffer dynamicVertexBuffer, final FloatBuffer texCoordBuffer) {
        // Draws the group into the framebuffer first, then passes the resulting texture to the
        // parent's normal draw.
        return super.onDrawFrame(this.onDrawFrameBuffer(textureId, dynamicVertexBuffer, texCoordBuffer), dynamicVertexBuffer, texCoordBuffer);
    }

    /**
     * Undoes the model transform so a point ends up relative to the sticker's bottom-left corner.
     * With no rotation, scale 2, offset (100,50) and size 200x100, the point (250,100) maps to
     * ((250-100-100)/2+100, (100-50-50)/2+50) = (125,50).
     */
    public Vector3 toLocalCoords(final Vector3 point) {
        float dx = this.rotation;
        final float scale = this.scale;
        final float originX = this.offsetX;
        final float originY = this.offsetY;
        final float halfWidth = this.width / 2.0f;
        final float halfHeight = this.height / 2.0f;
        // Here dx holds the rotation angle; further down it is reused for the point's x distance
        // from the centre.
        if (dx == 0.0f) {
            if (scale != 1.0f || scale != 1.0f) {
                point.x = (point.x - originX - halfWidth) / scale + halfWidth;
                point.y = (point.y - originY - halfHeight) / scale + halfHeight;
            }
            else {
                point.x -= originX;
                point.y -= originY;
            }
        }
        else {
            // 0.017453292 is pi/180, which turns the degree angle into radians.
            final float cos = (float)Math.cos(dx * 0.017453292f);
            final float sin = (float)Math.sin(dx * 0.017453292f);
            dx = point.x - originX - halfWidth;
            final float dy = point.y - originY - halfHeight;
            point.x = (cos * dx + sin * dy) / scale + halfWidth;
            point.y = (dx * -sin + cos * dy) / scale + halfHeight;
        }
        return point;
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        // With no program the location stays -1, so uploadUniforms skips the matrix upload.
        if (this.programHandle != -1) {
            this.mvpLocation = GLES30.glGetUniformLocation(this.programHandle, "uMVPMatrix");
        }
        else {
            this.mvpLocation = -1;
        }
    }

    /**
     * The quad spans (0,0) to (viewWidth,viewHeight) in pixels, the same units the orthographic
     * camera maps onto the view.
     */
    public void updateFixedVertices(final int viewWidth, final int viewHeight) {
        this.fixedVertices[0] = 0.0f;
        this.fixedVertices[1] = 0.0f;
        this.fixedVertices[2] = viewWidth + 0.0f;
        this.fixedVertices[3] = 0.0f;
        this.fixedVertices[4] = 0.0f;
        this.fixedVertices[5] = viewHeight + 0.0f;
        this.fixedVertices[6] = this.fixedVertices[2];
        this.fixedVertices[7] = this.fixedVertices[5];
        ((Buffer)this.fixedVertexBuffer).clear();
        ((Buffer)this.fixedVertexBuffer).position(0);
        this.fixedVertexBuffer.put(this.fixedVertices);
    }

    @Override
    public void setDisplaySize(final int viewWidth, final int viewHeight) {
        super.setDisplaySize(viewWidth, viewHeight);
        if (this.camera != null) {
            // setToOrtho with false keeps y pointing up with the origin at the bottom-left, which
            // matches the vertex layout.
            this.camera.setToOrtho(false, viewWidth, viewHeight);
            this.camera.update();
            this.viewMatrix.set(this.camera.combined);
        }
        this.updateFixedVertices(viewWidth, viewHeight);
    }

    public void setOffset(final float offsetX, final float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public StickerNormalRenderer hitTest(final Vector3 point) {
        this.toLocalCoords(point);
        // The bounds are half-open, so a point exactly on the right or top edge does not count as
        // a hit.
        if (point.x >= 0.0f && point.x < this.width && point.y >= 0.0f && point.y < this.height) {
            return this;
        }
        return null;
    }

    @Override
    public int onDrawFrameBuffer(final int textureId, final FloatBuffer dynamicVertexBuffer, final FloatBuffer texCoordBuffer) {
        final FloatBuffer fixedVertexBuffer = this.fixedVertexBuffer;
        // Resetting to the identity makes the base pass draw the full-view quad without the
        // previous child's transform.
        this.modelMatrix.idt();
        // Draw the base frame first, then each child sticker on top of it
        super.onDrawFrameBuffer(textureId, fixedVertexBuffer, texCoordBuffer);
        if (this.children.size() > 0) {
            for (int i = 0; i < this.children.size(); ++i) {
                // Locking on this renderer lets each child's prepare, transform and draw run
                // together with no other synchronized call on this object in between.
                synchronized (this) {
                    this.children.get(i).prepare();
                    this.drawSticker((GroupSticker) this.children.get(i).getSticker());
                    super.onDrawFrameBuffer(this.children.get(i).getTextureId(), this.dynamicVertexBuffer, this.texCoordBuffer);
                }
            }
        }
        // The first frame texture holds the composed result.
        return this.frameTextures[0];
    }

    @Override
    public void endDraw() {
        super.endDraw();
        GLES30.glDisable(3042);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Each child is released before the list is cleared, so no texture-holding item is lost
        // without being freed.
        for (int i = 0; i < this.children.size(); ++i) {
            if (this.children.get(i) != null) {
                this.children.get(i).release();
            }
        }
        this.children.clear();
    }

    @Override
    public void setTextureSize(final int viewWidth, final int viewHeight) {
        super.setTextureSize(viewWidth, viewHeight);
        if (this.camera != null) {
            this.camera.translate(viewWidth, viewHeight);
        }
    }

    public void setRotation(final int rotation) {
        this.rotation = rotation;
    }

    static {
        // libGDX's matrix maths runs partly in its native library
        GdxNativesLoader.load();
        scratchVectorA = new Vector3();
        scratchVectorB = new Vector3();
    }
}
