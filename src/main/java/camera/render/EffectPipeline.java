/*
 * Runs a camera texture through a fixed stack of filters held in a SparseArray keyed by EffectIds,
 * rendering each layer offscreen and then drawing the result onto the screen. init builds the
 * coordinate buffers and default filters. setSurfaceSize and setImageDimensions recompute the
 * screen-fit coordinates and resize every filter once both sizes are known. Synchronized setters
 * swap filters into slots 2, 4, 5 and 8 at runtime, sizing each new one from the current
 * dimensions. drawFrame chains texture ids from slot 0 through slot 7 and draws with slot 8, while
 * applyBeauty draws slot 9 separately.
 */
package camera.render;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector3;

import java.nio.FloatBuffer;

import app.graphics.beauty.BeautyFilter;
import app.graphics.beauty.adjust.AdjustableFilter;
import app.graphics.filter.CameraInputFilter;
import app.graphics.filter.GlFilter;
import app.graphics.filter.StickerLayerFilter;
import app.graphics.filter.TextureLayerFilter;
import app.graphics.layer.CollageFilter;
import app.graphics.layer.SurfaceFilter;
import makeup.render.RenderContext;
import app.graphics.makeup.effect.FilterEffect;
import app.graphics.matrix.GlConstants;
import app.graphics.matrix.GlUtils;
import app.graphics.mirror.MirrorFilter;
import app.graphics.overlay.OverlayFilter;
import app.graphics.overlay.source.SurfaceItem;
import app.sticker.render.StickerContainer;
import app.sticker.render.StickerNormalRenderer;
import app.sticker.render.StickerUtil;
import app.sticker.render.model.GlDrawable;
import camera.control.CameraConfig;
import settings.FeatureManager;

/**
 * 对外暴露drawFrame()，传入相机画面的纹理id，逐层绘制滤镜后返回纹理id
 */
public final class EffectPipeline {
    /**
     * Layer slots keyed by EffectIds; a null value means that layer is skipped, and slots 4 and 5
     * start null until a setter fills them.
     */
    private SparseArray<GlFilter> filters = new SparseArray<>();

    /**
     * Kept from init for the filters that the setters build later; release sets it back to null.
     */
    private Context context;

    private int imageWidth; // 图片实际宽
    private int imageHeight; // 图片实际高
    /**
     * Surface size in pixels; together with the image size it drives updateVertexCoords and every
     * filter's display size.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Read by updateVertexCoords to choose between shrinking the vertices (CENTER_INSIDE),
     * cropping the texture coordinates (CENTER_CROP) or neither.
     */
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    /**
     * Used only for the on-screen draws; updateVertexCoords overwrites this pair with
     * scale-adjusted coordinates.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    /**
     * Used for every offscreen pass; this pair keeps the constant coordinates, so each framebuffer
     * layer covers the whole frame whatever the scale type.
     */
    private FloatBuffer flippedVertexBuffer;
    private FloatBuffer flippedTextureBuffer;

    /**
     * Shared singleton read on every frame for the raw-preview switch, the beauty, sticker and
     * texture parameters, and the collage flag.
     */
    private CameraConfig config = CameraConfig.getInstance();

    /**
     * Reused scratch vector for hit testing, so a touch does not allocate.
     */
    public static final Vector3 tempVec = new Vector3();

    /**
     * Runs destroy on each filter in slots 0 to TYPE_LAST-1 before clearing the map, so no filter
     * is dropped without being destroyed.
     */
    private void releaseFilters() {
        // 清理之前可能已初始化的过滤器
        for (int i = 0; i < EffectIds.TYPE_LAST; ++i) {
            if (filters.get(i) != null) {
                filters.get(i).destroy();
            }
        }
        filters.clear();
    }

