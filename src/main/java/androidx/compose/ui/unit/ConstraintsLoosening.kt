package androidx.compose.ui.unit

/** These constraints with no minimum width. */
fun Constraints.loosenHorizontally(): Constraints = copy(minWidth = 0)
