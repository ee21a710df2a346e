package app.permission.helper

/**
 * Renders a permission as "- " followed by its description, for one list line.
 */
val PermissionLineFormatter = { perm: PermissionInfo ->
    "- ${perm.description}"  // 每个权限前加-
}
