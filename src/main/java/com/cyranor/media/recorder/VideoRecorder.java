package com.cyranor.media.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.cyranor.media.VideoHandle.FFmpegCmd;
import com.cyranor.media.VideoHandle.OnEditorListener;

import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.graphics.filter.GlFilter;
import app.graphics.matrix.GlConstants;
import app.graphics.matrix.GlUtils;
import sdk.media.app.egl.EglCore;
import sdk.media.app.egl.EglWindowSurface;

/**
 * Records the camera renderer's frames, with the microphone, as a list of segments (one mp4 file
 * each): MediaRecorder encodes from a Surface that a thread of its own draws the rendered texture
 * into, in a GL context shared with the renderer. The segments are joined at the end, each at its
 * own speed.
 */
public class VideoRecorder {
    private static final String TAG = "VideoRecorder";
    private static final int FRAME_RATE = 30;
    private static final long GL_WAIT_MS = 2000;

    private final Context context;
    private final HandlerThread glThread;
    private final Handler glHandler;
    private final List<RecordSegment> segments = new ArrayList<>();

    private volatile EGLContext sharedContext;
    private MediaRecorder mediaRecorder;
    private EglCore eglCore;
    private EglWindowSurface windowSurface;
    private GlFilter filter;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    private volatile boolean recording;
    private String currentPath;
    private SegmentConfig currentConfig;
    private long segmentStart;

