/*
 * Writes an OpenGL-style column-major 4x4 perspective projection into m at offset and sets all
 * sixteen entries.
 */
package app.graphics.matrix;

public class PerspectiveMatrix {

    public static void setPerspective(float[] m, int offset, float fovy, float aspect, float zNear, float zFar) {
        // 0.008726646259971648 is PI / 360: half of fovy converted to radians
        float f = 1.0F / (float) Math.tan(fovy * 0.008726646259971648);
        // rd is negative when zNear is less than zFar; for example, zNear 1 and zFar 10 give rd =
        // -1/9, so m[10] = -11/9 and m[14] = -20/9.
        float rd = 1.0f / (zNear - zFar);

        m[offset + 0] = f / aspect;
        m[offset + 1] = 0.0f;
        m[offset + 2] = 0.0f;
        m[offset + 3] = 0.0f;

        m[offset + 4] = 0.0f;
        m[offset + 5] = f;
        m[offset + 6] = 0.0f;
        m[offset + 7] = 0.0f;

        m[offset + 8] = 0.0f;
        m[offset + 9] = 0.0f;
        m[offset + 10] = (zFar + zNear) * rd;
        m[offset + 11] = -1.0f;

        m[offset + 12] = 0.0f;
        m[offset + 13] = 0.0f;
        m[offset + 14] = 2.0f * (zNear * zFar) * rd;
        m[offset + 15] = 0.0f;
    }
}
