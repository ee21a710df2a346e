/*
 * setFilterEffect builds one MakeupRenderBase per node of the look, and initFrameBuffer keeps each
 * one sized to the frame. On every frame the superclass pass runs first, then every renderer's
 * draw runs for every face count PoseStore reports. Renderers call back into drawMakeupOverlay or
 * drawMakeupLayer, and both share drawMesh and the small textured-mesh program compiled in the
 * constructor. The renderer list and the program are owned here: setFilterEffect and destroy
 * release the renderers, and destroy also deletes the program. The constructor makes GL calls, so
 * it needs a current GL context on its thread.
 */
package makeup.render;

import android.content.Context;
import android.opengl.GLES30;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import app.beauty.graphics.makeup.render.effect.MakeupEffectNode;
import app.graphics.filter.GlFilter;
import app.graphics.makeup.effect.FilterEffect;
import app.graphics.matrix.GlUtils;
import app.pose.PoseStore;

/**
 * The makeup layer: copies the frame into its framebuffer, then lets each part of the current look
 * paint over every tracked face. With no look, or no face data, the frame passes unchanged.
 */
public class RenderContext extends GlFilter {

    /**
     * Positions pass straight through, so points must already be in clip space (-1..1); only the
     * xy of the texture coordinate is used.
     */
    private static final String MESH_VERTEX = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    textureCoordinate = aTextureCoord.xy;\n"
            + "}\n";

    /**
     * Strength scales all four channels, keeping colour and alpha in proportion for the ONE /
     * ONE_MINUS_SRC_ALPHA blend. At strength 0.5 an opaque texel becomes half colour with alpha
     * 0.5, so half of the frame shows through.
     */
    private static final String MESH_FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D materialTexture;\n"
            + "uniform float strength;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(materialTexture, textureCoordinate);\n"
            + "    gl_FragColor = color * strength;\n"
            + "}\n";

    private final List<MakeupRenderBase> renderers = new ArrayList<>();
    /**
     * -1 means no program, either after a failed compile or after destroy; drawMesh then draws
     * nothing.
     */
    private int meshProgram = -1;
    private int meshPositionHandle;
    private int meshTexCoordHandle;
    private int meshTextureHandle;
    private int meshStrengthHandle;

    public RenderContext(Context context, FilterEffect filterEffect) {
        super(context);
        meshProgram = GlUtils.createProgram(MESH_VERTEX, MESH_FRAGMENT);
        if (meshProgram != -1) {
            meshPositionHandle = GLES30.glGetAttribLocation(meshProgram, "aPosition");
            meshTexCoordHandle = GLES30.glGetAttribLocation(meshProgram, "aTextureCoord");
            meshTextureHandle = GLES30.glGetUniformLocation(meshProgram, "materialTexture");
            meshStrengthHandle = GLES30.glGetUniformLocation(meshProgram, "strength");
        }
        // At construction the frame size is still 0, so renderers created here only get their size
        // in initFrameBuffer.
        setFilterEffect(filterEffect);
    }

    /**
     * Replaces the look; null removes all makeup.
     */
    public void setFilterEffect(FilterEffect filterEffect) {
        releaseRenderers();
        if (filterEffect == null || filterEffect.nodes == null) {
            return;
        }
        for (MakeupEffectNode node : filterEffect.nodes) {
            if (node == null || node.type == null) {
                continue;
            }
            String path = filterEffect.basePath + File.separator + node.resource;
            // Lipstick parts are painted through a mesh; every other type uses the texture
            // renderer.
            MakeupRenderBase renderer = node.type == MakeupEffectNode.MakeupType.LIPSTICK
                    ? new MakeupMeshPainter(this, node, path)
                    : new MakeupTextureRenderer(this, node, path);
            // A size is passed only when one is known, which happens when a look is swapped after
            // the framebuffer exists.
            if (frameWidth > 0 && frameHeight > 0) {
                renderer.onSizeChanged(frameWidth, frameHeight);
            }
            renderers.add(renderer);
        }
    }

    @Override
    public void initFrameBuffer(int width, int height) {
        super.initFrameBuffer(width, height);
        for (MakeupRenderBase renderer : renderers) {
            renderer.onSizeChanged(width, height);
        }
    }

