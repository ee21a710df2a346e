/*
 * Applies brightness, contrast and saturation in a single pass. The values come from the
 * AdjustParams object that the base class holds. At exactly the neutral values no pass runs, and
 * the input texture is handed straight to the next layer.
 */
package app.graphics.layer;

import android.content.Context;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.graphics.beauty.adjust.AdjustableFilter;

/**
 * The colour filter layer: brightness, contrast and saturation from AdjustParams. At the neutral
 * values the frame passes unchanged.
 */
public class SurfaceFilter extends AdjustableFilter {

    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform float brightness;\n"
            + "uniform float contrast;\n"
            + "uniform float saturation;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputTexture, textureCoordinate);\n"
            + "    vec3 rgb = color.rgb + vec3(brightness);\n"
            + "    rgb = (rgb - 0.5) * contrast + 0.5;\n"
            + "    float luma = dot(rgb, vec3(0.2125, 0.7154, 0.0721));\n"
            + "    rgb = mix(vec3(luma), rgb, saturation);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    private int brightnessHandle;
    private int contrastHandle;
    private int saturationHandle;

    public SurfaceFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT);
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        if (programHandle != -1) {
            brightnessHandle = GLES30.glGetUniformLocation(programHandle, "brightness");
            contrastHandle = GLES30.glGetUniformLocation(programHandle, "contrast");
            saturationHandle = GLES30.glGetUniformLocation(programHandle, "saturation");
        }
    }

    public boolean isNeutral() {
        // This is an exact float comparison, so a slider that stops at 0.0001 still runs the pass.
        return params.brightness == 0f && params.contrast == 1f && params.saturation == 1f;
    }

    @Override
    public int onDrawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (isNeutral()) {
            // Skipping the pass also leaves this layer's framebuffer unused for the frame.
            return textureId;
        }
        return super.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        // Values are sent on every draw, so a change to the shared params takes effect on the next
        // frame.
        GLES30.glUniform1f(brightnessHandle, params.brightness);
        GLES30.glUniform1f(contrastHandle, params.contrast);
        GLES30.glUniform1f(saturationHandle, params.saturation);
    }
}
