package makeup.render;

/**
 * Lip mesh shared by the makeup painters: the 20 lip landmarks (12 on the outer edge, then 8 on the
 * inner edge) as positions in the material image, and the triangles between the two edges.
 */
public final class RenderConstants {

    /**
     * Material-image coordinates of the 20 lip points, two floats each.
     */
    public static final float[] TEXTURE_COORD_COUNT = new float[40];

    /**
     * Triangle indices into the 20 lip points.
     */
    public static final short[] INDEX_COUNT;

    static {
        for (int i = 0; i < 12; i++) {
            double angle = Math.PI - 2 * Math.PI * i / 12;
            TEXTURE_COORD_COUNT[i * 2] = (float) (0.5 + 0.5 * Math.cos(angle));
            TEXTURE_COORD_COUNT[i * 2 + 1] = (float) (0.5 - 0.5 * Math.sin(angle));
        }
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI - 2 * Math.PI * i / 8;
            TEXTURE_COORD_COUNT[24 + i * 2] = (float) (0.5 + 0.35 * Math.cos(angle));
            TEXTURE_COORD_COUNT[24 + i * 2 + 1] = (float) (0.5 - 0.12 * Math.sin(angle));
        }
        // the band between the outer ring (0..11) and the inner ring (12..19)
        short[] indices = new short[12 * 6];
        int n = 0;
        for (int i = 0; i < 12; i++) {
            int o1 = i;
            int o2 = (i + 1) % 12;
            int i1 = 12 + (i * 8 / 12) % 8;
            int i2 = 12 + ((i + 1) * 8 / 12) % 8;
            indices[n++] = (short) o1;
            indices[n++] = (short) o2;
            indices[n++] = (short) i1;
            indices[n++] = (short) o2;
            indices[n++] = (short) i2;
            indices[n++] = (short) i1;
        }
        INDEX_COUNT = indices;
    }

    private RenderConstants() {
    }
}
