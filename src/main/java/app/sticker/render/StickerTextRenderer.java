/*
 * Blends text over the frame in a second shader pass. The text is painted on the CPU into a bitmap
 * the size of the framebuffer, each time the framebuffer is set up. That bitmap becomes a GL
 * texture at the next uniform upload and is then reused every frame. A new size drops the old
 * texture, so the upload happens again at the new size.
 */
package app.sticker.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES30;

import app.graphics.filter.GlFilter;
import app.graphics.matrix.GlUtils;
import app.sticker.render.model.GlDrawable;
import app.sticker.render.model.StickerData;
import app.sticker.render.model.TextSticker;

/**
 * Draws the set's text stickers over the frame: the texts are painted once into a bitmap of the
 * layer's size, which is blended over the input.
 */
public class StickerTextRenderer extends GlFilter {

    /**
     * The text is sampled with y flipped to match the bitmap's top-down rows. mix by the text's
     * alpha keeps the frame where alpha is 0 and replaces it where alpha is 1. An alpha of 0.5
     * gives the average of the two.
     */
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform sampler2D textTexture;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputTexture, textureCoordinate);\n"
            + "    vec4 text = texture2D(textTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n"
            + "    gl_FragColor = mix(base, text, text.a);\n"
            + "}\n";

    private final GlDrawable sticker;
    /**
     * Location of the textTexture sampler. It is found only when the program linked.
     */
    private int textTextureHandle;
    private int textTextureId = GlUtils.GL_NOT_TEXTURE;
    private Bitmap textBitmap;

    public StickerTextRenderer(Context context, GlDrawable sticker) {
        super(context, VERTEX_SHADER, FRAGMENT);
        this.sticker = sticker;
    }

    @Override
    public void queryUniformLocations() {
        super.queryUniformLocations();
        // createProgram returns -1 when the program fails, so the lookup is skipped in that case.
        if (programHandle != -1) {
            textTextureHandle = GLES30.glGetUniformLocation(programHandle, "textTexture");
        }
    }

    @Override
    public void initFrameBuffer(int width, int height) {
        super.initFrameBuffer(width, height);
        // The old texture no longer matches the new size. Resetting the id makes uploadUniforms
        // create the texture again from the new bitmap.
        GlUtils.deleteTexture(textTextureId);
        textTextureId = GlUtils.GL_NOT_TEXTURE;
        if (textBitmap != null) {
            textBitmap.recycle();
        }
        textBitmap = paintTexts(width, height);
    }

    /**
     * Paints every TextSticker of the set at its place; null for an empty size.
     */
    Bitmap paintTexts(int width, int height) {
        // Bitmap.createBitmap throws for a zero or negative size, so such sizes give null and no
        // text texture.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CENTER alignment, x marks the middle of the text and y its baseline. For example, x
        // 0.5 on a width of 1080 draws around pixel 540.
        paint.setTextAlign(Paint.Align.CENTER);
        if (sticker != null && sticker.stickers != null) {
            for (StickerData data : sticker.stickers) {
                // Only text stickers are painted here; stickers of other types are skipped.
                if (data instanceof TextSticker) {
                    TextSticker text = (TextSticker) data;
                    paint.setColor(text.color);
                    paint.setTextSize(text.textSize);
                    canvas.drawText(text.text, text.x * width, text.y * height, paint);
                }
            }
        }
        return bitmap;
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        // The texture is made once per bitmap, on the first upload after initFrameBuffer.
        if (textTextureId == GlUtils.GL_NOT_TEXTURE && textBitmap != null) {
            textTextureId = GlUtils.createTexture(textBitmap);
        }
        if (textTextureId != GlUtils.GL_NOT_TEXTURE) {
            // The text goes on texture unit 1.
            GlUtils.bindTexture(textTextureHandle, textTextureId, 1);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        GlUtils.deleteTexture(textTextureId);
        textTextureId = GlUtils.GL_NOT_TEXTURE;
        if (textBitmap != null) {
            textBitmap.recycle();
            textBitmap = null;
        }
    }
}
