// Stand-in for the media picker's file utilities (not served here): formats byte counts as
// megabytes for the size-limit messages.
package com.dmcbig.mediapicker.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The size in megabytes, without the unit, at most two decimals and no trailing zeros:
     * 104857600 gives "100", 1572864 gives "1.5".
     */
    public static String formatSizeMB(long bytes) {
        BigDecimal mb = BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(1024L * 1024L), 2, RoundingMode.HALF_UP);
        return mb.stripTrailingZeros().toPlainString();
    }
}
