package com.fenvero.record.core

/**
 * Hears how a recording session goes. The stop and error calls have empty defaults, so a screen
 * that only follows the start may implement just the first two.
 */
interface OnRecordListener {

    /** Recording has begun (on the internal path: after the user accepted the capture). */
    fun onRecordStart()

    /** The user declined the capture; nothing is recorded. */
    fun onRecordCancel()

    /** The file at [path] is complete. */
    fun onRecordStop(path: String) {}

    /** The recorder failed; [message] says why. */
    fun onRecordError(message: String) {}
}
