// Stand-in for AndroidAutoSize (not served here): screens keep the device's own density, so the
// conversion to a design width is left out.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    /** Leaves the resources' display metrics as the device set them. */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
    }
}