    /**
     * Called from init and on demand from updateVertexCoords; it drops any old buffers first, so
     * re-running it does not keep stale references.
     */
    private void createBuffers() {
        // 清理之前可能创建的缓冲区对象
        releaseBuffers();

        float vertexCoords[] = GlConstants.VERTEX_COORDS;
        float textureCoords[] = GlConstants.TEXTURE_COORDS;

        // 创建顶点坐标缓冲区 (Vertex FloatBuffer)
        vertexBuffer = GlUtils.createFloatBuffer(vertexCoords);

        // 创建纹理坐标缓冲区 (Texture FloatBuffer)
        textureBuffer = GlUtils.createFloatBuffer(textureCoords);

        // 离屏绘制各层时使用的坐标缓冲区
        float[] tempVertexCoords;
        // The offscreen buffers get the same unscaled constants as the screen buffers; only the
        // screen pair is rewritten later.
        tempVertexCoords = vertexCoords;
        flippedVertexBuffer = GlUtils.createFloatBuffer(tempVertexCoords);
        float[] tempTexCoords = textureCoords;
        flippedTextureBuffer = GlUtils.createFloatBuffer(tempTexCoords);

    }

    /**
     * Rewrites the on-screen vertex and texture buffers to fit the image into the surface. Each
     * caller runs it only when the other pair of dimensions is already non-zero, because the
     * ratios divide by them.
     */
    private void updateVertexCoords() {
        float textureCoords[] = GlConstants.TEXTURE_COORDS;
        float vertexCoords[] = GlConstants.VERTEX_COORDS;

        /*
         * CENTER_INSIDE
         *     Image fully fit the view and does not crop. In such case
         *     VertexCoordinates(applied to scaleType->CENTER_INSIDE) usually do not fill
         *     the full screen, depending on the size of image and screen.
         *
         * CENTER_CROP
         *     Fill the full view with correct aspect ratio to prevent distortion.
         *     In such case VertexCoordinates(applied to scaleType->CENTER_CROP) stay on the full screen.
         *
         */
        // 计算宽高比: 图片尺寸/预览视图尺寸
        float scaleX, scaleY;
        float aspectRatioWidth = (float) imageWidth / (float) surfaceWidth;
        float aspectRatioHeight = (float) imageHeight / (float) surfaceHeight;
        // Taking the larger ratio scales the surface until its scan box encloses the image and
        // matches it exactly on one axis.
        float aspectRatio = Math.max(aspectRatioWidth, aspectRatioHeight);
        // 将预览视图尺寸乘以max(宽高比宽，宽高比高)得到扫描尺寸
        int scanWidth = Math.round((float) surfaceWidth * aspectRatio);
        int scanHeight = Math.round((float) surfaceHeight * aspectRatio);

        // 计算需要缩放的比例
        scaleX = (float) scanWidth / (float) imageWidth;
        scaleY = (float) scanHeight / (float) imageHeight;
        // 用于应用缩放的变量
        float[] sVC = null;
        float[] sTC = null;
        // FIT_XY matches neither branch and keeps the constant coordinates.
        if (scaleType == ScaleType.CENTER_INSIDE) {
            // 按比例缩小图像大小
            sVC = new float[8];
            // Even indices are divided by scaleY and odd ones by scaleX; with scaleY 2 from the
            // example, the even components halve and the odd ones stay.
            sVC[0] = vertexCoords[0] / scaleY;
            sVC[1] = vertexCoords[1] / scaleX;
            sVC[2] = vertexCoords[2] / scaleY;
            sVC[3] = vertexCoords[3] / scaleX;
            sVC[4] = vertexCoords[4] / scaleY;
            sVC[5] = vertexCoords[5] / scaleX;
            sVC[6] = vertexCoords[6] / scaleY;
            sVC[7] = vertexCoords[7] / scaleX;
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // 计算纹理坐标以居中和缩放图像
            float scaledTexcoordLeft = (1f - 1f / scaleX) / 2f;
            float scaledTexcoordTop = (1f - 1f / scaleY) / 2f;

            sTC = new float[8];
            sTC[0] = mirrorCoord(textureCoords[0], scaledTexcoordLeft);
            sTC[1] = mirrorCoord(textureCoords[1], scaledTexcoordTop);
            sTC[2] = mirrorCoord(textureCoords[2], scaledTexcoordLeft);
            sTC[3] = mirrorCoord(textureCoords[3], scaledTexcoordTop);
            sTC[4] = mirrorCoord(textureCoords[4], scaledTexcoordLeft);
            sTC[5] = mirrorCoord(textureCoords[5], scaledTexcoordTop);
            sTC[6] = mirrorCoord(textureCoords[6], scaledTexcoordLeft);
            sTC[7] = mirrorCoord(textureCoords[7], scaledTexcoordTop);
        }

        if (sVC != null) vertexCoords = sVC;
        if (sTC != null) textureCoords = sTC;

        // Lets this run before init by building the buffers on demand.
        if (vertexBuffer == null || textureBuffer == null) {
            createBuffers();
        }

        // clear resets the position before put, and position(0) rewinds so that readers start at
        // the first float.
        vertexBuffer.clear();
        vertexBuffer.put(vertexCoords).position(0);
        textureBuffer.clear();
        textureBuffer.put(textureCoords).position(0);
    }

