package app.permission.helper

/** A runtime permission and the line that tells the user why it is asked for. */
data class PermissionInfo(
    val permission: String,
    val description: String,
)
