/*
 * Stateless static helpers for the GL layers, covering shader programs, textures, framebuffers and
 * direct vertex buffers. Each call goes to GLES30, so it needs a current GL context on the calling
 * thread. Failures come back as sentinel values, not exceptions: 0 for a shader, -1 for a program,
 * GL_NOT_TEXTURE for a bitmap texture, and null for an unreadable asset or image. Every texture
 * and framebuffer helper unbinds its target before returning, so later GL calls on the same target
 * do not change the new object by accident.
 */
package app.graphics.matrix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * GL helpers shared by the filters: shader programs, textures, framebuffers and vertex buffers.
 */
public final class GlUtils {
    private static final String TAG = "GlUtils";
    /**
     * Texture id meaning "no texture".
     */
    public static final int GL_NOT_TEXTURE = -1;

    private GlUtils() {
    }

    /**
     * Reads a shader from the assets; null when the asset cannot be read.
     */
    public static String loadShaderSource(Context context, String path) {
        // A null context or path gives the same null as a failed read, so callers need only one
        // check.
        if (context == null || path == null) {
            return null;
        }
        // try-with-resources closes the asset stream on both the success and the IOException path.
        try (InputStream in = context.getAssets().open(path)) {
            // The stream is read in 1 KB chunks until read() returns -1, because its length is not
            // known up front.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "loadShaderSource: " + path, e);
            return null;
        }
    }

    /**
     * Returns 0 on failure, which glCreateShader also returns on error and which is never a valid
     * shader name.
     */
    public static int loadShader(int type, String source) {
        int shader = GLES30.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES30.glShaderSource(shader, source);
        GLES30.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compiled, 0);
        // A zero status means compilation failed. The info log is kept for the log before the
        // shader is deleted, so a failed compile does not leak a shader object.
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES30.glGetShaderInfoLog(shader));
            GLES30.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Links a program from the two sources; -1 when a source is missing or does not build.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // Programs use -1 as their failure value, not the 0 that loadShader uses.
        if (vertexSource == null || fragmentSource == null) {
            return -1;
        }
        int vertexShader = loadShader(GLES30.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES30.GL_FRAGMENT_SHADER, fragmentSource);
        // If either compile failed, both names are deleted. GL silently ignores glDeleteShader(0),
        // so the one that failed costs nothing.
        if (vertexShader == 0 || fragmentShader == 0) {
            GLES30.glDeleteShader(vertexShader);
            GLES30.glDeleteShader(fragmentShader);
            return -1;
        }
        int program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, vertexShader);
        GLES30.glAttachShader(program, fragmentShader);
        GLES30.glLinkProgram(program);
        int[] linked = new int[1];
        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linked, 0);
        // Once linked, the shaders can be deleted in every case. While still attached they are
        // only flagged, and GL frees them when the program goes, so the program keeps working.
        GLES30.glDeleteShader(vertexShader);
        GLES30.glDeleteShader(fragmentShader);
        if (linked[0] == 0) {
            Log.e(TAG, "link failed: " + GLES30.glGetProgramInfoLog(program));
            GLES30.glDeleteProgram(program);
            return -1;
        }
        return program;
    }

    /**
     * Binds a 2D texture to the given unit and points the sampler uniform at it.
     */
    public static void bindTexture(int location, int textureId, int index) {
        // The sampler uniform takes the unit index, not the texture id. For example, index 1
        // selects GL_TEXTURE1 and sets the uniform to 1. glUniform1i applies to the program in
        // use, so that program must be current.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + index);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(location, index);
    }

    /**
     * Each float takes 4 bytes, so 8 coordinates need 32 bytes. The buffer is direct and in native
     * order because GL reads its raw memory.
     */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        // put() leaves the position at the end, so it is rewound for GL to read from the first
        // element.
        buffer.position(0);
        return buffer;
    }

    /**
     * Each short takes 2 bytes.
     */
    public static ShortBuffer createShortBuffer(short[] indices) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(indices);
        buffer.position(0);
        return buffer;
    }

    public static void deleteTexture(int textureId) {
        // GL_NOT_TEXTURE ids are skipped, so deleting a slot that was never filled, or deleting
        // one twice after it was reset, is harmless.
        if (textureId != GL_NOT_TEXTURE) {
            GLES30.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /**
     * Texture for a camera SurfaceTexture (GL_TEXTURE_EXTERNAL_OES).
     */
    public static int generateOesTexture() {
        // GL_TEXTURE_EXTERNAL_OES textures allow only clamp-to-edge wrapping, which is set below
        // together with linear filtering.
        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        // Unbinds the target so later texture calls cannot change this texture.
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    /**
     * Decodes an image file; null when it is missing or not an image.
     */
    public static Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            // decodeStream returns null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing file throws FileNotFoundException, an IOException, so it also ends up as
            // null.
            return null;
        }
    }

    /**
     * Uploads a bitmap as a new 2D texture; GL_NOT_TEXTURE for a missing or recycled bitmap.
     */
    public static int createTexture(Bitmap bitmap) {
        // A recycled bitmap has no pixels left to upload.
        if (bitmap == null || bitmap.isRecycled()) {
            return GL_NOT_TEXTURE;
        }
        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        // setTextureParameters leaves the new texture bound, which is what makes texImage2D on the
        // next line fill it.
        setTextureParameters(GLES30.GL_TEXTURE_2D, textures[0]);
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * Fills both arrays: each framebuffer gets an RGBA texture of the given size attached.
     */
    public static void createFramebufferTextures(int[] frameBuffers, int[] frameTextures, int width, int height) {
        // The loop indexes frameBuffers with frameTextures' indices, so frameBuffers must have at
        // least as many slots.
        GLES30.glGenFramebuffers(frameBuffers.length, frameBuffers, 0);
        GLES30.glGenTextures(frameTextures.length, frameTextures, 0);
        for (int i = 0; i < frameTextures.length; i++) {
            setTextureParameters(GLES30.GL_TEXTURE_2D, frameTextures[i]);
            // Passing null as the data allocates width × height RGBA storage without filling it.
            GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, width, height, 0,
                    GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
                    GLES30.GL_TEXTURE_2D, frameTextures[i], 0);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
            // Both bindings are reset, so the default framebuffer is the target again when the
            // method returns.
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Leaves the texture bound on purpose, because createTexture and createFramebufferTextures
     * upload into it right after this call.
     */
    private static void setTextureParameters(int target, int texture) {
        GLES30.glBindTexture(target, texture);
        GLES30.glTexParameterf(target, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameterf(target, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameterf(target, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameterf(target, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
    }
}
