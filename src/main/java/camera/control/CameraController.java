/*
 * Wraps the android.hardware.Camera API around one camera chosen by front or back facing.
 * startCamera opens it, picks frame rate, focus mode, preview and picture sizes and display
 * orientation, then previews into a SurfaceTexture that is detached from any GL context.
 * Frame-available events from that texture go to the FrameListener, and raw preview bytes from
 * onPreviewFrame go to the FrameCallback. Torch, zoom and focus-area calls act on the camera
 * startCamera last opened and do nothing while none is open. The CameraConfig singleton receives
 * the camera id, flash support and frame rate, and the orientation step reads the id back from it.
 */
package camera.control;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**描述：CameraController 类用于封装相机的基本操作，包括启动和释放相机、设置预览参数、处理帧数据等功能
 **/
public class CameraController implements  CameraControl, Camera.PreviewCallback{
    private static final String TAG="CameraController";
    private Camera camera;
    private final Activity activity;
    private SurfaceTexture mSurfaceTexture;
    private FrameListener frameListener;
    private HandlerThread mFrameAvailableThread;
    /**
     * Target frames per second; startCamera scales it by 1000 because the camera reports fps
     * ranges in thousandths, so 30 is sought as 30000.
     */
    private int frameRate=30;
    private static final int PREVIEW_WIDTH=1280;
    private static final int PREVIEW_HEIGHT=720;
    /**
     * Starts at the 1280x720 target; setPreviewSize overwrites both fields with the size actually
     * chosen, and the next startCamera uses that chosen size as its target.
     */
    private int previewWidth=PREVIEW_WIDTH;
    private int previewHeight=PREVIEW_HEIGHT;
    private PreviewListener mPreviewListener;
    /**
     * Degrees passed to setDisplayOrientation, one of 0, 90, 180 or 270, recomputed on each
     * startCamera and 0 before the first.
     */
    private int mDisplayOrientation;

    /**
     * Holds CAMERA_FACING_FRONT or CAMERA_FACING_BACK and is passed straight to Camera.open as the
     * camera index.
     */
    private int mCameraId;
    private FrameCallback mFrameCallback;