    /**
     * Maps a constant texture coordinate onto the crop window: 0 becomes the inset and any other
     * value becomes 1 minus the inset, so an inset of 0.25 yields 0.25 or 0.75.
     */
    private float mirrorCoord(float coord, float edge) {
        if (coord == 0f) {
            return edge;
        } else {
            return 1f - edge;
        }
    }

    /**
     * 给定系列需要的滤镜放入集合中
     *
     * @param context 上下文
     */
    private void createFilters(final Context context) {
        // Previous filters are destroyed first, so calling init again replaces them.
        releaseFilters();

        // 创建可复用的滤镜
        filters.put(EffectIds.TYPE_NONE, new CameraInputFilter(context));
        filters.put(EffectIds.TYPE_SOURCE, new BeautyFilter(context));
        filters.put(EffectIds.TYPE_BEAUTY_2, new RenderContext(context, null));
        filters.put(EffectIds.TYPE_SURFACE_FILTER, new SurfaceFilter(context));
        // Slots 4 and 5 stay empty until setCollageSource, setOverlaySource or setGifOverlaySource
        // fills them.
        filters.put(EffectIds.TYPE_OVERLAY, null);
        filters.put(EffectIds.TYPE_GIF, null);
        filters.put(EffectIds.TYPE_STICKER, new StickerLayerFilter(context));
        filters.put(EffectIds.TYPE_TEXTURE, new TextureLayerFilter(context));
        // setMirrored swaps this slot between a plain GlFilter and a MirrorFilter.
        filters.put(EffectIds.TYPE_ROTATE, new GlFilter(context));
        filters.put(EffectIds.TYPE_COLLAGE, new CollageFilter(context));
    }

    /**
     * Clears and drops all four buffers; the null checks let it run before any buffer exists.
     */
    private void releaseBuffers() {
        FloatBuffer buffer = flippedVertexBuffer;
        if (buffer != null) {
            buffer.clear();
            flippedVertexBuffer = null;
        }
        if(flippedTextureBuffer!=null){
            flippedTextureBuffer.clear();
            flippedTextureBuffer=null;
        }
        if(vertexBuffer!=null){
            vertexBuffer.clear();
            vertexBuffer=null;
        }
        if(textureBuffer!=null){
            textureBuffer.clear();
            textureBuffer=null;
        }
    }

    /**
     * Pushes the current surface and image sizes to every present filter. Slots below TYPE_ROTATE
     * also get a framebuffer because drawFrame renders them offscreen, while slots 8 and 9 are
     * drawn only with onDrawFrame.
     */
    private void resizeFilters() {
        // 重设滤镜的大小
        for (int i = 0; i < EffectIds.TYPE_LAST; ++i) {
            if (filters.get(i) != null) {
                filters.get(i).setDisplaySize(surfaceWidth, surfaceHeight);
                if (i < EffectIds.TYPE_ROTATE) {
                    filters.get(i).initFrameBuffer(surfaceWidth, surfaceHeight);
                }
                filters.get(i).setTextureSize(imageWidth, imageHeight);
            }
        }
    }

