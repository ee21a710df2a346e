package com.cyranor.camera.event

/** The floating teleprompter window was opened ([isOpen] true) or closed (false). */
data class FloatWindowEvent(val isOpen: Boolean)
