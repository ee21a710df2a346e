/*
 * Runs a looper thread that owns an EGL context and output window surface, latches camera frames
 * from a SurfaceTexture into an OES texture, runs them through EffectPipeline and swaps the result
 * to the screen. Other threads reach it through RenderHandler messages and posted runnables;
 * getRenderHandler waits for run() to publish the looper, so startRendering has to come first.
 * drawFrame also reports each filtered texture to the RendererCallback, feeds the FPS counter and,
 * when CameraConfig.capturing is set, redraws that texture into a lazily built BitmapCapture. The
 * monitor of this object guards the looper and SurfaceTexture handoff, while lock guards pipeline
 * setters, touch hit tests and the capture flag.
 */
package camera.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES30;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import sdk.media.app.egl.EglCore;
import sdk.media.app.egl.EglWindowSurface;
import app.graphics.overlay.source.SurfaceItem;
import app.graphics.makeup.effect.FilterEffect;
import app.graphics.matrix.GlUtils;
import app.sticker.render.StickerNormalRenderer;
import app.sticker.render.model.GlDrawable;
import camera.callback.BitmapListener;
import camera.control.CameraConfig;
import app.holder.RendererCallback;

/**
 * 相机渲染器
 *
 */
public class CameraRenderer extends Thread {
    private static final String TAG = "CameraRenderer";
    // 相机渲染器回调接口
    private final WeakReference<RendererCallback> rendererCallbackRef;
    // 相机状态
    private CameraConfig renderState;
    /**
     * Set once in run() under this object's monitor and read by awaitLooper.
     */
    private Looper looper;
    // 上屏FBO的Surface
    private EglWindowSurface windowSurface;
    // 渲染上下文EGL
    private EglCore eglCore;
    // 滤镜引擎
    private final EffectPipeline filterPipeline;
    /**
     * Held weakly so the renderer does not keep the camera texture alive; once it is cleared,
     * drawFrame draws nothing.
     */
    private WeakReference<SurfaceTexture> surfaceTextureRef;
    private BitmapCapture bitmapCapture;

    // FPS
    private final FpsCounter fpsCounter;

    // Thread Lock
    private final Object lock = new Object();

    // Texture
    // 顶点坐标系变换矩阵
    private final float[] transformMatrix = new float[16];
    // 默认相机采集数据(OES)
    private int oesTextureId = -1;
    /**
     * Applied in run() after the looper has been published.
     */
    private int threadPriority = Process.THREAD_PRIORITY_DISPLAY;
    /**
     * Guards start() in startRendering; run() resets it on exit, but getState() is then no longer
     * NEW, so the thread is not started again.
     */
    private volatile boolean started;
    /**
     * Set when a different SurfaceTexture is stored; updateSurfaceTexture consumes it by creating
     * and attaching a fresh OES texture.
     */
    private volatile boolean frameAvailable;
    /**
     * Latest pipeline output, reused by the capture step of the same drawFrame call.
     */
    private int filteredTextureId;
    /**
     * Created on first use by getRenderHandler.
     */
    @Nullable
    private RenderHandler renderHandler;

    /**
     * The thread is named after TAG and the callback is held weakly, so each use checks it for
     * null.
     */
    public CameraRenderer(@NonNull RendererCallback rendererCallback) {
        super(TAG);
        rendererCallbackRef = new WeakReference<>(rendererCallback);
        renderState = CameraConfig.getInstance();
        filterPipeline = new EffectPipeline();
        fpsCounter = new FpsCounter();
        started = false;
    }

    /**
     * 退出looper
     *
     * @return 是否已退出
     */
    private boolean quitLooper() {
        // quitSafely lets messages already due be handled, then Looper.loop() returns in run() and
        // cleanup begins.
        Looper looper = awaitLooper();
        if (looper != null) {
            looper.quitSafely();
            return true;
        }

        return false;
    }

    /**
     * 记录住SurfaceTexture的弱引用
     */
    private void setSurfaceTextureRef(SurfaceTexture surfaceTexture) {
        // Storing the same instance again is a no-op, so its OES texture is not recreated; a new
        // or replaced texture marks frameAvailable.
        synchronized (this) {
            if (surfaceTextureRef == null
                    || surfaceTextureRef.get() != surfaceTexture) {
                surfaceTextureRef = new WeakReference<>(surfaceTexture);
                frameAvailable = true;
            }
        }
    }

    private void handleSurfaceTexture(SurfaceTexture surfaceTexture) {
        setSurfaceTextureRef(surfaceTexture);
    }

    /**
     * 更新FPS
     */
    private void notifyFps() {
        // Frames are counted only while a listener is set.
        if (renderState.fpsListener != null) {
            fpsCounter.tick();
            renderState.fpsListener.onFps(fpsCounter.getFps());
        }
    }

