// Stand-in for SmartCropper (not served here; the real one finds edges in native code): scan()
// returns the four corners of the whole image, for the user to adjust.
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Point;

public class SmartCropper {
    /** Corners in bitmap pixels: left-top, right-top, right-bottom, left-bottom. */
    public static Point[] scan(Bitmap srcBmp) {
        if (srcBmp == null) {
            throw new IllegalArgumentException("srcBmp cannot be null");
        }
        int w = srcBmp.getWidth();
        int h = srcBmp.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }
}
