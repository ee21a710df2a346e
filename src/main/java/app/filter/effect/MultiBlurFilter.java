/*
 * Mixes a frame with a blurred copy of itself. A BlurFilter first renders the input into its own
 * framebuffer scaled by downScale, and the resulting texture id is bound as blurTexture when this
 * shader's uniforms are uploaded. Init, draw and destroy calls are forwarded to the blur filter.
 * Texture and framebuffer sizes are forwarded scaled, and the display size is forwarded unscaled.
 */
package app.filter.effect;

import android.content.Context;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.beauty.shader.BlurFilter;
import app.graphics.matrix.GlUtils;

public class MultiBlurFilter extends TimedEffectFilter {

    private int blurOffsetYLocation;
    /**
     * Kept in 0..1 by setBlurAmount and re-sent each time uniform locations are queried.
     */
    private float blurOffsetY = 0.33f;
    private int scaleLocation;
    private int blurTextureLocation;
    // The blur pass runs at this fraction of the frame size.
    private float downScale = 0.5f;
    /**
     * Constant here, so every frame uploads 1.2.
     */
    private float scaleValue = 1.2f;
    private BlurFilter blurFilter;
    private int blurTextureId;

    public MultiBlurFilter(Context context) {
        this(context, "attribute vec4 aPosition;                                  \nattribute vec4 aTextureCoord;                              \nvarying vec2 textureCoordinate;                            \nvoid main() {                                              \n    gl_Position = aPosition;                               \n    textureCoordinate = aTextureCoord.xy;                  \n}                                                          \n", GlUtils.loadShaderSource(context, "shader/effect/fragment_effect_multi_blur.glsl"));
    }

    @Override
    public void setTextureSize(int width, int height) {
        super.setTextureSize(width, height);
        if (blurFilter != null) {
            // The int cast truncates. For example, a width of 1081 × 0.5 = 540.5 becomes 540.
            blurFilter.setTextureSize((int) (width * downScale), (int) (height * downScale));
        }
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        // The id is still -1 until a blur pass has run, so no blur texture is bound before the
        // first draw.
        if (blurTextureId != -1) {
            GlUtils.bindTexture(blurTextureLocation, blurTextureId, 1);
        }
        GLES30.glUniform1f(scaleLocation, scaleValue);
    }

    @Override
    public void init() {
        super.init();
        if (blurFilter != null) {
            blurFilter.init();
        }
    }

    @Override
    public boolean onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (blurFilter != null) {
            // The blur pass runs first so that blurTextureId holds this frame's blurred texture
            // before the base pass draws.
            blurTextureId = blurFilter.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
        }
        return super.onDrawFrame(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        if (programHandle != -1) {
            blurTextureLocation = GLES30.glGetUniformLocation(programHandle, "blurTexture");
            blurOffsetYLocation = GLES30.glGetUniformLocation(programHandle, "blurOffsetY");
            scaleLocation = GLES30.glGetUniformLocation(programHandle, "scale");
            // Re-applies the stored amount now that blurOffsetYLocation is known, so a value set
            // earlier reaches the newly queried program.
            setBlurAmount(blurOffsetY);
        }
    }

    @Override
    public void initFrameBuffer(int width, int height) {
        super.initFrameBuffer(width, height);
        if (blurFilter != null) {
            // The blur framebuffer uses the same truncated scaled size as setTextureSize, so both
            // stay consistent.
            blurFilter.initFrameBuffer((int) (width * downScale), (int) (height * downScale));
            blurFilter.setTextureSize((int) (width * downScale), (int) (height * downScale));
        }
    }

    @Override
    public int onDrawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (blurFilter != null) {
            // Same ordering as onDrawFrame: the blurred texture is produced before the base
            // framebuffer pass.
            blurTextureId = blurFilter.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
        }
        return super.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (blurFilter != null) {
            blurFilter.destroy();
            // With the field null, every later forwarded call is skipped.
            blurFilter = null;
        }
        if (blurTextureId != -1) {
            GLES30.glDeleteTextures(1, new int[]{blurTextureId}, 0);
        }
    }

    @Override
    public void setDisplaySize(int width, int height) {
        // Unlike the texture and framebuffer sizes, the display size is passed through unscaled.
        super.setDisplaySize(width, height);
        if (blurFilter != null) {
            blurFilter.setDisplaySize(width, height);
        }
    }

    public void setBlurAmount(float amount) {
        // Clamps the amount, so 1.5 becomes 1 and -0.2 becomes 0, before it is stored and sent to
        // the shader.
        if (amount < 0f) {
            amount = 0f;
        } else if (amount > 1f) {
            amount = 1f;
        }
        blurOffsetY = amount;
        setFloat(blurOffsetYLocation, amount);
    }

    public MultiBlurFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
        // Only this constructor creates the blur filter; destroy() frees it and sets it to null.
        blurFilter = new BlurFilter(this.context);
        blurFilter.setBlurSize(1.0f);
        // -1 marks that no blur texture exists yet; uploadUniforms and destroy both check it.
        blurTextureId = -1;
    }
}