    /**
     * 设置图片宽高
     *
     * @param width  宽
     * @param height 高
     */
    public void setImageDimensions(final int width, final int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        // Refreshes only once the surface size is also known, so this and setSurfaceSize can
        // arrive in either order.
        if (surfaceWidth != 0 && surfaceHeight != 0) {
            updateVertexCoords();
            resizeFilters();
        }
    }

    /**
     * 创建缓冲区和滤镜
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // createFilters receives the context directly, and the field set afterwards serves the
        // later setters.
        this.createBuffers();
        this.createFilters(context);
        this.context = context;
    }

    /**
     * 设置第2层的效果
     *
     * @param filterEffect 效果
     */
    public synchronized void setStickerSource(FilterEffect filterEffect) {
        // Slot 2 is TYPE_BEAUTY_2, which init fills with a RenderContext, so the effect is
        // normally swapped in place; the cast requires that slot to hold a RenderContext.
        if (filters.get(2) != null) {
            RenderContext renderContext = (RenderContext) filters.get(2);
            renderContext.setFilterEffect(filterEffect);
        } else {
            // 重新创建样式
            RenderContext renderContext = new RenderContext(context, filterEffect);
            renderContext.setDisplaySize(surfaceWidth, surfaceHeight);
            renderContext.initFrameBuffer(surfaceWidth, surfaceHeight);
            renderContext.setTextureSize(imageWidth, imageHeight);
            filters.put(2, renderContext);
        }
    }


    /**
     * 设置氛围-5
     *
     * @param srcItem 来源
     */
    public synchronized void setOverlaySource(SurfaceItem srcItem) {
        // Slot 5 is TYPE_GIF, so this shares its slot with setGifOverlaySource, and either call
        // destroys what the other installed.
        if (filters.get(5) != null) {
            filters.get(5).destroy();
            filters.put(5, null);
        }

        // A null item leaves the slot empty, which turns the layer off.
        if (srcItem == null) {
            return;
        }
        GlFilter ov = new OverlayFilter(context, srcItem);
        ov.setDisplaySize(surfaceWidth, surfaceHeight);
        ov.initFrameBuffer(surfaceWidth, surfaceHeight);
        ov.setTextureSize(imageWidth, imageHeight);
        filters.put(5, ov);
    }

    /**
     * 在第5层设置贴纸容器
     *
     * @param containerSticker 贴纸
     */
    public synchronized void setGifOverlaySource(GlDrawable containerSticker) {
        if (filters.get(EffectIds.TYPE_GIF) != null) {
            filters.get(EffectIds.TYPE_GIF).destroy();
            filters.put(EffectIds.TYPE_GIF, null);
        }

        if (containerSticker == null) {
            return;
        }
        // Only a StickerContainer in this slot lets hitTestSticker find stickers.
        GlFilter ov = new StickerContainer(context, containerSticker);
        ov.setDisplaySize(surfaceWidth, surfaceHeight);
        ov.initFrameBuffer(surfaceWidth, surfaceHeight);
        ov.setTextureSize(imageWidth, imageHeight);
        filters.put(EffectIds.TYPE_GIF, ov);
    }

    /**
     * 设置第4层
     *
     * @param srcItem 来源
     */
    public synchronized void setCollageSource(SurfaceItem srcItem) {
        // Fills TYPE_OVERLAY (slot 4) with an OverlayFilter; the CollageFilter in slot 9 is left
        // untouched.
        if (filters.get(EffectIds.TYPE_OVERLAY) != null) {
            filters.get(EffectIds.TYPE_OVERLAY).destroy();
            filters.put(EffectIds.TYPE_OVERLAY, null);
        }
        if (srcItem == null) {
            return;
        }
        GlFilter collage = new OverlayFilter(context, srcItem);
        collage.setDisplaySize(surfaceWidth, surfaceHeight);
        collage.initFrameBuffer(surfaceWidth, surfaceHeight);
        collage.setTextureSize(imageWidth, imageHeight);
        filters.put(EffectIds.TYPE_OVERLAY, collage);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Destroys every filter and leaves the map empty, so a later drawFrame skips all layers
        // and returns its input.
        releaseBuffers();
        releaseFilters();
        this.context = null;
    }

