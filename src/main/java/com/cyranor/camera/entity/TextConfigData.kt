package com.cyranor.camera.entity

/**
 * One row of the teleprompter text settings (setup screen and floating-window settings dialog).
 * The row's [type] picks its layout in TextConfigAdapter; a changed row is posted on EventBus and
 * the screens apply it.
 */
data class TextConfigData(
    val type: Int,
    /** TYPE_ADD: the chosen text mode, 0 follows the voice, 1 scrolls by itself. */
    var selected: Int = 0,
    /** TYPE_SPEED: 0..90, higher is faster. */
    var speed: Int? = null,
    /** TYPE_COLOR: ARGB text colour. */
    var color: Int? = null,
    /** TYPE_SIZE: text size in sp. */
    var fontSize: Int? = null,
    /** TYPE_ALIGN: 0 start, 1 centre, 2 end. */
    var align: Int? = null,
    /** TYPE_ROTATE: 0 turns the window right, anything else left. */
    var rotate: Int? = null,
) {
    companion object {
        /** Quick launch of the apps the user reads the script in. */
        const val TYPE_DEFAULT = 0
        /** Text mode: follow the voice or scroll by itself. */
        const val TYPE_ADD = 1
        const val TYPE_SPEED = 2
        const val TYPE_COLOR = 3
        const val TYPE_SIZE = 4
        const val TYPE_ALIGN = 5
        const val TYPE_ROTATE = 6
    }
}