    public VideoRecorder(Context context) {
        this.context = context.getApplicationContext();
        glThread = new HandlerThread("VideoRecorder");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    /**
     * The renderer's context, shared so its textures can be drawn here.
     */
    public void setSharedContext(EGLContext eglContext) {
        sharedContext = eglContext;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starts a new segment into the given file.
     */
    public void startSegment(String path, SegmentConfig config) throws IOException {
        if (recording) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        MediaRecorder recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new MediaRecorder(context) : new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(path);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(config.width, config.height);
            recorder.setVideoFrameRate(FRAME_RATE);
            recorder.setVideoEncodingBitRate(config.width * config.height * 4);
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        final Surface surface = recorder.getSurface();
        final int width = config.width;
        final int height = config.height;
        runOnGlThread(() -> {
            eglCore = new EglCore(sharedContext, EglCore.FLAG_RECORDABLE);
            windowSurface = new EglWindowSurface(eglCore, surface, false);
            windowSurface.makeCurrent();
            filter = new GlFilter(context);
            filter.setTextureSize(width, height);
            filter.setDisplaySize(width, height);
            vertexBuffer = GlUtils.createFloatBuffer(GlConstants.VERTEX_COORDS);
            textureBuffer = GlUtils.createFloatBuffer(GlConstants.TEXTURE_COORDS);
        });
        try {
            recorder.start();
        } catch (RuntimeException e) {
            runOnGlThread(this::releaseGl);
            recorder.release();
            throw new IOException(e);
        }
        mediaRecorder = recorder;
        currentPath = path;
        currentConfig = config;
        segmentStart = SystemClock.elapsedRealtime();
        recording = true;
    }

    /**
     * A rendered frame: drawn into the encoder's surface when a segment is running. Called on the
     * render thread.
     */
    public void onFrame(final int textureId, final long timestampNanos) {
        if (!recording) {
            return;
        }
        glHandler.post(() -> {
            if (windowSurface == null || filter == null) {
                return;
            }
            windowSurface.makeCurrent();
            filter.onDrawFrame(textureId, vertexBuffer, textureBuffer);
            windowSurface.setPresentationTime(timestampNanos);
            windowSurface.swapBuffers();
        });
    }

    /**
     * Ends the running segment and keeps it; null when none was running or nothing was recorded.
     */
    public RecordSegment stopSegment() {
        if (!recording) {
            return null;
        }
        recording = false;
        long duration = SystemClock.elapsedRealtime() - segmentStart;
        runOnGlThread(this::releaseGl);
        MediaRecorder recorder = mediaRecorder;
        mediaRecorder = null;
        RecordSegment segment = null;
        try {
            recorder.stop();
            segment = new RecordSegment(currentPath, duration, currentConfig);
            segments.add(segment);
        } catch (RuntimeException e) {
            // stop() throws when no data reached the encoder; the file is unusable
            Log.w(TAG, "stopSegment", e);
            new File(currentPath).delete();
        } finally {
            recorder.release();
        }
        return segment;
    }

    public List<RecordSegment> getSegments() {
        return Collections.unmodifiableList(segments);
    }

    /**
     * Milliseconds the segment lasts in the joined video (its recorded time over its speed).
     */
    public static long playDuration(RecordSegment segment) {
        float speed = segment.getConfig() != null ? segment.getConfig().speed : 1f;
        return (long) (segment.getDuration() / speed);
    }

    /**
     * Sum of the kept segments' play durations, in milliseconds.
     */
    public long getTotalDuration() {
        long total = 0;
        for (RecordSegment segment : segments) {
            total += playDuration(segment);
        }
        return total;
    }

    /**
     * Milliseconds the running segment has been recording (0 when none runs).
     */
    public long getCurrentDuration() {
        return recording ? SystemClock.elapsedRealtime() - segmentStart : 0;
    }

    public RecordSegment deleteLastSegment() {
        if (segments.isEmpty()) {
            return null;
        }
        return deleteSegment(segments.size() - 1);
    }

    public RecordSegment deleteSegment(int index) {
        RecordSegment segment = segments.remove(index);
        new File(segment.getPath()).delete();
        return segment;
    }

    /**
     * The ffmpeg arguments that join the segments, each at its speed, into outputPath.
     */
    public static String buildJoinCommand(List<RecordSegment> segments, String outputPath) {
        StringBuilder inputs = new StringBuilder("-y");
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            RecordSegment segment = segments.get(i);
            float speed = segment.getConfig() != null ? segment.getConfig().speed : 1f;
            inputs.append(" -i ").append(segment.getPath());
            filter.append(String.format(Locale.US, "[%d:v]setpts=PTS/%.4f[v%d];", i, speed, i));
            filter.append(String.format(Locale.US, "[%d:a]%s[a%d];", i, atempo(speed), i));
            concat.append(String.format(Locale.US, "[v%d][a%d]", i, i));
        }
        concat.append(String.format(Locale.US, "concat=n=%d:v=1:a=1[v][a]", segments.size()));
        return inputs + " -filter_complex " + filter + concat + " -map [v] -map [a] " + outputPath;
    }

    /**
     * atempo takes 0.5..2 per step, so other speeds are chained: 3 gives atempo=2,atempo=1.5.
     */
    static String atempo(float speed) {
        StringBuilder chain = new StringBuilder();
        float rest = speed;
        while (rest > 2f) {
            chain.append("atempo=2.0,");
            rest /= 2f;
        }
        while (rest < 0.5f) {
            chain.append("atempo=0.5,");
            rest /= 0.5f;
        }
        chain.append(String.format(Locale.US, "atempo=%.4f", rest));
        return chain.toString();
    }

    /**
     * Joins the kept segments into outputPath and tells the listener; a single segment at normal
     * speed is used as it is. Returns the path the video ends up at.
     */
    public String combine(String outputPath, OnEditorListener listener) {
        if (segments.isEmpty()) {
            listener.onFailure();
            return null;
        }
        RecordSegment first = segments.get(0);
        if (segments.size() == 1 && (first.getConfig() == null || first.getConfig().speed == 1f)) {
            listener.onSuccess();
            return first.getPath();
        }
        long totalUs = getTotalDuration() * 1000;
        FFmpegCmd.execute(buildJoinCommand(new ArrayList<>(segments), outputPath), totalUs, listener);
        return outputPath;
    }

    private void releaseGl() {
        if (filter != null) {
            filter.destroy();
            filter = null;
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

    private void runOnGlThread(Runnable task) {
        CountDownLatch done = new CountDownLatch(1);
        glHandler.post(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await(GL_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Stops any running segment and ends the recorder's thread; the kept files stay.
     */
    public void release() {
        if (recording) {
            stopSegment();
        }
        glThread.quitSafely();
    }
}
