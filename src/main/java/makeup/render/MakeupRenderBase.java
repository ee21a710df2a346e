package makeup.render;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.beauty.graphics.makeup.render.effect.MakeupEffectNode;
import app.graphics.matrix.GlConstants;
import app.graphics.matrix.GlUtils;

/**
 * One makeup part drawn by a RenderContext: the face points of the part (filled per face by
 * applyMakeup), the material's mask coordinates and the mesh indices.
 */
public abstract class MakeupRenderBase {

    protected final WeakReference<RenderContext> renderHolder;
    protected final MakeupEffectNode effectNode;
    protected final String resource;

    protected float[] pointArray;
    protected FloatBuffer pointBuffer;
    protected FloatBuffer textureBuffer;
    protected ShortBuffer indexBuffer;
    protected int indexCount;
    protected float alpha;
    protected int width;
    protected int height;
    protected FloatBuffer vertexCoords;
    protected FloatBuffer textureCoords;

    private int materialTexture = GlUtils.GL_NOT_TEXTURE;

    public MakeupRenderBase(RenderContext holder, MakeupEffectNode node, String resource) {
        this.renderHolder = new WeakReference<>(holder);
        this.effectNode = node;
        this.resource = resource;
        this.alpha = node != null ? node.alpha : 1f;
        this.indexCount = RenderConstants.INDEX_COUNT.length;
        this.vertexCoords = GlUtils.createFloatBuffer(GlConstants.VERTEX_COORDS);
        this.textureCoords = GlUtils.createFloatBuffer(GlConstants.TEXTURE_COORDS);
        initBuffers();
    }

    /**
     * Allocates pointArray, pointBuffer, textureBuffer and indexBuffer for the part.
     */
    protected abstract void initBuffers();

    /**
     * Fills pointBuffer with the part's points of the given face.
     */
    protected abstract void applyMakeup(int frameIndex);

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Paints the material over the face's points into the holder's framebuffer.
     */
    public void draw(int frameIndex, int texId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        applyMakeup(frameIndex);
        if (pointBuffer == null || renderHolder.get() == null) {
            return;
        }
        if (materialTexture == GlUtils.GL_NOT_TEXTURE) {
            Bitmap bitmap = GlUtils.decodeBitmap(resource);
            materialTexture = GlUtils.createTexture(bitmap);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        renderHolder.get().drawMakeupOverlay(texId, materialTexture, textureCoords,
                pointBuffer, this.textureBuffer, indexBuffer, indexCount, alpha);
    }

    public void release() {
        GlUtils.deleteTexture(materialTexture);
        materialTexture = GlUtils.GL_NOT_TEXTURE;
    }
}