    public void setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // Like setImageDimensions, it refreshes only when the other pair of sizes is already
        // known.
        if (imageWidth != 0 && imageHeight != 0) {
            updateVertexCoords();
            resizeFilters();
        }
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    /**
     * 判断是否点中贴纸
     *
     * @param motionEvent 触摸事件
     * @return 点中的贴纸，没有则返回null
     */
    public StickerNormalRenderer hitTestSticker(MotionEvent motionEvent) {
        // Returns null unless slot 5 holds a StickerContainer; an OverlayFilter placed there by
        // setOverlaySource also yields null.
        if (filters.get(EffectIds.TYPE_GIF) != null) {
            GlFilter ov = filters.get(EffectIds.TYPE_GIF);
            if (ov instanceof StickerContainer) {
                StickerContainer stickerContainer = (StickerContainer) ov;

                final Vector3 v = tempVec;
                // Raw view-pixel touch coordinates go in with z set to 0, and StickerUtil does the
                // lookup against the container's stickers.
                v.set(motionEvent.getX(), motionEvent.getY(), 0);

                StickerNormalRenderer stickerRenderer = StickerUtil.findAndApplyTransform(v,
                        stickerContainer.getStickers());

                if (stickerRenderer != null) {
                    Log.d("touchSticker", "找到贴纸");
                } else {
                    Log.d("touchSticker", "没有贴纸");
                }

                return stickerRenderer;
            }
        }

        return null;
    }

    /**
     * 满足开关条件时将第9层直接绘制到屏幕
     *
     * @param textureId 表示输入图像的纹理id
     */
    public void applyBeauty(int textureId) {
        // Draws slot 9 straight to the screen with the screen buffers, only when that filter
        // exists and both the config collage flag and the feature switch are on; drawFrame never
        // draws this slot.
        if (filters.get(EffectIds.TYPE_COLLAGE) != null && config.collageEnabled
                && FeatureManager.getInstance().isEnabled()) {
            filters.get(EffectIds.TYPE_COLLAGE).onDrawFrame(textureId, vertexBuffer, textureBuffer);
        }
    }

