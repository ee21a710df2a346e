/*
 * Wraps one inner filter, chosen once at construction from a SurfaceItem, and forwards size,
 * framebuffer setup and destroy calls to it after its own. A timed effect gets a frame counter as
 * its time, not a clock value.
 */
package app.graphics.overlay;

import android.content.Context;

import java.nio.FloatBuffer;

import app.filter.effect.BwThreeFilter;
import app.filter.effect.FilterGroup;
import app.filter.effect.GlitterWhiteFilter;
import app.filter.effect.MultiBlurFilter;
import app.filter.effect.SoulStuffFilter;
import app.filter.effect.TimedEffectFilter;
import app.graphics.filter.GlFilter;
import app.graphics.overlay.source.SurfaceItem;

/**
 * Layer showing one SurfaceItem: a timed effect, advanced one step per frame, or a group of image
 * layers. An item that names neither passes the frame unchanged.
 */
public class OverlayFilter extends GlFilter {

    private final GlFilter content;
    /**
     * Starts at 0 and grows by one for each framebuffer draw of a timed effect.
     */
    private long frameCount;

    public OverlayFilter(Context context, SurfaceItem item) {
        super(context);
        this.content = createContent(context, item);
    }

    private static GlFilter createContent(Context context, SurfaceItem item) {
        // The effect is checked first, so an item with both fields becomes the effect. An unknown
        // effect name gives null and does not fall back to config.
        if (item.effect != null) {
            switch (item.effect) {
                case SurfaceItem.EFFECT_SOUL_STUFF:
                    return new SoulStuffFilter(context);
                case SurfaceItem.EFFECT_GLITTER_WHITE:
                    return new GlitterWhiteFilter(context);
                case SurfaceItem.EFFECT_MULTI_BLUR:
                    return new MultiBlurFilter(context);
                case SurfaceItem.EFFECT_BW_THREE:
                    return new BwThreeFilter(context);
                default:
                    return null;
            }
        }
        if (item.config != null) {
            FilterGroup group = new FilterGroup(context, item.config);
            // The item's amount reaches the group only here, at construction.
            group.setAmount(item.amount);
            return group;
        }
        return null;
    }

    @Override
    public void setTextureSize(int width, int height) {
        super.setTextureSize(width, height);
        if (content != null) {
            content.setTextureSize(width, height);
        }
    }

    @Override
    public void setDisplaySize(int width, int height) {
        super.setDisplaySize(width, height);
        if (content != null) {
            content.setDisplaySize(width, height);
        }
    }

    @Override
    public void initFrameBuffer(int width, int height) {
        super.initFrameBuffer(width, height);
        if (content != null) {
            content.initFrameBuffer(width, height);
        }
    }

    @Override
    public int onDrawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // With no inner filter, the input texture is returned unchanged, so the layer passes the
        // frame through.
        if (content == null) {
            return textureId;
        }
        // Post-increment, so the first drawn frame gets time 0, then 1, 2 and so on.
        if (content instanceof TimedEffectFilter) {
            ((TimedEffectFilter) content).setTime(frameCount++);
        }
        return content.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (content != null) {
            content.destroy();
        }
    }
}
