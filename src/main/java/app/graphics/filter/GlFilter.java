package app.graphics.filter;

import android.content.Context;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.graphics.matrix.GlUtils;

/**
 * Base of every GL layer: one program that draws an input texture onto a quad, either onto the
 * current target (onDrawFrame) or into the layer's own framebuffer (onDrawFrameBuffer, which
 * returns the framebuffer's texture for the next layer). The program is built in the constructor,
 * so a filter is made on a thread with a current GL context. Subclasses look up their uniforms in
 * queryUniformLocations and set them in uploadUniforms.
 */
public class GlFilter {

    protected static final String VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    textureCoordinate = aTextureCoord.xy;\n"
            + "}\n";

    protected static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
            + "}\n";

    protected final Context context;
    protected String vertexShader;
    protected String fragmentShader;

    protected int programHandle = -1;
    protected int positionHandle = -1;
    protected int textureCoordHandle = -1;
    protected int inputTextureHandle = -1;

    /**
     * Size of the input texture (the camera image).
     */
    protected int textureWidth;
    protected int textureHeight;
    /**
     * Size of the surface drawn to by onDrawFrame.
     */
    protected int viewWidth;
    protected int viewHeight;

    protected int[] frameBuffers;
    protected int[] frameTextures;
    protected int frameWidth = -1;
    protected int frameHeight = -1;

    public GlFilter(Context context) {
        this(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public GlFilter(Context context, String vertexShader, String fragmentShader) {
        this.context = context;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        init();
    }

    /**
     * Builds the program and looks up its handles.
     */
    public void init() {
        programHandle = GlUtils.createProgram(vertexShader, fragmentShader);
        if (programHandle != -1) {
            positionHandle = GLES30.glGetAttribLocation(programHandle, "aPosition");
            textureCoordHandle = GLES30.glGetAttribLocation(programHandle, "aTextureCoord");
            inputTextureHandle = GLES30.glGetUniformLocation(programHandle, "inputTexture");
        }
        queryUniformLocations();
    }

    /**
     * Hook: look up the subclass's uniforms once the program is linked.
     */
    public void queryUniformLocations() {
    }

    /**
     * Hook: set the subclass's uniforms and extra textures before each draw.
     */
    public void uploadUniforms() {
    }

    /**
     * Hook: undo per-draw state (blending …) after each draw.
     */
    public void endDraw() {
    }

    /**
     * Layer parameters pushed by the pipeline before each frame; the plain filter has none.
     */
    public void setParams(Object params) {
    }

    public void setTextureSize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
    }

    public void setDisplaySize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * (Re)creates the framebuffer onDrawFrameBuffer renders into, when the size changed.
     */
    public void initFrameBuffer(int width, int height) {
        if (frameBuffers != null && (frameWidth != width || frameHeight != height)) {
            destroyFrameBuffer();
        }
        if (frameBuffers == null) {
            frameWidth = width;
            frameHeight = height;
            frameBuffers = new int[1];
            frameTextures = new int[1];
            GlUtils.createFramebufferTextures(frameBuffers, frameTextures, width, height);
        }
    }

    public void destroyFrameBuffer() {
        if (frameTextures != null) {
            GLES30.glDeleteTextures(1, frameTextures, 0);
            frameTextures = null;
        }
        if (frameBuffers != null) {
            GLES30.glDeleteFramebuffers(1, frameBuffers, 0);
            frameBuffers = null;
        }
        frameWidth = -1;
        frameHeight = -1;
    }

    /**
     * Draws the texture onto the current target; false when there is nothing to draw with.
     */
    public boolean onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (textureId == GlUtils.GL_NOT_TEXTURE || programHandle == -1) {
            return false;
        }
        GLES30.glViewport(0, 0, viewWidth, viewHeight);
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        GLES30.glUseProgram(programHandle);
        drawTexture(textureId, vertexBuffer, textureBuffer);
        return true;
    }

    /**
     * Draws the texture into this layer's framebuffer and returns the framebuffer's texture, or the
     * input texture unchanged when there is no framebuffer.
     */
    public int onDrawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (textureId == GlUtils.GL_NOT_TEXTURE || frameBuffers == null || programHandle == -1) {
            return textureId;
        }
        GLES30.glViewport(0, 0, frameWidth, frameHeight);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES30.glUseProgram(programHandle);
        drawTexture(textureId, vertexBuffer, textureBuffer);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        return frameTextures[0];
    }

    /**
     * Texture target of the input; the camera input layer reads an external (OES) texture.
     */
    protected int getTextureType() {
        return GLES30.GL_TEXTURE_2D;
    }

    /**
     * Draws one quad with the program already in use, onto whatever target is bound.
     */
    protected void drawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        vertexBuffer.position(0);
        GLES30.glVertexAttribPointer(positionHandle, 2, GLES30.GL_FLOAT, false, 0, vertexBuffer);
        GLES30.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GLES30.glVertexAttribPointer(textureCoordHandle, 2, GLES30.GL_FLOAT, false, 0, textureBuffer);
        GLES30.glEnableVertexAttribArray(textureCoordHandle);

        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(getTextureType(), textureId);
        GLES30.glUniform1i(inputTextureHandle, 0);

        uploadUniforms();
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        endDraw();

        GLES30.glDisableVertexAttribArray(positionHandle);
        GLES30.glDisableVertexAttribArray(textureCoordHandle);
        GLES30.glBindTexture(getTextureType(), 0);
    }

    public void setFloat(int location, float value) {
        if (programHandle == -1 || location < 0) {
            return;
        }
        GLES30.glUseProgram(programHandle);
        GLES30.glUniform1f(location, value);
    }

    /**
     * Frees the program and the framebuffer.
     */
    public void destroy() {
        if (programHandle != -1) {
            GLES30.glDeleteProgram(programHandle);
            programHandle = -1;
        }
        destroyFrameBuffer();
    }
}
