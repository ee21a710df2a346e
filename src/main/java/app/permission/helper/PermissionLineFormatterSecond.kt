package app.permission.helper

/**
 * Renders a permission as "- " followed by its description, for one list line.
 */
val PermissionLineFormatterSecond = { perm: PermissionInfo ->
    "- ${perm.description}"
}