    public CameraController(@NonNull Activity activity) {
        Log.d(TAG,"CameraController: created！");
        this.activity=activity;
        mCameraId = DeviceUtils.preferFrontCamera(activity) ? Camera.CameraInfo.CAMERA_FACING_FRONT :Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Opens the camera selected by mCameraId, configures it and starts preview. release runs
     * first, so repeated calls, such as those from refreshFlash, close the previous camera and
     * texture before reopening. The PreviewListener is told about the texture only after
     * startPreview has run.
     */
    @Override
    public void startCamera() {
        release();

        if (null != camera) {
            throw new RuntimeException("camera already initialized!");
        }

        camera = Camera.open(mCameraId);
        if (camera == null) {
            throw new RuntimeException("Unable to open camera");
        }
        //设置相机配置
        CameraConfig config = CameraConfig.getInstance();
        // calculateDisplayOrientation reads the camera id from CameraConfig rather than from
        // mCameraId, so this assignment must come before the orientation step.
        config.cameraId = mCameraId;
        Camera.Parameters parameters = camera.getParameters();
        config.supportsFlash = supportsFlash(parameters);
        // chooseFpsRange may write a fixed range into these parameters, and the setParameters call
        // below is what commits it.
        int frameRate=this.frameRate*1000;
        config.frameRate = chooseFpsRange(parameters, frameRate);

        parameters.setRecordingHint(true);
        // Continuous-video focus is set only for the back camera and only when the device lists
        // it; any running autofocus is cancelled before the mode changes.
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK && isContinuousVideoSupported(parameters)) {
            camera.cancelAutoFocus();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // Committed now because setPreviewSize and setPictureSize each re-read Parameters from the
        // camera, so changes still pending in this object would otherwise be lost.
        camera.setParameters(parameters);

        // 设置Preview显示尺寸
        setPreviewSize(camera, previewWidth, previewHeight);
        // 设置PictureSize
        setPictureSize(camera, previewWidth, previewHeight);

        // 设置屏幕方向

        mDisplayOrientation = calculateDisplayOrientation(activity);
        camera.setDisplayOrientation(mDisplayOrientation);

        // 初始化SurfaceTexture
        releaseResources();
        // The earlier texture and frame thread are freed first, so the new texture and thread
        // replace them rather than sitting beside them.
        mSurfaceTexture = createSurfaceTexture();
        try {
            camera.setPreviewTexture(mSurfaceTexture);
            camera.setPreviewCallback(this);

        } catch (IOException e) {
            e.printStackTrace();
            // On failure the camera and texture are torn down before rethrowing, which leaves the
            // controller closed.
            release();
            throw new RuntimeException("Unable to set preview texture", e);
        }

        camera.startPreview();

        if (mPreviewListener != null) {
            mPreviewListener.onSurfaceReady(mSurfaceTexture);
        }
    }

    @Override
    public void refreshFlash() {
        // 当前为前置时切回后置；当前为后置且设备偏好前置时切到前置
        boolean nextFront = !isFrontFacing() && DeviceUtils.preferFrontCamera(activity);
        if (nextFront != isFrontFacing()) {
            setFrontFacing(nextFront);
            startCamera();
        }
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public void setFrontFacing(boolean frontFacing) {
        if (frontFacing) {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

    }

    @Override
    public boolean shouldSkipTorch(boolean front) {
        // The torch is skipped for the front camera, and also when no camera is open, because
        // cameraSupportsFlash returns false for null.
        return front || !cameraSupportsFlash(camera);
    }

    @Override
    public boolean isFrontFacing() {
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public int getOrientation() {
        return mDisplayOrientation;
    }

    @Override
    public void setPreviewListener(PreviewListener mPreviewListener) {
        this.mPreviewListener = mPreviewListener;
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        mFrameCallback = callback;
    }

    /**
     * Orders sizes by pixel area, multiplying in long so that large sizes cannot overflow int; for
     * example, 1280x720 (921600) against 1920x1080 (2073600) gives -1.
     */
    private static class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            return Long.signum(lhs.width * (long) lhs.height - rhs.width * (long) rhs.height);
        }
    }

    /**
     * Writes FLASH_MODE_TORCH or FLASH_MODE_OFF and commits it at once; calls for the front
     * camera, a camera without flash, or no open camera return early through shouldSkipTorch.
     */
    @Override
    public void setTorch(boolean on) {
        boolean front = isFrontFacing();
        if (shouldSkipTorch(front)) {
            return;
        }

        if (null != camera) {
            Camera.Parameters parameters = camera.getParameters();
            if (on) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(parameters);
        }
    }

    private static boolean supportsFlash(Camera.Parameters params) {
        String flashMode = params.getFlashMode();
        if (flashMode == null) {
            return false;
        }
        List<String> modes = params.getSupportedFlashModes();
        // Flash counts as present only when a current flash mode exists and the supported list
        // holds something other than just off; a list of only off, an empty list or null all give
        // false.
        return modes != null && !modes.isEmpty() && !(modes.size() == 1 && modes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF));
    }

    private void setPreviewSize(Camera camera, int targetWidth, int targetHeight) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // The chosen size is written back into previewWidth and previewHeight, so getPreviewWidth
        // and getPreviewHeight report what the camera actually uses.
        Camera.Size previewSize = chooseSize(supportedPreviewSizes, targetWidth, targetHeight, SizeMode.Lower);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
        camera.setParameters(parameters);
    }

