/*
 * Draws a frame through a fragment shader loaded from an asset path, using a fixed pass-through
 * vertex shader, and adds one float uniform named scale. The base class drives location lookup and
 * uniform upload, and this class extends both, so queryUniformLocations has to run before
 * uploadUniforms for the value to reach the shader.
 */
package app.filter.effect;

import android.content.Context;
import android.opengl.GLES30;

import app.graphics.matrix.GlUtils;

public class BwThreeFilter extends TimedEffectFilter {

    private int scaleLocation;
    /**
     * Nothing in this class changes it, so every frame uploads 1.2.
     */
    private float scaleValue = 1.2f;

    public BwThreeFilter(Context context) {
        this(context, "attribute vec4 aPosition;                                  \nattribute vec4 aTextureCoord;                              \nvarying vec2 textureCoordinate;                            \nvoid main() {                                              \n    gl_Position = aPosition;                               \n    textureCoordinate = aTextureCoord.xy;                  \n}                                                          \n", GlUtils.loadShaderSource(context, "shader/effect/fragment_effect_multi_bw_three.glsl"));
    }


    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        GLES30.glUniform1f(scaleLocation, scaleValue);

    }


    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        // With no valid program (handle -1), scaleLocation keeps Java's default of 0.
        if (programHandle != -1) {
            scaleLocation = GLES30.glGetUniformLocation(programHandle,
                    "scale");
        }
    }

    public BwThreeFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

}
