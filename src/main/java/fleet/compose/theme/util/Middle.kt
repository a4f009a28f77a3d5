package fleet.compose.theme.util

/** Half of this length, rounded down: the offset that centres. */
fun Int.middle(): Int = this / 2
