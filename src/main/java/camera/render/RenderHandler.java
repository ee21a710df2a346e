/*
 * Dispatches render-thread messages to a weakly held CameraRenderer, after first draining any
 * Runnables queued from other threads. queueEvent only adds to the list, so queued tasks run when
 * the next message of any kind arrives. Once the renderer has been collected, neither messages nor
 * tasks are run.
 */
package camera.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.graphics.makeup.effect.FilterEffect;
import app.graphics.overlay.source.SurfaceItem;
import app.sticker.render.model.GlDrawable;

/**
 * 渲染线程的消息处理，将消息转发给CameraRenderer。
 */
public class RenderHandler extends Handler {
    /**
     * Message codes matched in handleMessage; MSG_SIZE carries the width in arg1 and the height in
     * arg2.
     */
    static final int MSG_SURFACE = 1;
    static final int MSG_SIZE = 2;
    static final int MSG_SHUTDOWN = 3;
    static final int MSG_FRAME = 4;

    static final int MSG_SURFACE_ITEM = 5;
    static final int MSG_FILTER_EFFECT = 6;
    static final int MSG_OVERLAY = 7;
    static final int MSG_MIRROR = 8;


    /**
     * Guarded by this handler's monitor and drained in FIFO order by runPendingTasks.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Weak, so a pending message does not keep the renderer alive.
     */
    private final WeakReference<CameraRenderer> rendererRef;

    public RenderHandler(Looper looper, CameraRenderer renderer) {
        super(looper);
        rendererRef = new WeakReference<CameraRenderer>(renderer);
    }

    /**
     * 请求执行一个Runnable，在处理下一条消息前运行。
     * 此方法可从任何线程调用.
     *
     * @param runnable 要执行的任务
     */
    public void queueEvent(final Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable must not be null");
        }
        synchronized (this) {
            pendingTasks.add(runnable);
            // Wakes any thread waiting on this handler's monitor; queueing alone sends no message.
            this.notifyAll();
        }
    }

    /**
     * 执行飞行中的队列任务。
     */
    void runPendingTasks() {
        // Tasks run while the lock is held, so queueEvent callers block until the drain ends, and
        // a task that queues another on this thread has it run in the same loop.
        synchronized (this) {
            while (!pendingTasks.isEmpty()) {
                Runnable task = pendingTasks.remove(0);
                if (task != null) {
                    task.run();
                }
            }
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        final CameraRenderer renderer = rendererRef.get();
        // Returns before draining, so queued tasks are not run once the renderer is gone.
        if (renderer == null) return;

        // 执行未决任务
        runPendingTasks();

        switch (msg.what) {
            case MSG_SURFACE: {
                Object o = msg.obj;
                // Only a SurfaceHolder, Surface or SurfaceTexture starts rendering; any other obj
                // is ignored.
                if (o instanceof SurfaceHolder) {
                    renderer.initRenderWithSurface(((SurfaceHolder) o).getSurface());
                } else if (o instanceof Surface) {
                    renderer.initRenderWithSurface((Surface) msg.obj);
                } else if (o instanceof SurfaceTexture) {
                    renderer.initRenderWithTexture((SurfaceTexture) msg.obj);
                }
                break;
            }
            case MSG_SIZE: {
                renderer.setViewSize(msg.arg1, msg.arg2);
                break;
            }
            case MSG_SHUTDOWN:
                renderer.releaseResources();
                break;
            case MSG_FRAME:
                renderer.drawFrame();
                break;
            case MSG_SURFACE_ITEM:
                renderer.applyItem((SurfaceItem) msg.obj);
                break;
            case MSG_FILTER_EFFECT:
                if (msg.obj == null) {
                    renderer.applyFilterEffect(null);
                } else {
                    renderer.applyFilterEffect((FilterEffect) msg.obj);
                }
                break;
            case MSG_OVERLAY:
                // A null obj clears the layer through applyDrawable; objects of other types are
                // ignored.
                if (msg.obj == null) {
                    renderer.applyDrawable(null);
                } else if (msg.obj instanceof SurfaceItem) {
                    renderer.applySurfaceItem((SurfaceItem) msg.obj);
                } else if (msg.obj instanceof GlDrawable) {
                    renderer.applyDrawable((GlDrawable) msg.obj);
                }
                break;
            case MSG_MIRROR:
                // obj must be a non-null Boolean, because it is unboxed.
                renderer.applyMirror((Boolean) msg.obj);
                break;
            default:
                break;
        }
    }
}
