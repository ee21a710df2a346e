/*
 * Selects how updateVertexCoords fits the image; FIT_XY changes nothing.
 */
package camera.render;

public enum ScaleType {
    CENTER_INSIDE,
    CENTER_CROP,
    FIT_XY,
}
