/*
 * Runs skin smoothing as three passes per frame: a blur pass, a high-pass pass and this class's
 * own combining pass. Each pass renders into its own framebuffer, so the sizes set on this filter
 * are passed on to both inner filters. onDrawFrameBuffer runs the blur, hands its result to the
 * high-pass filter, then runs the combining pass. During that last pass uploadUniforms binds the
 * two inner results on texture units 1 and 2. When neither smoothing nor whitening is set, no pass
 * runs at all.
 */
package app.graphics.beauty;

import android.content.Context;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.beauty.shader.BlurFilter;
import app.beauty.shader.HighPassFilter;
import app.graphics.beauty.adjust.AdjustableFilter;
import app.graphics.matrix.GlUtils;

/**
 * Skin smoothing and whitening: the frame is blurred, a high-pass of frame against blur finds the
 * edges, and flat areas take the blurred colour by the smoothing strength. Whitening lifts the
 * result towards white. With both values at 0 the frame passes unchanged.
 */
public class BeautyFilter extends AdjustableFilter {

    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform sampler2D blurTexture;\n"
            + "uniform sampler2D highPassTexture;\n"
            + "uniform float smooth;\n"
            + "uniform float whiten;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputTexture, textureCoordinate);\n"
            + "    vec4 blur = texture2D(blurTexture, textureCoordinate);\n"
            + "    float edge = clamp(texture2D(highPassTexture, textureCoordinate).r * 4.0, 0.0, 1.0);\n"
            + "    vec3 smoothed = mix(color.rgb, blur.rgb, smooth * (1.0 - edge));\n"
            + "    vec3 white = log(smoothed * (3.0 * whiten + 1.0) + 1.0) / log(3.0 * whiten + 2.0);\n"
            + "    gl_FragColor = vec4(mix(smoothed, white, step(0.001, whiten)), color.a);\n"
            + "}\n";

    private final BlurFilter blurFilter;
    private final HighPassFilter highPassFilter;
    private int blurTextureHandle;
    private int highPassTextureHandle;
    private int smoothHandle;
    private int whitenHandle;
    /**
     * These hold the inner passes' outputs from the last active frame and are read in
     * uploadUniforms.
     */
    private int blurTexture = GlUtils.GL_NOT_TEXTURE;
    private int highPassTexture = GlUtils.GL_NOT_TEXTURE;

    public BeautyFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT);
        blurFilter = new BlurFilter(context);
        highPassFilter = new HighPassFilter(context);
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        if (programHandle != -1) {
            blurTextureHandle = GLES30.glGetUniformLocation(programHandle, "blurTexture");
            highPassTextureHandle = GLES30.glGetUniformLocation(programHandle, "highPassTexture");
            smoothHandle = GLES30.glGetUniformLocation(programHandle, "smooth");
            whitenHandle = GLES30.glGetUniformLocation(programHandle, "whiten");
        }
    }

    @Override
    public void setTextureSize(int width, int height) {
        super.setTextureSize(width, height);
        blurFilter.setTextureSize(width, height);
        highPassFilter.setTextureSize(width, height);
    }

    @Override
    public void setDisplaySize(int width, int height) {
        super.setDisplaySize(width, height);
        blurFilter.setDisplaySize(width, height);
        highPassFilter.setDisplaySize(width, height);
    }

    @Override
    public void initFrameBuffer(int width, int height) {
        super.initFrameBuffer(width, height);
        // Each pass needs its own framebuffer, because the combining pass reads the blur and
        // high-pass outputs while it renders.
        blurFilter.initFrameBuffer(width, height);
        highPassFilter.initFrameBuffer(width, height);
    }

    /**
     * True when the current values change the frame.
     */
    public boolean isActive() {
        return params.smooth > 0f || params.whiten > 0f;
    }

    @Override
    public int onDrawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (!isActive()) {
            // Returning the input skips all three passes; the previous blur and high-pass textures
            // are left untouched.
            return textureId;
        }
        blurTexture = blurFilter.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
        // The high-pass filter gets the blur result before its draw, since it compares the frame
        // against it.
        highPassFilter.setTextureId(blurTexture);
        highPassTexture = highPassFilter.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
        return super.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        // Units 1 and 2 are used because unit 0 holds the input frame bound by drawTexture.
        GlUtils.bindTexture(blurTextureHandle, blurTexture, 1);
        GlUtils.bindTexture(highPassTextureHandle, highPassTexture, 2);
        GLES30.glUniform1f(smoothHandle, params.smooth);
        GLES30.glUniform1f(whitenHandle, params.whiten);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The inner filters own their programs and framebuffers, so they are freed here too.
        blurFilter.destroy();
        highPassFilter.destroy();
    }
}
