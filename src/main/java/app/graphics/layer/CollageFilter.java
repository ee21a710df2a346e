/*
 * Draws the same texture once into each cell of a grid on the current target. Each cell gets its
 * own viewport, while the program and input stay the same. Unlike the base draw, the target is not
 * cleared first.
 */
package app.graphics.layer;

import android.content.Context;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.graphics.filter.GlFilter;
import app.graphics.matrix.GlUtils;

/**
 * Collage: draws the frame into each cell of a 2x2 grid on the screen.
 */
public class CollageFilter extends GlFilter {

    public static final int COLUMNS = 2;
    public static final int ROWS = 2;

    public CollageFilter(Context context) {
        super(context);
    }

    @Override
    public boolean onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (textureId == GlUtils.GL_NOT_TEXTURE || programHandle == -1) {
            return false;
        }
        // Integer division: a 1081-pixel-wide view gives 540-pixel cells.
        int cellWidth = viewWidth / COLUMNS;
        int cellHeight = viewHeight / ROWS;
        GLES30.glUseProgram(programHandle);
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                // GL viewports start at the bottom left, so row 0 is the bottom row.
                GLES30.glViewport(column * cellWidth, row * cellHeight, cellWidth, cellHeight);
                drawTexture(textureId, vertexBuffer, textureBuffer);
            }
        }
        // Restores the full-surface viewport, so later draws on the same target are not confined
        // to the last cell.
        GLES30.glViewport(0, 0, viewWidth, viewHeight);
        return true;
    }
}