    /**
     * 回调获取到的Bitmap
     */
    private void onCapturedBitmap(Bitmap bitmap) {
        BitmapListener listener = renderState.bitmapListener;
        if (listener != null) {
            listener.onBitmapCaptured(bitmap);
        }
    }

    /**
     * Returns null if the thread is not alive. Otherwise it waits on this Thread object until
     * run() publishes the looper; interrupts are ignored and the wait goes on, and a thread that
     * dies first also wakes the wait because a terminating Thread notifies all waiters on itself.
     */
    private Looper awaitLooper() {
        if (!isAlive()) {
            return null;
        }

        synchronized (this) {
            while (isAlive() && looper == null) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                    // nop
                }
            }
        }
        return looper;
    }

    /**
     * After a SurfaceTexture change the old OES texture is deleted and a new one attached, and
     * failures are only printed. updateTexImage then latches the newest camera frame and its
     * transform matrix for the pipeline.
     */
    private void updateSurfaceTexture(@NonNull SurfaceTexture texture) {
        synchronized (this) {
            if (frameAvailable) {
                if (oesTextureId != -1) {
                    GlUtils.deleteTexture(oesTextureId);
                }
                oesTextureId = GlUtils.generateOesTexture();
                try {
                    texture.attachToGLContext(oesTextureId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                frameAvailable = false;
            }
        }
        try {
            texture.updateTexImage();
            texture.getTransformMatrix(transformMatrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BitmapCapture is released first because it makes its own surface current; the window surface
     * is then made current so the texture deletion and pipeline release run in this renderer's
     * context, before the surface and EGL core go.
     */
    void releaseResources() {
        Log.d(TAG, "release: ");

        if (bitmapCapture != null) {
            bitmapCapture.release();
            bitmapCapture = null;
        }

        if (windowSurface != null) {
            windowSurface.makeCurrent();
        }

        if (oesTextureId != -1) {
            GlUtils.deleteTexture(oesTextureId);
            oesTextureId = -1;
        }

        filterPipeline.release();

        if (surfaceTextureRef != null) {
            surfaceTextureRef.clear();
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * 启动渲染线程，只启动一次
     */
    public void startRendering() {
        synchronized (this) {
            // Thread.start throws if called twice or after run() has ended, so only a new thread
            // is started.
            if (!started && getState() == State.NEW) {
                start();
                started = true;
            }
        }
    }

    /**
     * 应用滤镜
     * @param filter 滤镜资源
     */
    void applyFilterEffect(FilterEffect filter) {
        // Each setter makes the window surface current so any GL work it triggers targets this
        // renderer's context, and holds lock so it does not interleave with capture or touch hit
        // tests.
        synchronized (lock) {
            windowSurface.makeCurrent();
            filterPipeline.setStickerSource(filter);
        }
    }

    /**
     * 应用贴纸
     * @param item 贴纸资源
     */
    void applySurfaceItem(SurfaceItem item) {
        synchronized (lock) {
            windowSurface.makeCurrent();
            filterPipeline.setOverlaySource(item);
        }
    }

    /**
     * 应用涂鸦贴纸
     * @param drawable 素材
     */
    void applyDrawable(GlDrawable drawable) {
        synchronized (lock) {
            windowSurface.makeCurrent();
            filterPipeline.setGifOverlaySource(drawable);
        }
    }

    /**
     * 应用SurfaceItem
     * @param filterEffect 素材
     */
    void applyItem(SurfaceItem filterEffect) {
        synchronized (lock) {
            windowSurface.makeCurrent();
            filterPipeline.setCollageSource(filterEffect);
        }
    }


    /**
     * 应用镜像翻转
     * @param mirror true开启
     */
    void applyMirror(boolean mirror) {
        synchronized (lock) {
            windowSurface.makeCurrent();
            filterPipeline.setMirrored(mirror);
        }
    }

    /**
     * 处理触摸事件
     * @param event 触摸事件
     */
    public StickerNormalRenderer handleTouch(MotionEvent event) {
        // Hit-tests stickers under the same lock the setters use.
        synchronized (lock) {
            if (filterPipeline != null) {
                return filterPipeline.hitTestSticker(event);
            }
            return null;
        }
    }

    /**
     * 添加涂鸦
     * @param watermark 涂鸦
     */
    public void queueDrawable(GlDrawable watermark) {
        Handler handler = getRenderHandler();
        // getRenderHandler may block until the looper exists. MSG_OVERLAY is also used by queueItem,
        // with a different payload type.
        handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_OVERLAY, watermark));
    }

    /**
     * 请求视频帧画面，触发绘制
     *
     */
    public void requestFrame() {
        // Each call queues one MSG_FRAME.
        Handler handler = getRenderHandler();
        handler.sendEmptyMessage(RenderHandler.MSG_FRAME);
    }

    /**
     * 异步添加镜像翻转
     * @param flipHorizontal true 镜像
     */
    public void queueMirror(boolean flipHorizontal) {
        Handler handler = getRenderHandler();
        handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_MIRROR, flipHorizontal));
    }

    /**
     * 请求停止线程
     *
     */
    public void requestShutdown() {
        Handler handler = getRenderHandler();
        handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_SHUTDOWN));
    }

    /**
     * 记录上屏Surface尺寸
     *
     * @param width  宽
     * @param height 高
     */
    public void setSize(int width, int height) {
        // Runs on the caller's thread; a BitmapCapture exists only after the first capture, and
        // its initReader keeps an existing reader at its first size.
        filterPipeline.setSurfaceSize(width, height);
        if (bitmapCapture != null) {
            bitmapCapture.initReader(width, height);
        }
    }

    /**
     * 设置预览尺寸
     * @param width 宽
     * @param height 高
     */
    void setViewSize(int width, int height) {
        // Passes the preview image size to the pipeline.
        filterPipeline.setImageDimensions(width, height);
    }

    /**
     * 添加滤镜，异步操作
     * @param filterEffect 滤镜
     */
    public void queueFilterEffect(FilterEffect filterEffect) {
        Handler handler = getRenderHandler();
        handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_FILTER_EFFECT, filterEffect));
    }

    /**
     * 异步添加SurfaceItem
     * @param item 素材
     */
    public void queueSurfaceItem(SurfaceItem item) {
        Handler handler = getRenderHandler();
        handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_SURFACE_ITEM, item));
    }

    /**
     * 设置surface，连接Surface
     * @param surface 上屏Surface
     */
    public void setOutputSurface(Surface surface) {
        Handler handler = getRenderHandler();
        // MSG_SURFACE is also used by queueSurfaceTexture, with a Surface here instead of a
        // SurfaceTexture.
        handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_SURFACE, surface));
    }

    /**
     * 向渲染线程中添加SurfaceTexture
     * @param surfaceTexture 相机预览数据
     */
    public void queueSurfaceTexture(SurfaceTexture surfaceTexture) {
        Handler handler = getRenderHandler();
        handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_SURFACE, surfaceTexture));
    }

    /**
     * 清除SurfaceTexture的引用
     */
    public void clearSurfaceTexture() {
        // After clearing, drawFrame returns early until another SurfaceTexture is stored;
        // setSurfaceTextureRef then sees a null referent and makes a new reference.
        if (surfaceTextureRef != null) {
            surfaceTextureRef.clear();
        }
    }

    /**
     * 在渲染线程中设置SurfaceTexture
     * @param oes 相机预览的SurfaceTexture
     */
    public void setSurfaceTextureAsync(@NonNull SurfaceTexture oes) {
        // Runs handleSurfaceTexture on the render thread through queueEvent.
        postRunnable(() -> handleSurfaceTexture(oes));
    }

    /**
     * 异步修改View宽高
     * @param width 宽
     * @param height 高
     */
    public void queueViewSize(int width, int height) {
        Handler handler = getRenderHandler();
        handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_SIZE, width, height));
    }

    /**
     * 请求截图
     */
    public void requestCapture() {
        // 设置标记位
        synchronized (lock) {
            // drawFrame clears the flag after one capture, so several requests before the next
            // frame yield a single Bitmap.
            renderState.capturing = true;
        }

        // 请求刷新画面
        requestFrame();
    }

    /**
     * 渲染器中添加任务，应用于SurfaceTexture
     * @param runnable 任务
     */
    public void postRunnable(@NonNull Runnable runnable) {
        // Tasks still queued when the looper quits are drained by runPendingTasks in run().
        getRenderHandler().queueEvent(runnable);
    }

    /**
     * 停止渲染器
     *
     * @see #releaseResources() 再{@link #run()}中调用
     */
    public void stopRendering() {
        // Only quits the looper; run() releases GL resources afterwards on the render thread.
        synchronized (this) {
            quitLooper();
        }
    }

    /**
     * The first call can block in awaitLooper until run() has started the looper.
     */
    public @NonNull RenderHandler getRenderHandler() {
        if (renderHandler == null) {
            renderHandler = new RenderHandler(awaitLooper(), this);
        }

        return renderHandler;
    }

    /**
     * Builds an unshared EGL context with the window surface over the given SurfaceTexture, sets
     * default GL state, initialises the pipeline and then hands the context to the callback so
     * others can share it.
     */
    void initRenderWithTexture(SurfaceTexture surface) {
        Log.d(TAG, "initRender: ");
        // 初始化EGL Core
        eglCore = new EglCore(null, 1);
        // 初始化上屏FBO(WindowSurface)
        windowSurface = new EglWindowSurface(eglCore, surface);
        windowSurface.makeCurrent();
        // 禁用 GL_DITHERING
        GLES30.glDisable(GLES30.GL_DITHER);
        // 设置清屏颜色
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // 开启剔除操作效果
        GLES30.glEnable(GLES30.GL_CULL_FACE);
        // 开启深度测试
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);

        // 初始化滤镜引擎
        filterPipeline.init(rendererCallbackRef.get().getContext());
        if (rendererCallbackRef.get() != null) {
            rendererCallbackRef.get().onEglContextReady(eglCore.getEglContext());
        }

    }

    public void queueItem(SurfaceItem item) {
        Handler handler = getRenderHandler();
        handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_OVERLAY, item));
    }

    /**
     * Same setup as initRenderWithTexture but for a Surface; it returns without creating anything
     * when the callback is gone.
     */
    void initRenderWithSurface(Surface surface) {
        if (rendererCallbackRef == null || rendererCallbackRef.get() == null) {
            return;
        }
        Log.d(TAG, "initRender: ");
        // 初始化EGL Core
        eglCore = new EglCore(null, 1);
        // 初始化上屏FBO(WindowSurface)
        windowSurface = new EglWindowSurface(eglCore, surface, false);
        windowSurface.makeCurrent();
        // 禁用 GL_DITHERING
        GLES30.glDisable(GLES30.GL_DITHER);
        // 设置清屏颜色
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // 开启剔除操作效果
        GLES30.glEnable(GLES30.GL_CULL_FACE);
        // 开启深度测试
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);

        // 初始化滤镜引擎
        filterPipeline.init(rendererCallbackRef.get().getContext());
        if (rendererCallbackRef.get() != null) {
            rendererCallbackRef.get().onEglContextReady(eglCore.getEglContext());
        }

    }

    /**
     * Rendering function
     *
     */
    void drawFrame() {
        // Nothing is drawn until an output surface exists and a live SurfaceTexture is stored.
        if (windowSurface == null
                || surfaceTextureRef == null
                || surfaceTextureRef.get() == null) {
            return;
        }

        // 切换上下文
        windowSurface.makeCurrent();

        // The timestamp is read in the same synchronized block as the update so it belongs to the
        // frame just latched.
        long timestampNanos;
        synchronized (this) {
            // 更新外部纹理
            SurfaceTexture surfaceTexture = surfaceTextureRef.get();
            updateSurfaceTexture(surfaceTexture);
            timestampNanos = surfaceTexture.getTimestamp();
        }

        // 还未获取到画面
        if (oesTextureId == -1) {
            return;
        }

        // 滤镜效果输出
        filteredTextureId = filterPipeline.drawFrame(oesTextureId, transformMatrix);
        if (rendererCallbackRef.get() != null) {
            // The callback receives the filtered texture and frame timestamp before the beauty
            // pass and swap.
            rendererCallbackRef.get().onFrameRendered(filteredTextureId, timestampNanos);
        }

        filterPipeline.applyBeauty(filteredTextureId);

        // 交换缓冲区上屏
        windowSurface.swapBuffers();

        // 截图处理
        synchronized (lock) {
            // BitmapCapture is created lazily on this context at the pipeline's surface size, so
            // filteredTextureId is visible to it. Its listener runs on the looper of the thread
            // calling drawFrame. captureFrame leaves the reader surface current, and the next
            // drawFrame restores the window surface at its start.
            if (renderState.capturing) {
                // 延迟初始化
                if (bitmapCapture == null) {
                    bitmapCapture = new BitmapCapture(eglCore.getEglContext(), bitmap -> onCapturedBitmap(bitmap));
                    bitmapCapture.initReader(filterPipeline.getSurfaceWidth(), filterPipeline.getSurfaceHeight());
                }

                if (bitmapCapture != null) {
                    bitmapCapture.captureFrame(filteredTextureId);
                }
                renderState.capturing = false;
            }
        }

        // FPS
        notifyFps();
    }

    @Override
    public void run() {
        // The looper is published under this object's monitor and notifyAll wakes callers blocked
        // in awaitLooper.
        Looper.prepare();

        synchronized (this) {
            looper = Looper.myLooper();
            notifyAll();
        }
        Process.setThreadPriority(threadPriority);

        Looper.loop();

        // After the loop ends, pending runnables run, remaining messages are dropped and GL
        // resources are released on this thread, which owns the context.
        getRenderHandler().runPendingTasks();
        getRenderHandler().removeCallbacksAndMessages(null);
        releaseResources();
        started = false;
        Log.d(TAG, "Thread has delete!");
    }

}
