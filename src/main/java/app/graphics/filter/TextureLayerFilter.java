/*
 * Blends a watermark bitmap into the frame. setParams records which bitmap to show and marks it as
 * changed. onDrawFrameBuffer works out where it goes from the bitmap's and the framebuffer's
 * sizes. uploadUniforms, running inside the base class's draw, uploads the bitmap again only when
 * it has changed, then binds it and its rectangle. No bitmap means the layer is skipped.
 */
package app.graphics.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.graphics.matrix.GlUtils;

/**
 * Watermark layer: when its params are a Bitmap, blends it into the bottom-right corner of the
 * frame at a quarter of the frame's width.
 */
public class TextureLayerFilter extends GlFilter {

    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform sampler2D markTexture;\n"
            + "uniform vec4 markRect;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputTexture, textureCoordinate);\n"
            + "    vec2 uv = (textureCoordinate - markRect.xy) / markRect.zw;\n"
            + "    vec4 mark = vec4(0.0);\n"
            + "    if (uv.x >= 0.0 && uv.x <= 1.0 && uv.y >= 0.0 && uv.y <= 1.0) {\n"
            + "        mark = texture2D(markTexture, vec2(uv.x, 1.0 - uv.y));\n"
            + "    }\n"
            + "    gl_FragColor = mix(base, mark, mark.a);\n"
            + "}\n";

    private Bitmap watermark;
    private boolean watermarkChanged;
    private int markTextureId = GlUtils.GL_NOT_TEXTURE;
    private int markTextureHandle;
    private int markRectHandle;
    private final float[] markRect = new float[4];

    public TextureLayerFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT);
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        if (programHandle != -1) {
            markTextureHandle = GLES30.glGetUniformLocation(programHandle, "markTexture");
            markRectHandle = GLES30.glGetUniformLocation(programHandle, "markRect");
        }
    }

    @Override
    public void setParams(Object params) {
        Bitmap bitmap = params instanceof Bitmap ? (Bitmap) params : null;
        // Bitmaps are compared by identity, so passing the same object again causes no new upload;
        // anything that is not a Bitmap clears the mark.
        if (bitmap != watermark) {
            watermark = bitmap;
            watermarkChanged = true;
        }
    }

    @Override
    public int onDrawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (watermark == null) {
            return textureId;
        }
        float width = 0.25f;
        // The height keeps the bitmap's aspect on the frame. A 200x100 bitmap on a 1080x1920
        // framebuffer gives 0.25 × 100 × 1080 / (200 × 1920) ≈ 0.07. Without a framebuffer height,
        // the rectangle is square in texture units.
        float height = frameHeight > 0 ? width * watermark.getHeight() * frameWidth / (watermark.getWidth() * (float) frameHeight) : width;
        // With a width of 0.25 and a margin of 0.03, the mark starts at x = 0.72.
        markRect[0] = 1f - width - 0.03f;
        markRect[1] = 0.03f;
        markRect[2] = width;
        markRect[3] = height;
        return super.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        // The upload happens here because this runs during a draw, with the GL context current.
        if (watermarkChanged) {
            GlUtils.deleteTexture(markTextureId);
            markTextureId = GlUtils.createTexture(watermark);
            watermarkChanged = false;
        }
        // Unit 1 is used because unit 0 holds the frame.
        GlUtils.bindTexture(markTextureHandle, markTextureId, 1);
        GLES30.glUniform4fv(markRectHandle, 1, markRect, 0);
    }

    @Override
    public void destroy() {
        super.destroy();
        GlUtils.deleteTexture(markTextureId);
        markTextureId = GlUtils.GL_NOT_TEXTURE;
        // If a bitmap is still set, it is flagged for upload again, so a later draw recreates its
        // texture.
        watermarkChanged = watermark != null;
    }
}