    private void setPictureSize(Camera camera, int targetWidth, int targetHeight) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        // Max mode takes the largest same-aspect size that is strictly larger than the target in
        // both dimensions, and uses the closest-size search when there is none.
        Camera.Size pictureSize = chooseSize(supportedPictureSizes, targetWidth, targetHeight, SizeMode.Max);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        camera.setParameters(parameters);
    }
    /**
     * Sorts the caller's list in place by ascending area, then splits the sizes that share the
     * target's aspect ratio into biggerOnes, which are larger in both width and height, and
     * equalOnes, which holds every other size with that ratio, smaller ones included. The ratio
     * test uses integer division. For a 1280x720 target, 1920x1080 gives 1080*1280/720 = 1920 and
     * goes to biggerOnes, 1280x720 goes to equalOnes, and 640x480 gives 853, not 640, so it is
     * dropped.
     */
    private static Camera.Size chooseSize(List<Camera.Size> choices, int width, int height, SizeMode mode) {
        sortSizes(choices);
        List<Camera.Size> biggerOnes = new ArrayList<>();

        List<Camera.Size> equalOnes = new ArrayList<>();
        for (Camera.Size option : choices) {
            if (option.height * width / height == option.width) {
                if (option.width > width && option.height > height) {
                    biggerOnes.add(option);
                } else {
                    equalOnes.add(option);
                }
            }
        }
        Camera.Size size = null;
        switch (mode) {
            case Min:
                if (equalOnes.size() > 1) {
                    size = Collections.min(equalOnes, new SizeComparator());
                } else if (equalOnes.size() == 1) {
                    size = equalOnes.get(0);
                }
                break;
            case Max:
                if (biggerOnes.size() > 1) {
                    size = Collections.max(biggerOnes, new SizeComparator());
                } else if (biggerOnes.size() == 1) {
                    size = biggerOnes.get(0);
                }
                break;
            case Lower:
                // Lower mode accepts the largest size in equalOnes only if it reaches 80% of the
                // target, with width tested by >= and height by strict >. biggerOnes is consulted
                // only when equalOnes is empty. For a 1280x720 target whose equalOnes tops out at
                // 960x540, the ratio 0.75 fails and the fallback search runs.
                if (equalOnes.size() > 0) {
                    Camera.Size tmp = Collections.max(equalOnes, new SizeComparator());
                    // 该尺寸需达到目标尺寸的80%
                    if (((float) tmp.width / width) >= 0.8 && ((float) tmp.height / height) > 0.8) {
                        size = tmp;
                    }
                } else if (biggerOnes.size() > 0) {
                    Camera.Size tmp = Collections.min(biggerOnes, new SizeComparator());
                    if ((float) width / tmp.width >= 0.8 && (float) height / tmp.height >= 0.8) {
                        size = tmp;
                    }
                }
                break;
            case Larger:
                // Larger mode is the mirror of Lower: it tries the smallest bigger size first,
                // then the largest equal one, each with the same 80% checks.
                if (biggerOnes.size() > 0) {
                    Camera.Size tmp = Collections.min(biggerOnes, new SizeComparator());
                    // 目标尺寸需达到该尺寸的80%
                    if ((float) width / tmp.width >= 0.8 && (float) height / tmp.height >= 0.8) {
                        size = tmp;
                    }
                } else if (equalOnes.size() > 0) {
                    Camera.Size tmp = Collections.max(equalOnes, new SizeComparator());
                    // 该尺寸需达到目标尺寸的80%
                    if (((float) tmp.width / width) >= 0.8 && ((float) tmp.height / height) > 0.8) {
                        size = tmp;
                    }
                }
                break;
        }
        // 没有合适的尺寸时，按目标宽高和宽高比在全部尺寸中挑选最接近的
        if (size == null) {
            // The fallback starts from the smallest size and scans in ascending area, and each
            // candidate's height/width must equal CameraConfig's aspectRatio exactly as floats.
            // The scan stops at an exact match, or at a size that matches the width or height and
            // is closer in the other dimension. Before that, a size closer in both dimensions
            // replaces the current pick. If nothing qualifies, the smallest size is returned; an
            // empty list throws at get(0).
            boolean findRatio = false;
            size = choices.get(0);
            for (Camera.Size s : choices) {
                if (s.width == width && s.height == height
                        && (float) s.height / s.width == CameraConfig.getInstance().aspectRatio) {
                    size = s;
                    break;
                }
                if (s.width == width) {
                    if (Math.abs(size.height - height) > Math.abs(s.height - height)
                            && ((float) s.height / s.width == CameraConfig.getInstance().aspectRatio)) {
                        size = s;
                        break;
                    }
                } else if (s.height == height) {
                    if (Math.abs(size.width - width) > Math.abs(s.width - width)
                            && ((float) s.height / s.width == CameraConfig.getInstance().aspectRatio)) {
                        size = s;
                        break;
                    }
                } else {
                    if (!findRatio && Math.abs(size.width - width) > Math.abs(s.width - width)
                            && Math.abs(size.height - height) > Math.abs(s.height - height)
                            && ((float) s.height / s.width == CameraConfig.getInstance().aspectRatio)) {
                        size = s;
                    }
                    continue;
                }
                // 已出现宽或高与目标一致的尺寸，不再按宽高同时接近来替换
                findRatio = true;
            }
        }
        return size;
    }

    private static void sortSizes(List<Camera.Size> choices) {
        Collections.sort(choices, new SizeComparator());
    }
    /**
     * Looks for a fixed range whose min and max both equal requireFps, for example [30000, 30000],
     * writes it into params and returns it. Without one, params are left unchanged and the result
     * comes from the current range. A fixed range returns its value and a variable range returns
     * half its maximum, so [15000, 30000] yields 15000. The result stays in thousandths of fps.
     */
    private static int chooseFpsRange(Camera.Parameters params, int requireFps) {
        List<int[]> supportFpsRanges = params.getSupportedPreviewFpsRange();
        for (int[] range : supportFpsRanges) {
            int min = range[0];
            int max = range[1];
            if (min == max && min == requireFps) {
                params.setPreviewFpsRange(range[0], range[1]);
                return range[0];
            }
        }

        int[] fpsRange = new int[2];
        params.getPreviewFpsRange(fpsRange);
        int fps = 0;
        if (fpsRange[0] == fpsRange[1]) {
            fps = fpsRange[0];
        } else {
            fps = fpsRange[1] / 2;
        }
        return fps;
    }

    private static boolean cameraSupportsFlash(Camera camera) {
        if (camera == null) {
            return false;
        }

        Camera.Parameters parameters = camera.getParameters();
        return supportsFlash(parameters);
    }

    private SurfaceTexture createSurfaceTexture() {
        // The texture is created with name 0 and detached at once, so it is bound to no GL context
        // when preview starts.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.detachFromGLContext();
        // The Handler overload of setOnFrameAvailableListener exists from API 21, so only there do
        // callbacks run on a dedicated HandlerThread, and any previous thread is quit first. Older
        // versions use the one-argument overload, and both paths reach frameListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mFrameAvailableThread != null) {
                mFrameAvailableThread.quit();
                mFrameAvailableThread = null;
            }
            mFrameAvailableThread = new HandlerThread("FrameAvailableThread");
            mFrameAvailableThread.start();
            surfaceTexture.setOnFrameAvailableListener(surfaceTexture1 -> dispatchFrameToListener(surfaceTexture1), new Handler(mFrameAvailableThread.getLooper()));
        } else {
            surfaceTexture.setOnFrameAvailableListener(surfaceTexture1 -> notifyFrameAvailable(surfaceTexture1));
        }

        return surfaceTexture;
    }

    /**
     * frameListener is read on every frame, so setFrameListener can swap or clear it while preview
     * runs; a null listener drops the event.
     */
    private void dispatchFrameToListener(SurfaceTexture surfaceTexture) {
        if (null != frameListener) {
            frameListener.onFrameAvailable(surfaceTexture);
        }
    }

    @Override
    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void zoomIn() {
        if (canZoom()) {
            Camera.Parameters parameters = camera.getParameters();
            // Steps one zoom index at a time and clamps at getMaxZoom; at a maximum of 10, another
            // zoomIn keeps 10.
            parameters.setZoom(Math.min(parameters.getZoom() + 1, parameters.getMaxZoom()));
            camera.setParameters(parameters);
        }
    }

    @Override
    public void zoomOut() {
        if (canZoom()) {
            Camera.Parameters parameters = camera.getParameters();
            // Clamped at index 0, so zooming out at the widest view changes nothing.
            parameters.setZoom(Math.max(parameters.getZoom() - 1, 0));
            camera.setParameters(parameters);
        }
    }

    private boolean canZoom() {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    /**
     * Reads the supported focus modes of the open camera; a null list counts as unsupported.
     */
    @Override
    public boolean isAutoFocusSupported() {
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        return null != focusModes && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Focus coordinates span -1000 to 1000. If the area would cross that edge, it is pinned: a
     * positive coordinate makes it end at 1000, and a negative one makes it start at -1000.
     * Otherwise the area is centred on the coordinate. With size 200, 900 gives 800 (800..1000), 0
     * gives -100 (-100..100), and -900 gives -1000.
     */
    private static int clampFocusCoord(int coord, int focusAreaSize) {
        final int MAX_FOCUS = 1000;
        if (Math.abs(coord) + focusAreaSize > MAX_FOCUS) {
            return coord > 0 ? MAX_FOCUS - focusAreaSize : -MAX_FOCUS;
        }

        return coord - focusAreaSize / 2;
    }

    /**
     * Maps a touch in view pixels onto the camera's -1000..1000 grid with the axes swapped. The
     * touch's y over the view height becomes left, and its distance from the right edge over the
     * view width becomes top. For a 1080x1920 view touched at (540, 960) with size 200, both
     * values map to 0 and clamp to -100, giving Rect(-100, -100, 100, 100).
     */
    private static Rect calculateTapArea(float x, float y, int previewViewWidth, int previewViewHeight, int focusAreaSize, float meteringAreaMultiple) {
        int areaSize = Float.valueOf(focusAreaSize * meteringAreaMultiple).intValue();

        int left = clampFocusCoord(Float.valueOf((y / previewViewHeight) * 2000 - 1000).intValue(), areaSize);
        int top = clampFocusCoord(Float.valueOf(((previewViewWidth - x) / previewViewWidth) * 2000 - 1000).intValue(), areaSize);

        return new Rect(left, top, left + areaSize, top + areaSize);
    }

    @Override
    public Rect calculateFocusArea(float touchX, float touchY, int viewWidth, int viewHeight, int focusAreaSize) {
        return calculateTapArea(touchX, touchY, viewWidth, viewHeight, focusAreaSize, 1f);
    }

    /**
     * Callbacks are cleared before the preview stops and the camera is released. With camera
     * already null only releaseResources runs, so a repeated call does nothing.
     */
    @Override
    public void release() {
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.addCallbackBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        releaseResources();
    }

    private void releaseResources() {
        if (null != mSurfaceTexture) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        if (null != mFrameAvailableThread) {
            // quitSafely lets messages that are already due, such as a pending frame event, finish
            // before the thread ends.
            mFrameAvailableThread.quitSafely();
            mFrameAvailableThread = null;
        }
    }

    /**
     * Applies one area with weight 100 for focus and, where supported, for metering, then starts
     * autoFocus with onAutoFocus as its callback. When the device allows no focus areas, the
     * method returns before setParameters, so nothing is committed.
     */
    @Override
    public void setFocusArea(Rect focusArea) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (isContinuousVideoSupported(parameters)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            if (parameters.getMaxNumFocusAreas() <= 0) {
                return;
            }
            List<Camera.Area> focusAreas = new ArrayList<>();
            Camera.Area area = new Camera.Area(focusArea, 100);
            focusAreas.add(area);
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(focusAreas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(focusAreas);
            }

            camera.setParameters(parameters);
            camera.autoFocus((b, camera) -> onAutoFocus(b, camera));
        }
    }

    /**
     * Once a tap focus completes, devices with continuous-video focus cancel the one-shot focus
     * and go back to continuous mode; other devices get another autofocus run with no callback.
     * The result flag b is unused.
     */
    private void onAutoFocus(boolean b, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (isContinuousVideoSupported(parameters)) {
            //取消对焦，重置相机镜头焦点
            camera.cancelAutoFocus();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        if (!isContinuousVideoSupported(parameters)) {
            camera.autoFocus(null);
        }
    }

    private boolean isContinuousVideoSupported(@NonNull Camera.Parameters parameters) {
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        return null != supportedFocusModes && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }
    /**
     * Combines the sensor's mounting orientation with the screen rotation. For a back camera,
     * (sensor - rotation + 360) % 360, so sensor 90 at rotation 0 gives 90. For a front camera,
     * (sensor + rotation) % 360 is then taken from 360, so sensor 270 at rotation 0 gives 270 and
     * then 90.
     */
    private int calculateDisplayOrientation(Activity activity) {
        // 获取当前相机信息
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraConfig.getInstance().cameraId, info);
        // 获取 window manager
        WindowManager wm = activity.getWindowManager();
        // 获取 display
        Display display = wm.getDefaultDisplay();

        // 获取旋转角度
        int displayOrientation = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_0: displayOrientation = 0; break;
            case Surface.ROTATION_90: displayOrientation = 90; break;
            case Surface.ROTATION_180: displayOrientation = 180; break;
            case Surface.ROTATION_270: displayOrientation = 270; break;
        }

        // 根据前摄还是后摄，计算最终角度
        int result = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + displayOrientation) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else {
            result = (info.orientation - displayOrientation + 360) % 360;
        }

        return result;
    }

    /**
     * With no FrameCallback set the buffer is ignored; the bytes are in whatever preview format
     * the camera uses, since none is set here.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // 将预览帧数据交给回调
        if (null != mFrameCallback) {
            mFrameCallback.onFrame(bytes);
        }
    }

    /**
     * 当前帧有更新后，通知 frameListener
     */
    private void notifyFrameAvailable(SurfaceTexture surfaceTexture) {
        if (null != frameListener){
            frameListener.onFrameAvailable(surfaceTexture);
        }
    }

}
