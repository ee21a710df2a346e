// Stand-in for AndroidAutoSize (not served here): screens keep the device's own density, so the
// conversion to a design width is left out.
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {
    }

    /** Leaves the activity's display metrics as the device set them. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
    }
}
