package com.cyranor.camera.utils

import com.cyranor.camera.entity.TextConfigData

/** The rows of the teleprompter text settings, in the order the screens show them. */
object TextConfigRepository {
    @JvmStatic
    fun getAll(): List<TextConfigData> {
        val prefs = SharedPrefsHelper.openDefault()
        return listOf(
            TextConfigData(TextConfigData.TYPE_DEFAULT),
            TextConfigData(TextConfigData.TYPE_ADD, selected = prefs.getIntOr("TEXT_TYPE", 0)),
            TextConfigData(TextConfigData.TYPE_SPEED),
            TextConfigData(TextConfigData.TYPE_COLOR),
            TextConfigData(TextConfigData.TYPE_SIZE),
            TextConfigData(TextConfigData.TYPE_ROTATE),
        )
    }
}
