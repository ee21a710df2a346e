/*
 * Draws one image layer over the frame through a placement matrix and an opacity. The constructor
 * builds the image path and the inverse placement matrix, so only the image itself is loaded
 * later, on the first draw. During the base class's draw, uploadUniforms uploads that image once,
 * binds it to unit 1 and sends the matrix and opacity. The fragment shader moves each frame
 * coordinate into layer space around the centre. It samples the image only where the result falls
 * inside 0..1, so the area outside the image stays the frame.
 */
package app.filter.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.Matrix;

import java.io.File;

import app.filter.effect.config.LayerConfig;
import app.filter.transform.TransformParams;
import app.filter.transform.Transformer;
import app.graphics.filter.GlFilter;
import app.graphics.matrix.GlUtils;

/**
 * Blends one image layer of an effect over the frame. The layer's opacity is its configured alpha
 * times the progress (0..1); its position, scale, skew and rotation come from TransformParams.
 */
public class LayerFilter extends GlFilter implements Transformer {

    /**
     * Coordinates are centred on 0.5 before the matrix, so rotation and scale pivot on the frame's
     * centre. The layer's own alpha times the opacity weights the mix: an image alpha of 1 at
     * opacity 0.4 keeps 60% of the frame.
     */
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform sampler2D layerTexture;\n"
            + "uniform mat4 layerMatrix;\n"
            + "uniform float opacity;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputTexture, textureCoordinate);\n"
            + "    vec2 uv = (layerMatrix * vec4(textureCoordinate - 0.5, 0.0, 1.0)).xy + 0.5;\n"
            + "    vec4 layer = vec4(0.0);\n"
            + "    if (uv.x >= 0.0 && uv.x <= 1.0 && uv.y >= 0.0 && uv.y <= 1.0) {\n"
            + "        layer = texture2D(layerTexture, vec2(uv.x, 1.0 - uv.y));\n"
            + "    }\n"
            + "    gl_FragColor = mix(base, layer, layer.a * opacity);\n"
            + "}\n";

    private final LayerConfig layerConfig;
    private final String imagePath;
    private final float[] layerMatrix = new float[16];
    private int layerTextureHandle;
    private int layerMatrixHandle;
    private int opacityHandle;
    private int layerTextureId = GlUtils.GL_NOT_TEXTURE;
    private float progress = 1f;

    public LayerFilter(Context context, LayerConfig layerConfig, String basePath) {
        super(context, VERTEX_SHADER, FRAGMENT);
        this.layerConfig = layerConfig;
        // The path is joined once here; the image behind it is read only on the first draw.
        this.imagePath = basePath + File.separator + layerConfig.image;
        // Builds the matrix now so the first frame is already placed; a null transform gets
        // default TransformParams in apply.
        apply(layerConfig.transform);
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        if (programHandle != -1) {
            layerTextureHandle = GLES30.glGetUniformLocation(programHandle, "layerTexture");
            layerMatrixHandle = GLES30.glGetUniformLocation(programHandle, "layerMatrix");
            opacityHandle = GLES30.glGetUniformLocation(programHandle, "opacity");
        }
    }

    /**
     * Opacity of the layer, clamped to 0..1.
     */
    public void setProgress(float progress) {
        // For example, 1.5 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    public float getOpacity() {
        // For example, a configured alpha of 0.8 at progress 0.5 gives 0.4.
        return layerConfig.alpha * progress;
    }

    /**
     * Maps the frame's coordinates into the layer image: the inverse of the layer's placement.
     */
    @Override
    public void apply(TransformParams params) {
        if (params == null) {
            params = new TransformParams();
        }
        float[] placement = new float[16];
        Matrix.setIdentityM(placement, 0);
        Matrix.translateM(placement, 0, params.translateX, params.translateY, 0f);
        Matrix.rotateM(placement, 0, params.rotation, 0f, 0f, 1f);
        float[] skew = new float[16];
        Matrix.setIdentityM(skew, 0);
        skew[4] = params.skew;
        // Android's Matrix.multiplyMM must not write into one of its own inputs, hence the clone.
        // The placement is translate, then rotate, then skew, then scale; skew[4] shears x by y.
        Matrix.multiplyMM(placement, 0, placement.clone(), 0, skew, 0);
        Matrix.scaleM(placement, 0, params.scaleX, params.scaleY, 1f);
        // With scale 0.5 on both axes the inverse doubles coordinates: frame x 0.75 maps to (0.25
        // × 2) + 0.5 = 1.0, so the layer fills 0.25..0.75. A singular placement, such as a scale
        // of 0, falls back to identity, where the image covers the whole frame.
        if (!Matrix.invertM(layerMatrix, 0, placement, 0)) {
            Matrix.setIdentityM(layerMatrix, 0);
        }
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        // The image is decoded here, inside the draw with a GL context current, and then uploaded.
        // While no texture exists, the decode is tried again on every draw.
        if (layerTextureId == GlUtils.GL_NOT_TEXTURE) {
            Bitmap bitmap = GlUtils.decodeBitmap(imagePath);
            layerTextureId = GlUtils.createTexture(bitmap);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        if (layerTextureId != GlUtils.GL_NOT_TEXTURE) {
            // Unit 1 is used because drawTexture keeps the input frame on unit 0.
            GlUtils.bindTexture(layerTextureHandle, layerTextureId, 1);
        }
        GLES30.glUniformMatrix4fv(layerMatrixHandle, 1, false, layerMatrix, 0);
        GLES30.glUniform1f(opacityHandle, getOpacity());
    }

    @Override
    public void destroy() {
        super.destroy();
        GlUtils.deleteTexture(layerTextureId);
        // Resetting the id means a later draw decodes and uploads the image again.
        layerTextureId = GlUtils.GL_NOT_TEXTURE;
    }
}
