/*
 * Holds the values of a 2D transform, which default to no rotation, skew or translation and a
 * scale of 1.
 */
package app.filter.transform;

public class TransformParams {
    public float rotation = 0f;
    public float scaleX = 1f;
    public float translateX = 0f;
    public float skew = 0f;
    public float scaleY = 1f;
    public float translateY = 0f;
}
