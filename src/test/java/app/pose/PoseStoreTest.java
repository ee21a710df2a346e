package app.pose;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoseStoreTest {

    private static PathSegment frameOf(int points) {
        PathSegment frame = new PathSegment();
        frame.data = new float[points * 2];
        for (int i = 0; i < frame.data.length; i++) frame.data[i] = i / 1000f;
        return frame;
    }

    @Test
    public void landmarksAreCopiedAndDerivedFromTheStoredFrame() {
        PoseStore store = PoseStore.getInstance();
        store.clearFrames();
        store.setFrame(0, frameOf(106));

        float[] body = new float[40];
        store.getBodyPoints(body, 0);
        assertEquals(84 * 2 / 1000f, body[0], 1e-6);
        assertEquals(103 * 2 / 1000f + 0.001f, body[39], 1e-6);

        float[] in = new float[244];
        float[] out = new float[244];
        store.getNormalizedPoints(in, out, 0);
        // point 106 is the midpoint of points 98 and 102; out maps -1..1 to 0..1
        float mid = (98 * 2 + 102 * 2) / 2000f;
        assertEquals(mid, in[212], 1e-6);
        assertEquals(mid * 0.5f + 0.5f, out[212], 1e-6);
        // rotation 0 writes the first direction vector (0, 1)
        assertEquals(0.5f, out[228], 1e-6);
        assertEquals(1f, out[229], 1e-6);

        float[] missing = new float[40];
        store.getBodyPoints(missing, 3);
        assertEquals(0f, missing[0], 0f);
    }

    @Test
    public void trimKeepsTheLowestPositions() {
        PoseStore store = PoseStore.getInstance();
        store.clearFrames();
        for (int i = 0; i < 5; i++) store.setFrame(i, frameOf(106));
        store.trimFrames(2);
        assertEquals(2, store.frameCount());
        assertEquals(1, store.getFrames().keyAt(1));
    }

    @Test
    public void pointMathGivesDistancesAndMidpoints() {
        assertEquals(5.0, PointMath.distance(0, 0, 3, 4), 1e-9);
        float[] mid = new float[2];
        PointMath.setMidpoint(mid, 0, 0, 4, 2);
        assertEquals(2f, mid[0], 0f);
        assertEquals(1f, mid[1], 0f);
    }
}
