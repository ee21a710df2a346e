/*
 * Runs a high-pass fragment shader from assets that reads the frame together with a second,
 * blurred texture. The inline vertex shader passes position and texture coordinate through
 * unchanged. Each uniform upload binds the stored blurred texture to unit 1, so setTextureId has
 * to be called before drawing, because until then the id is 0.
 */
package app.beauty.shader;

import android.content.Context;
import android.opengl.GLES30;

import app.graphics.filter.GlFilter;
import app.graphics.matrix.GlUtils;

public class HighPassFilter extends GlFilter {
    private  int blurTextureLocation;
    /**
     * Id of the blurred texture bound on unit 1; only the id is stored here, and nothing here
     * deletes the texture.
     */
    private int textureId;

    public HighPassFilter(Context context) {
        this(context, "attribute vec4 aPosition;                                  \n" +
                        "attribute vec4 aTextureCoord;                              \n" +
                        "varying vec2 textureCoordinate;                            \n" +
                        "void main() {                                              \n" +
                        "    gl_Position = aPosition;                               \n" +
                        "    textureCoordinate = aTextureCoord.xy;                  \n" +
                        "}                                                          \n"

                , GlUtils.loadShaderSource(context, "shader/beauty/fragment_beauty_highpass.glsl"));
    }

    public HighPassFilter(Context context, String vertexShaderCode, String fragmentShaderCode) {
        super(context, vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        // blur texture goes to texture unit 1
        GlUtils.bindTexture(blurTextureLocation, textureId, 1);
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        // Read by uploadUniforms, so it has to be queried once the program is linked.
        blurTextureLocation = GLES30.glGetUniformLocation(programHandle, "blurTexture");
    }

    public void setTextureId(int id){
        this.textureId = id;
    }
}
