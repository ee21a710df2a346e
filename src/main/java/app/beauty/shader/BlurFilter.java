/*
 * Feeds a blur shader pair, loaded from assets, with per-axis sampling offsets in normalized
 * texture coordinates. The offsets depend on both blurSize and the texture size, so either setter
 * recomputes them.
 */
package app.beauty.shader;

import android.content.Context;

import android.opengl.GLES30;

import app.graphics.filter.GlFilter;
import app.graphics.matrix.GlUtils;

public class BlurFilter extends GlFilter {
    private int texelWidthOffsetHandle;
    private int texelHeightOffsetHandle;
    /**
     * Multiplier on one texel's width and height, kept so that a later change of texture size can
     * recompute both offsets.
     */
    private float blurSize = 1.0f;

    public BlurFilter(Context context) {
        this(context, GlUtils.loadShaderSource(context, "shader/beauty/vertex_beauty_blur.glsl"), GlUtils.loadShaderSource(context, "shader/beauty/fragment_beauty_blur.glsl"));
    }

    public BlurFilter(Context context, String vertexShaderCode, String fragmentShaderCode) {
        super(context, vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        texelWidthOffsetHandle = GLES30.glGetUniformLocation(programHandle, "texelWidthOffset");
        texelHeightOffsetHandle = GLES30.glGetUniformLocation(programHandle, "texelHeightOffset");
    }

    @Override
    public void setTextureSize(int width, int height) {
        super.setTextureSize(width, height);
        updateOffsets();
    }

    /**
     * Sampling distance in texels; 1 samples the direct neighbours.
     */
    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        updateOffsets();
    }

    private void updateOffsets() {
        // Until a positive size is known nothing is sent, so a blur size set earlier is applied by
        // the next setTextureSize; for example, blurSize 2 on a 640-wide texture gives 2 / 640 =
        // 0.003125.
        if (textureWidth > 0 && textureHeight > 0) {
            setFloat(texelWidthOffsetHandle, blurSize / textureWidth);
            setFloat(texelHeightOffsetHandle, blurSize / textureHeight);
        }
    }
}
