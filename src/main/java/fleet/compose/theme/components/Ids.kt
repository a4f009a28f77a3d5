package fleet.compose.theme.components

import elnovia.ID

/** The id of nothing, for this package's files that name it without an import. */
internal val Int.Companion.NULL: ID get() = 0
