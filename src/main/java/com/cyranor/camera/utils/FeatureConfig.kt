package com.cyranor.camera.utils

/** Which rows the teleprompter text settings show. */
object FeatureConfig {
    /**
     * The speed row only matters while the text scrolls by itself (TEXT_TYPE 1); in the
     * follow-the-voice mode it is hidden.
     */
    @JvmStatic
    fun isSpeedConfigHidden(): Boolean = SharedPrefsHelper.openDefault().getIntOr("TEXT_TYPE", 0) != 1
}
