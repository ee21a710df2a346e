package app.sticker.base;

import android.content.Context;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.graphics.filter.GlFilter;

/**
 * A layer made of several filters drawn one after another: each one's output texture is the next
 * one's input. Sizes and release are passed on to every filter.
 */
public class StickerBaseView extends GlFilter {

    protected final List<GlFilter> filters = new ArrayList<>();

    public StickerBaseView(Context context) {
        super(context);
    }

    public List<GlFilter> getStickers() {
        return filters;
    }

    @Override
    public void setTextureSize(int width, int height) {
        super.setTextureSize(width, height);
        for (GlFilter filter : filters) {
            filter.setTextureSize(width, height);
        }
    }

    @Override
    public void setDisplaySize(int width, int height) {
        super.setDisplaySize(width, height);
        for (GlFilter filter : filters) {
            filter.setDisplaySize(width, height);
        }
    }

    @Override
    public void initFrameBuffer(int width, int height) {
        super.initFrameBuffer(width, height);
        for (GlFilter filter : filters) {
            filter.initFrameBuffer(width, height);
        }
    }

    @Override
    public void setParams(Object params) {
        for (GlFilter filter : filters) {
            filter.setParams(params);
        }
    }

    /**
     * Runs the chain into the filters' framebuffers and returns the last texture.
     */
    @Override
    public int onDrawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        int current = textureId;
        for (GlFilter filter : filters) {
            current = filter.onDrawFrameBuffer(current, vertexBuffer, textureBuffer);
        }
        return current;
    }

    /**
     * Runs the chain and draws its result onto the current target.
     */
    @Override
    public boolean onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        return super.onDrawFrame(onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer), vertexBuffer, textureBuffer);
    }

    @Override
    public void destroy() {
        super.destroy();
        for (GlFilter filter : filters) {
            filter.destroy();
        }
        filters.clear();
    }
}
