/*
 * Pulses a zoom on the frame. Each time update advances a phase, turns it into a scale between 1.0
 * and 1.3, and uploadUniforms sends that scale to the soul-stuff fragment shader.
 */
package app.filter.effect;

import android.content.Context;
import android.opengl.GLES20;

import app.graphics.matrix.GlUtils;

public class SoulStuffFilter extends TimedEffectFilter {

    private int scaleLocation;
    private float scaleValue = 1f;


    private float phase = 0f;

    public SoulStuffFilter(Context context) {
        this(context, "attribute vec4 aPosition;                                  \nattribute vec4 aTextureCoord;                              \nvarying vec2 textureCoordinate;                            \nvoid main() {                                              \n    gl_Position = aPosition;                               \n    textureCoordinate = aTextureCoord.xy;                  \n}                                                          \n", GlUtils.loadShaderSource(context, "shader/effect/fragment_effect_soul_stuff.glsl"));
    }


    private float oscillate(float src){
        // Eases 0..1 onto 0..1 along a half cosine. An input of 0 gives cos(π)/2 + 0.5 = 0, 0.5
        // gives cos(1.5π)/2 + 0.5 = 0.5, and 1 gives cos(2π)/2 + 0.5 = 1.
        return (float) (Math.cos((src + 1f) * Math.PI) / 2.0) + 0.5f;
    }


    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        GLES20.glUniform1f(scaleLocation, scaleValue);

    }


    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        if (programHandle != -1) {
            scaleLocation = GLES20.glGetUniformLocation(programHandle,
                    "scale");
        }
    }

    @Override
    protected void onTimeUpdate() {
        float move = time % 40f;
        // For example, time 1007 gives (1007 mod 40) = 7, and 7 × 0.0025 = 0.0175 per update.
        phase += move * 0.0025f;
        // Past 1 the phase restarts at 0, so the scale drops straight back to 1.0 instead of
        // easing down.
        if (phase > 1f) {
            phase = 0f;
        }
        // A phase of 0.5 eases to 0.5, giving a scale of 0.5 × 0.3 + 1 = 1.15.
        scaleValue = oscillate(phase) * 0.3f + 1.0f;

    }

    public SoulStuffFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