    @Override
    public int onDrawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // The superclass pass runs first so makeup blends over the copied frame. The value
        // returned is the superclass's.
        int result = super.onDrawFrameBuffer(textureId, vertexBuffer, textureBuffer);
        if (renderers.isEmpty() || frameBuffers == null || !PoseStore.getInstance().hasFrames()) {
            return result;
        }
        int faces = PoseStore.getInstance().frameCount();
        // For each face the parts draw in look order, later parts over earlier ones; 2 faces with
        // 3 parts make 6 draw calls.
        for (int face = 0; face < faces; face++) {
            for (MakeupRenderBase renderer : renderers) {
                renderer.draw(face, textureId, vertexBuffer, textureBuffer);
            }
        }
        // drawMakeupOverlay leaves frameBuffers[0] bound, so the default framebuffer is restored
        // here.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        return result;
    }

    /**
     * Draws the input texture through the part's mesh into the given framebuffer (the part's own
     * target), cleared first.
     */
    public void drawMakeupLayer(int frameBuffer, int inputTexture, FloatBuffer vertexCoords, FloatBuffer textureCoords,
                                FloatBuffer points, FloatBuffer maskCoords, ShortBuffer indices, int indexCount, float alpha) {
        if (points == null || maskCoords == null || indices == null) {
            return;
        }
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBuffer);
        GLES30.glViewport(0, 0, frameWidth, frameHeight);
        GLES30.glClearColor(0f, 0f, 0f, 0f);
        // Clearing to transparent leaves only the mesh's pixels in the part's target.
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        drawMesh(inputTexture, points, maskCoords, indices, indexCount, alpha);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
    }

    /**
     * Blends the makeup texture through the part's mesh over this layer's framebuffer.
     */
    public void drawMakeupOverlay(int inputTexture, int makeupTexture, FloatBuffer textureCoords,
                                  FloatBuffer points, FloatBuffer maskCoords, ShortBuffer indices, int indexCount, float alpha) {
        if (points == null || maskCoords == null || indices == null || frameBuffers == null) {
            return;
        }
        // The layer's own framebuffer is not cleared, so makeup adds onto the copied frame.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES30.glViewport(0, 0, frameWidth, frameHeight);
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        drawMesh(makeupTexture, points, maskCoords, indices, indexCount, alpha);
        GLES30.glDisable(GLES30.GL_BLEND);
    }

    private void drawMesh(int texture, FloatBuffer points, FloatBuffer maskCoords, ShortBuffer indices,
                          int indexCount, float alpha) {
        // A missing program or material texture skips the draw without error.
        if (meshProgram == -1 || texture == GlUtils.GL_NOT_TEXTURE) {
            return;
        }
        GLES30.glUseProgram(meshProgram);
        // Buffers are rewound because glVertexAttribPointer reads from the buffer's current
        // position; each vertex is two packed floats.
        points.position(0);
        GLES30.glVertexAttribPointer(meshPositionHandle, 2, GLES30.GL_FLOAT, false, 0, points);
        GLES30.glEnableVertexAttribArray(meshPositionHandle);
        maskCoords.position(0);
        GLES30.glVertexAttribPointer(meshTexCoordHandle, 2, GLES30.GL_FLOAT, false, 0, maskCoords);
        GLES30.glEnableVertexAttribArray(meshTexCoordHandle);
        GlUtils.bindTexture(meshTextureHandle, texture, 0);
        GLES30.glUniform1f(meshStrengthHandle, alpha);
        indices.position(0);
        // The shared lip mesh's 72 indices draw 24 triangles.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, indexCount, GLES30.GL_UNSIGNED_SHORT, indices);
        GLES30.glDisableVertexAttribArray(meshPositionHandle);
        GLES30.glDisableVertexAttribArray(meshTexCoordHandle);
    }

    /**
     * Each release deletes that renderer's material texture before the list is emptied.
     */
    private void releaseRenderers() {
        for (MakeupRenderBase renderer : renderers) {
            renderer.release();
        }
        renderers.clear();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Renderers are released after the superclass teardown, and the mesh program is deleted
        // last.
        releaseRenderers();
        if (meshProgram != -1) {
            GLES30.glDeleteProgram(meshProgram);
            meshProgram = -1;
        }
    }
}
