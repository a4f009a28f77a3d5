package androidx.compose.ui.unit

/** These constraints with each bound mapped by its function, kept consistent (min at most max, none negative). */
fun Constraints.update(
  minWidth: (Int) -> Int = { it },
  maxWidth: (Int) -> Int = { it },
  minHeight: (Int) -> Int = { it },
  maxHeight: (Int) -> Int = { it },
): Constraints {
  fun map(bound: Int, f: (Int) -> Int) = if (bound == Constraints.Infinity) bound else f(bound).coerceAtLeast(0)
  val maxW = map(this.maxWidth, maxWidth)
  val maxH = map(this.maxHeight, maxHeight)
  return Constraints(map(this.minWidth, minWidth).coerceAtMost(maxW), maxW, map(this.minHeight, minHeight).coerceAtMost(maxH), maxH)
}
