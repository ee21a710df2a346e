/*
 * Mirrors the frame by handing the parent draw a copy of the texture coordinates with every x
 * flipped. The copy is rebuilt each frame into a cached direct buffer.
 */
package app.graphics.mirror;

import android.content.Context;

import java.nio.FloatBuffer;

import app.graphics.filter.GlFilter;
import app.graphics.matrix.GlUtils;

/**
 * Screen layer that shows the frame mirrored left to right.
 */
public class MirrorFilter extends GlFilter {

    private FloatBuffer mirroredCoords;

    public MirrorFilter(Context context) {
        super(context);
    }

    /**
     * The texture coordinates with x turned into 1 - x.
     */
    public static float[] mirror(FloatBuffer textureBuffer) {
        // The whole buffer is copied by its capacity. Even indices are x and odd indices are y, so
        // 0,0, 1,0 becomes 1,0, 0,0.
        float[] coords = new float[textureBuffer.capacity()];
        textureBuffer.position(0);
        textureBuffer.get(coords);
        // Restores position 0 so the caller's buffer still reads from its start.
        textureBuffer.position(0);
        for (int i = 0; i < coords.length; i += 2) {
            coords[i] = 1.0f - coords[i];
        }
        return coords;
    }

    @Override
    public boolean onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        float[] coords = mirror(textureBuffer);
        // A new buffer is made only when the coordinate count changes. Otherwise the cached one is
        // overwritten in place.
        if (mirroredCoords == null || mirroredCoords.capacity() != coords.length) {
            mirroredCoords = GlUtils.createFloatBuffer(coords);
        } else {
            mirroredCoords.clear();
            mirroredCoords.put(coords).position(0);
        }
        return super.onDrawFrame(textureId, vertexBuffer, mirroredCoords);
    }
}
