/*
 * Copies the camera's external texture into the layer chain. Each frame, setTransformMatrix stores
 * the SurfaceTexture's matrix, and uploadUniforms sends it during the base class's draw. The
 * vertex shader applies it to the texture coordinates, and getTextureType makes drawTexture bind
 * the external target instead of a 2D texture.
 */
package app.graphics.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES30;
import android.opengl.Matrix;

/**
 * First layer: reads the camera's external (OES) texture through the SurfaceTexture's transform
 * matrix into an ordinary texture.
 */
public class CameraInputFilter extends GlFilter {

    private static final String VERTEX = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "uniform mat4 transformMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    textureCoordinate = (transformMatrix * aTextureCoord).xy;\n"
            + "}\n";

    private static final String FRAGMENT = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
            + "}\n";

    private int transformMatrixHandle;
    private final float[] transformMatrix = new float[16];

    public CameraInputFilter(Context context) {
        super(context, VERTEX, FRAGMENT);
        // Until the first matrix arrives, texture coordinates pass through unchanged.
        Matrix.setIdentityM(transformMatrix, 0);
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        if (programHandle != -1) {
            transformMatrixHandle = GLES30.glGetUniformLocation(programHandle, "transformMatrix");
        }
    }

    /**
     * The SurfaceTexture's matrix for the current frame.
     */
    public void setTransformMatrix(float[] matrix) {
        // The 16 values are copied, so the caller may reuse its array; an array shorter than 16
        // throws.
        System.arraycopy(matrix, 0, transformMatrix, 0, 16);
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        GLES30.glUniformMatrix4fv(transformMatrixHandle, 1, false, transformMatrix, 0);
    }

    @Override
    protected int getTextureType() {
        // drawTexture binds and unbinds the input on this target, so the external frame is never
        // bound as a 2D texture.
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
