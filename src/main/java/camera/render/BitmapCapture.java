/*
 * Draws a caller's GL texture into a window surface backed by an ImageReader, then turns the RGBA
 * image it produces into an ARGB Bitmap for a callback. The constructor sets up the EGL core and
 * quad buffers. initReader must run before captureFrame draws anything: until then the reader
 * surface and filter are null, and captureFrame only skips. release tears things down in the order
 * reader, filter, surface, EGL core.
 */
package camera.render;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGLContext;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import sdk.media.app.egl.EglCore;
import sdk.media.app.egl.EglWindowSurface;
import app.graphics.filter.GlFilter;
import app.graphics.matrix.GlConstants;
import app.graphics.matrix.GlUtils;

/**
 * 从相机中获取到的Bitmap，必须在同一个EGL中
 *
 */
public class BitmapCapture {
    /**
     * Receives each converted Bitmap; while it is null, available images are left unacquired and
     * nothing is converted.
     */
    private CaptureCallback listener;

    private EglCore eglCore;
    private EglWindowSurface readerSurface;
    private ImageReader imageReader;
    // Filter
    private GlFilter filter;
    /**
     * The reader holds one image at a time, so each image is closed before the callback runs to
     * free the slot for the next frame.
     */
    private static final int MAX_IMAGES = 1;

    /**
     * Full-quad vertex and texture coordinates from GlConstants, passed unchanged to every filter
     * draw.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * The EglCore is built on the given context as its share context, so a texture id created
     * there can be drawn here; the second argument is passed as is.
     */
    public BitmapCapture(EGLContext eglContext, CaptureCallback l) {
        // 设置回调接口
        this.listener = l;

        // 初始化EGL
        eglCore = new EglCore(eglContext, 1);

        // 创建顶点数据
        vertexBuffer = GlUtils.createFloatBuffer(GlConstants.VERTEX_COORDS);
        texCoordBuffer = GlUtils.createFloatBuffer(GlConstants.TEXTURE_COORDS);
    }

    /**
     * Does nothing before initReader has created the reader surface.
     */
    private void makeSurfaceCurrent() {
        if (readerSurface != null) {
            readerSurface.makeCurrent();
        }
    }

    private void swapSurfaceBuffers() {
        if (readerSurface != null) {
            readerSurface.swapBuffers();
        }
    }

    /**
     * The surface is made current first so the filter's GL cleanup runs with this capture's
     * context current; the surface is released before the EGL core that owns it.
     */
    public void release() {
        makeSurfaceCurrent();

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (filter != null) {
            filter.destroy();
            filter = null;
        }

        if (readerSurface != null) {
            readerSurface.release();
            readerSurface = null;
        }

        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * 初始化ImageReader和Filter
     *
     * @param width  宽
     * @param height 高
     */
    public void initReader(int width, int height) {
        // Only the first call creates the reader and filter; later calls with other sizes keep the
        // existing ones at their first size.
        if (imageReader == null) {
            // 获取Image输出
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, MAX_IMAGES);
            // With a null handler, ImageReader calls the listener on the looper of the thread that
            // calls initReader.
            imageReader.setOnImageAvailableListener(new ImageAvailableListener(), null);
            // 生成Surface并注册到EGL上
            readerSurface = new EglWindowSurface(eglCore, imageReader.getSurface(), true);
        }

        if (filter == null) {
            // 初始化Filter
            filter = new GlFilter(null);
            filter.setTextureSize(width, height);
            filter.setDisplaySize(width, height);
        }
    }

    /**
     * 从相机获取的当前帧进行绘制，输出给ImageReader
     * @param textureId 相机FBO输出
     */
    public void captureFrame(int textureId) {
        // 切换上下文
        makeSurfaceCurrent();
        // Draws into the reader surface; the swap below hands the drawn frame to the ImageReader,
        // which then fires ImageAvailableListener.
        if (filter != null) {
            filter.onDrawFrame(textureId, vertexBuffer, texCoordBuffer);
        }

        // 交换缓冲区
        swapSurfaceBuffers();
    }

    public interface CaptureCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Converts one RGBA_8888 image into an ARGB int array, then a Bitmap.
     */
    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // 如果没有设置回调，则不处理
            if (listener == null) {
                // Returns without acquiring the image when no callback is set.
                return;
            }

            // 获取到当前图片，并从中提取到Bitmap
            Image image = imageReader.acquireNextImage();
            Image.Plane[] planes = image.getPlanes();
            int width = image.getWidth();
            int height = image.getHeight();

            Image.Plane plane = planes[0];
            int pixelStride = plane.getPixelStride();
            int rowStride = plane.getRowStride();
            // Bytes at the end of each row beyond the pixels, e.g. width 720, pixelStride 4,
            // rowStride 2944 gives 2944 - 2880 = 64 bytes skipped per row.
            int rowPadding = rowStride - pixelStride * width;

            ByteBuffer buffer = plane.getBuffer();
            byte[] data = new byte[rowStride * height];
            buffer.get(data);

            int[] pixels = new int[width * height];
            int p = 0;
            int k = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Bytes are R, G, B, A in memory and are repacked as ARGB, e.g. bytes 0x10
                    // 0x20 0x30 0xFF become 0xFF102030.
                    int pixel = 0;
                    pixel |= (data[k] & 0xff) << 16;
                    pixel |= (data[k + 1] & 0xff) << 8;
                    pixel |= (data[k + 2] & 0xff);
                    pixel |= (data[k + 3] & 0xff) << 24;

                    pixels[p] = pixel;
                    k+= pixelStride;
                    p++;
                }
                k+= rowPadding;
            }
            // The image is closed right after this, before the callback, so the single reader slot
            // is free again.
            Bitmap allocationBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

            // 释放资源
            image.close();

            // 回调结果
            listener.onBitmap(allocationBitmap);
        }
    }

}
