/*
 * Single-method callback that hands a Bitmap to its implementer.
 */
package camera.callback;

import android.graphics.Bitmap;

public interface BitmapListener {

    void onBitmapCaptured(Bitmap bitmap);
}
