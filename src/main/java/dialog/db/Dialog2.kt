package dialog.db

/** One saved script: a row of the dialogs table. */
data class Dialog2(
    val id: Long,
    val content: String,
    val wordCount: Int,
    val date: String,
)
