/*
 * Renders a makeup layer through an offscreen target. onSizeChanged creates one framebuffer and
 * texture pair for the view size. draw then refreshes the landmark points from PoseStore, draws
 * the layer into that framebuffer, and overlays the resulting texture onto the input texture. The
 * GL objects live from onSizeChanged until release. initBuffers allocates nothing, so the point,
 * texture and index buffers are whatever the base class provides.
 */
package makeup.render;

import android.opengl.GLES30;

import app.graphics.matrix.GlUtils;
import app.pose.PoseStore;
import app.beauty.graphics.makeup.render.effect.MakeupEffectNode;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class MakeupTextureRenderer extends MakeupRenderBase {

    private int[] framebufferIds;
    private int[] textureIds;

    public MakeupTextureRenderer(RenderContext holder, MakeupEffectNode node, String resource) {
        super(holder, node, resource);
    }

    @Override
    protected void initBuffers() {
    }

    /**
     * Deletes the GL texture and framebuffer and nulls both arrays so that allocateTargets builds
     * new ones; this needs the GL context current on the calling thread.
     */
    private void releaseResources() {
        if (textureIds != null) {
            GLES30.glDeleteTextures(1, textureIds, 0);
            textureIds = null;
        }

        if (framebufferIds != null) {
            GLES30.glDeleteFramebuffers(1, framebufferIds, 0);
            framebufferIds = null;
        }
    }

    private void allocateTargets(int width, int height) {
        // When the requested size differs from the stored width and height, the old target is
        // released so a new one is built below; at the same size the existing objects are reused.
        if (framebufferIds != null && (this.width != width || this.height != height)) {
            releaseResources();
        }

        if (framebufferIds == null) {
            framebufferIds = new int[1];
            textureIds = new int[1];
            GlUtils.createFramebufferTextures(framebufferIds, textureIds, width, height);
        }
    }

    @Override
    protected void applyMakeup(int frameIndex) {
        if (pointBuffer == null || pointArray == null) {
            return;
        }

        ((Buffer) pointBuffer).clear();
        // Unlike the mesh painter, the array is uploaded even when the frame is missing, so the
        // last points read are drawn again.
        if (PoseStore.getInstance().hasFrames() && PoseStore.getInstance().frameCount() > frameIndex) {
            PoseStore.getInstance().getCompactPoints(pointArray, frameIndex);
        }
        pointBuffer.put(pointArray);
        ((Buffer) pointBuffer).position(0);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        allocateTargets(width, height);
    }

    @Override
    public void draw(int frameIndex, int texId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Targets exist only after onSizeChanged, so any draw before the first size change is
        // skipped.
        if (framebufferIds == null || textureIds == null) {
            return;
        }

        applyMakeup(frameIndex);

        // Render the layer into the offscreen target, then composite it over the input texture
        if (renderHolder.get() != null) {
            renderHolder.get().drawMakeupLayer(framebufferIds[0], texId, vertexCoords, textureCoords,
                    pointBuffer, this.textureBuffer, indexBuffer, indexCount, alpha);
        }

        // renderHolder.get() is read again here, so the overlay is skipped if the context has gone
        // since the layer pass.
        if (renderHolder.get() != null) {
            renderHolder.get().drawMakeupOverlay(texId, textureIds[0], textureCoords,
                    pointBuffer, this.textureBuffer, indexBuffer, indexCount, alpha);
        }
    }

    @Override
    public void release() {
        // The base class releases its resources first, then the offscreen framebuffer and texture
        // are deleted.
        super.release();
        releaseResources();
    }
}
