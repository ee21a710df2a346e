package com.cyranor.camera.event

/** A saved script changed; [id] names the row in dialog.db.DialogDatabaseHelper. */
data class DBEvent(val id: Long)
