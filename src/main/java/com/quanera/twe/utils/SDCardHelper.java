package com.quanera.twe.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the shared storage is: the primary external storage, and a second (removable) storage
 * when the device has one.
 */
public final class SDCardHelper {

    private static String secondStorage;

    private SDCardHelper() {
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Looks for a second storage volume: the root of the app's second external files directory
     * (…/Android/data/&lt;package&gt;/files is cut off). Without one, the primary storage stands in.
     */
    public static void detectSecondStorage(Context context) {
        String found = null;
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            String path = dirs[1].getAbsolutePath();
            int cut = path.indexOf("/Android/data/");
            found = cut > 0 ? path.substring(0, cut) : path;
        }
        secondStorage = found;
    }

    /** The second storage found by detectSecondStorage, or the primary storage. */
    public static String getSecondStorageDirectory() {
        return secondStorage != null ? secondStorage : getExternalStorageDirectory();
    }
}
