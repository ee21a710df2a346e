package com.cyranor.camera.event

/** One tick of the free-time countdown of the floating window: [time] "mm:ss" left, [millis] in ms. */
data class FloatWindowTimeEvent(val time: String?, val millis: Long = -1)
