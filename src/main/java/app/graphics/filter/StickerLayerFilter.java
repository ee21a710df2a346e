/*
 * Draws tracked face landmarks as dots. The frame is first copied into the layer's framebuffer by
 * the base program. A second program built in the constructor then plots each pose frame's points
 * into that same framebuffer. setParams switches the drawing on or off, and the pose data is read
 * from the shared PoseStore on every draw.
 */
package app.graphics.filter;

import android.content.Context;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.graphics.matrix.GlUtils;
import app.pose.PathSegment;
import app.pose.PoseStore;

/**
 * Face-point layer: when its params are Boolean.TRUE ("show face points" in the camera settings),
 * draws every tracked landmark as a dot over the frame.
 */
public class StickerLayerFilter extends GlFilter {

    private static final String POINT_VERTEX = ""
            + "attribute vec4 aPosition;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    gl_PointSize = 8.0;\n"
            + "}\n";

    private static final String POINT_FRAGMENT = ""
            + "precision mediump float;\n"
            + "void main() {\n"
            + "    gl_FragColor = vec4(0.2, 0.8, 0.2, 1.0);\n"
            + "}\n";

    private boolean showPoints;
    private int pointProgram = -1;
    private int pointPositionHandle;

    public StickerLayerFilter(Context context) {
        super(context);
        pointProgram = GlUtils.createProgram(POINT_VERTEX, POINT_FRAGMENT);
        if (pointProgram != -1) {
            pointPositionHandle = GLES30.glGetAttribLocation(pointProgram, "aPosition");
        }
    }

    @Override
    public void setParams(Object params) {
        // Only Boolean.TRUE turns the dots on; null, false or any other object turns them off.
        showPoints = Boolean.TRUE.equals(params);
    }

    @Override
    public int onDrawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (!showPoints || !PoseStore.getInstance().hasFrames()) {
            // When nothing is drawn the input texture is returned, so even the copy pass is
            // skipped.
            return textureId;
        }
        // The base pass copies the frame into the framebuffer and unbinds it, so the framebuffer
        // is bound again before the dots are added.
        int result = super.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
        // Without a point program or a framebuffer, the frame is returned with its plain copy
        // only.
        if (pointProgram == -1 || frameBuffers == null) {
            return result;
        }
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES30.glViewport(0, 0, frameWidth, frameHeight);
        GLES30.glUseProgram(pointProgram);
        for (int i = 0; i < PoseStore.getInstance().frameCount(); i++) {
            PathSegment frame = PoseStore.getInstance().getFrame(i);
            if (frame.data == null) {
                continue;
            }
            FloatBuffer points = GlUtils.createFloatBuffer(frame.data);
            GLES30.glVertexAttribPointer(pointPositionHandle, 2, GLES30.GL_FLOAT, false, 0, points);
            GLES30.glEnableVertexAttribArray(pointPositionHandle);
            // Data is read as x,y pairs: 212 floats give 106 points, and an odd last value is
            // ignored.
            GLES30.glDrawArrays(GLES30.GL_POINTS, 0, frame.data.length / 2);
            GLES30.glDisableVertexAttribArray(pointPositionHandle);
        }
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        return result;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (pointProgram != -1) {
            // The point program is not part of the base filter, so it is deleted here separately.
            GLES30.glDeleteProgram(pointProgram);
            pointProgram = -1;
        }
    }
}
