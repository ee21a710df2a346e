/*
 * Draws a frame with the glitter-white fragment shader and drives its color uniform from a
 * progress value. setTime calls onTimeUpdate, which steps progress forward. uploadUniforms then
 * sends that value, so the shader sees the progress left by the last setTime call.
 */
package app.filter.effect;

import android.content.Context;
import android.opengl.GLES30;

import app.graphics.matrix.GlUtils;

public class GlitterWhiteFilter extends TimedEffectFilter {

    private float progress;
    private int colorLocation;


    public GlitterWhiteFilter(Context context) {
        this(context, "attribute vec4 aPosition;                                  \nattribute vec4 aTextureCoord;                              \nvarying vec2 textureCoordinate;                            \nvoid main() {                                              \n    gl_Position = aPosition;                               \n    textureCoordinate = aTextureCoord.xy;                  \n}                                                          \n", GlUtils.loadShaderSource(context, "shader/effect/fragment_effect_glitter_white.glsl"));
    }


    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        GLES30.glUniform1f(colorLocation, progress);
    }


    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        if (programHandle != -1) {
            colorLocation = GLES30.glGetUniformLocation(programHandle, "color");
        }
    }

    @Override
    protected void onTimeUpdate() {
        // The step is (time mod 40) × 0.018. For example, time 1005 gives 5 × 0.018 = 0.09. A time
        // that is a multiple of 40 leaves progress unchanged.
        float move = time % 40f;
        progress += move * 0.018f;
        // An overshoot is dropped rather than wrapped, so after each update progress lies in 0..1.
        if (progress > 1f) {
            progress = 0f;
        }
    }

    public GlitterWhiteFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
