/*
 * Static helpers for 2D points: midpoints and Euclidean distances for points given as two-element
 * float arrays, PointF objects or separate coordinates.
 */
package app.pose;

import android.graphics.PointF;

/**
 * point計算用のmath
 */
public class PointMath {

	public static float[] midpointArray(float[] p1, float[] p2) {
		float[] result = new float[2];
		result[0] = (p1[0] + p2[0]) / 2;
		result[1] = (p1[1] + p2[1]) / 2;
		return result;
	}

    public static PointF midpointPoint(PointF p1, PointF p2) {
        PointF result = new PointF();
        result.x = ((p1.x + p2.x) / 2);
        result.y = ((p1.y + p2.y) / 2);

        return result;
    }

    /**
     * Returns the straight-line distance, computed in double; for example (0,0) to (3,4) gives
     * 5.0.
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1-x2, 2) + Math.pow(y1-y2 , 2));
    }

    public static double pointDistance(PointF p1, PointF p2) {
        return Math.sqrt(Math.pow(p1.x-p2.x , 2) + Math.pow(p1.y-p2.y , 2));
    }

    /**
     * Writes into the caller's array instead of allocating, so result needs at least two slots;
     * PoseStore reuses one buffer across several calls this way.
     */
    public static void setMidpoint(float[] result, float x1, float y1, float x2, float y2) {
        result[0] = (x1 + x2) / 2;
        result[1] = (y1 + y2) / 2;
    }

    public static double arrayDistance(float[] p1, float[] p2) {
        return Math.sqrt(Math.pow(p1[0]-p2[0] , 2) + Math.pow(p1[1]-p2[1] , 2));
    }

    public static float[] midpointCoords(float x1, float y1, float x2, float y2) {
        float[] result = new float[2];
        result[0] = (x1 + x2) / 2;
        result[1] = (y1 + y2) / 2;

        return result;
    }
}
