/*
 * Holds one path segment's position, size, radius, integer type code and float data array, and
 * makes deep copies of single segments and of whole arrays of them.
 */
package app.pose;

import android.util.SparseArray;

public class PathSegment {

    /**
     * Values for the type field.
     */
    public static final int MOVE = 0;
    public static final int LINE = 1;

    public float x;
    public float y;
    public float width;
    public float height;
    public float radius;
    public int type;


    public float[] data;

    /**
     * Fills slot i with a clone of the entry stored under key i for i from 0 to size minus one, so
     * the keys must run densely from 0; a missing key gives null and the clone call throws, while
     * null input returns null.
     */
    public static PathSegment[] toArray(SparseArray<PathSegment> sparseArray){
        if (sparseArray == null) return null;
        PathSegment[] array = new PathSegment[sparseArray.size()];
        for (int i = 0; i < sparseArray.size(); i++) {
            array[i] = sparseArray.get(i).clone();
        }
        return array;
    }

    /**
     * Every element, including its data array, is cloned, so the copy shares nothing with the
     * input; a null element throws.
     */
    public static PathSegment[] copyArray(PathSegment[] array){
        if (array == null) return null;
        PathSegment[] copy = new PathSegment[array.length];
        for (int i = 0; i < array.length; i++) {
            copy[i] = array[i].clone();
        }
        return copy;
    }

    @Override
    protected PathSegment clone(){
        PathSegment segment = new PathSegment();
        segment.x = x;
        segment.y = y;
        segment.width = width;
        segment.height = height;
        segment.radius = radius;
        segment.type = type;
        // Copies never share values; a null data array throws here.
        segment.data = data.clone();
        return segment;
    }


}
