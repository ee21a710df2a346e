package app.beauty.shader;

import android.content.Context;

import media.camera.render.gl.filter.ShaderFilter;
import app.graphics.matrix.GlUtils;

class BlurFilter extends ShaderFilter{
    /**
     * Both shaders are loaded by asset path each time a filter is constructed.
     */
    public BlurFilter(Context context) {
        this(context, GlUtils.loadShaderSource(context, "shader/beauty/vertex_beauty_blur.glsl"), GlUtils.loadShaderSource(context, "shader/beauty/fragment_beauty_blur.glsl"));
    }

    public BlurFilter(Context context, String vertexShaderCode, String fragmentShaderCode) {
        super(context, vertexShaderCode, fragmentShaderCode);
    }
}