    /**
     * 关于镜像设置
     *
     * @param mirror 是否镜像
     */
    public synchronized void setMirrored(boolean mirror) {
        // Both branches call destroy on the current rotate filter without a null check, so slot 8
        // must already be filled, as init does. The replacement gets no framebuffer, which matches
        // resizeFilters skipping that slot.
        if (mirror) {
            filters.get(EffectIds.TYPE_ROTATE).destroy();
            GlFilter rotation = new MirrorFilter(context);
            rotation.setDisplaySize(surfaceWidth, surfaceHeight);
            rotation.setTextureSize(imageWidth, imageHeight);
            filters.put(EffectIds.TYPE_ROTATE, rotation);

        } else {
            filters.get(EffectIds.TYPE_ROTATE).destroy();
            GlFilter rotation = new GlFilter(context);
            rotation.setDisplaySize(surfaceWidth, surfaceHeight);
            rotation.setTextureSize(imageWidth, imageHeight);
            filters.put(EffectIds.TYPE_ROTATE, rotation);
        }
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    /**
     * 将接收到的纹理id绘制到屏幕上
     * 和init搭配使用
     *
     * @param textureId 输入纹理id
     * @return 最后一层离屏绘制得到的纹理id
     */
    public int drawFrame(final int textureId, float[] mtx) {
        // Returns the input id untouched and draws nothing unless slots 0 and 8 are both present.
        int currTexId = textureId;
        if (filters.get(EffectIds.TYPE_NONE) != null && filters.get(EffectIds.TYPE_ROTATE) != null) {
            // mtx is passed on only when slot 0 holds a CameraInputFilter, before its pass.
            if (filters.get(EffectIds.TYPE_NONE) instanceof CameraInputFilter) {
                ((CameraInputFilter) filters.get(0)).setTransformMatrix(mtx);
            }

            // Each offscreen pass takes the previous texture id and returns its own output id, so
            // the order of the blocks below is the order in which effects are applied.
            currTexId = filters.get(EffectIds.TYPE_NONE).onDrawFrameBuffer(currTexId, flippedVertexBuffer, flippedTextureBuffer);

            // With rawPreview set, layers 1 to 7 are skipped and the camera-input output goes
            // straight to the screen pass.
            if (!config.rawPreview) {
                if (filters.get(EffectIds.TYPE_SOURCE) != null) {
                    if (filters.get(EffectIds.TYPE_SOURCE) instanceof AdjustableFilter) {
                        AdjustableFilter beautyFilter = (AdjustableFilter) filters.get(EffectIds.TYPE_SOURCE);
                        // Beauty parameters are pushed only when set; otherwise the filter is left
                        // as it was.
                        if (config.beautyParams != null) {
                            beautyFilter.setAdjustParams(config.beautyParams);
                        }
                    }

                    currTexId = filters.get(EffectIds.TYPE_SOURCE).onDrawFrameBuffer(currTexId, flippedVertexBuffer, flippedTextureBuffer);
                }

                if (filters.get(EffectIds.TYPE_BEAUTY_2) != null) {
                    currTexId = filters.get(EffectIds.TYPE_BEAUTY_2).onDrawFrameBuffer(currTexId, flippedVertexBuffer, flippedTextureBuffer);
                }

                // 滤镜层
                if (filters.get(EffectIds.TYPE_SURFACE_FILTER) != null) {
                    if (filters.get(EffectIds.TYPE_SURFACE_FILTER) instanceof AdjustableFilter) {
                        AdjustableFilter beautyFilter = (AdjustableFilter) filters.get(EffectIds.TYPE_SURFACE_FILTER);
                        // The surface-filter layer is given the same beauty parameters as slot 1.
                        beautyFilter.setAdjustParams(config.beautyParams);
                    }
                    currTexId = filters.get(EffectIds.TYPE_SURFACE_FILTER).onDrawFrameBuffer(currTexId, flippedVertexBuffer, flippedTextureBuffer);


                }
                if (filters.get(EffectIds.TYPE_OVERLAY) != null) {
                    currTexId = filters.get(EffectIds.TYPE_OVERLAY).onDrawFrameBuffer(currTexId, flippedVertexBuffer, flippedTextureBuffer);
                }
                if (filters.get(EffectIds.TYPE_GIF) != null) {
                    currTexId = filters.get(EffectIds.TYPE_GIF).onDrawFrameBuffer(currTexId, flippedVertexBuffer, flippedTextureBuffer);
                }
                // Sticker层
                if (filters.get(EffectIds.TYPE_STICKER) != null) {
                    // Sticker and texture layers receive their config parameters on every frame,
                    // before drawing.
                    filters.get(EffectIds.TYPE_STICKER).setParams(config.stickerParams);
                    currTexId = filters.get(EffectIds.TYPE_STICKER).onDrawFrameBuffer(currTexId, flippedVertexBuffer, flippedTextureBuffer);
                }

                // 纹理层
                if (filters.get(EffectIds.TYPE_TEXTURE) != null) {
                    filters.get(EffectIds.TYPE_TEXTURE).setParams(config.textureParams);
                    currTexId = filters.get(EffectIds.TYPE_TEXTURE).onDrawFrameBuffer(currTexId, flippedVertexBuffer, flippedTextureBuffer);
                }
            }

            // 绘制到屏幕
            filters.get(EffectIds.TYPE_ROTATE).onDrawFrame(currTexId, vertexBuffer, textureBuffer);
        }

        return currTexId;
    }
}
