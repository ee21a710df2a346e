/*
 * Single-method callback that receives a new zoom value as a float.
 */
package camera.callback;

public interface ZoomListener {


    void onZoomChanged(float newZoom);
}
