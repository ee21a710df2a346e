/*
 * Supplies per-frame landmark points for a mesh-based makeup effect. initBuffers sizes the point,
 * texture and index buffers, and applyMakeup copies the requested frame's points from the shared
 * PoseStore singleton into pointBuffer, picking the PoseStore fill method by effect type.
 * applyMakeup does nothing until both pointBuffer and pointArray exist.
 */
package makeup.render;

import app.graphics.matrix.GlUtils;
import app.pose.PoseStore;
import app.beauty.graphics.makeup.render.effect.MakeupEffectNode;

import java.nio.Buffer;

public class MakeupMeshPainter extends MakeupRenderBase {
    public MakeupMeshPainter(RenderContext holder, MakeupEffectNode node, String resource) {
        super(holder, node, resource);
    }

    @Override
    protected void initBuffers() {
        if (effectNode == null) {
            return;
        }
        // Only LIPSTICK allocates buffers here; any other type leaves the inherited fields as they
        // were.
        switch (effectNode.type) {
            case LIPSTICK:
                pointArray = new float[40];
                pointBuffer = GlUtils.createFloatBuffer(pointArray);
                textureBuffer = GlUtils.createFloatBuffer(RenderConstants.TEXTURE_COORD_COUNT);
                indexBuffer = GlUtils.createShortBuffer(RenderConstants.INDEX_COUNT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void applyMakeup(int frameIndex) {
        if (pointBuffer == null || pointArray == null) {
            return;
        }

        ((Buffer) pointBuffer).clear();
        // The frame must already be in the store: with frameCount 3, frameIndex 3 skips the fill,
        // and because clear only resets position and limit, the buffer keeps the previous frame's
        // points.
        if (PoseStore.getInstance().hasFrames() && PoseStore.getInstance().frameCount() > frameIndex) {
            switch (effectNode.type) {
                case LIPSTICK:
                    PoseStore.getInstance().getBodyPoints(pointArray, frameIndex);
                    break;
                case SHADOW:
                    PoseStore.getInstance().adjustPoints(pointArray, frameIndex);
                    break;
                case EYESHADOW:
                case EYELINER:
                case EYELID:
                case EYELASH:
                    PoseStore.getInstance().getCompactPoints(pointArray, frameIndex);
                    break;
                case EYEBROW:
                    PoseStore.getInstance().fillExtraPoints(pointArray, frameIndex);
                    break;
                case BLUSH:
                    PoseStore.getInstance().fillReservedPoints(pointArray, frameIndex);
                    break;
                default:
                    break;
            }
            pointBuffer.put(pointArray);
        }
        ((Buffer) pointBuffer).position(0);
    }
}
