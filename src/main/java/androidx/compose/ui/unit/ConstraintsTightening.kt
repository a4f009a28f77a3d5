package androidx.compose.ui.unit

/** These constraints with the given bounds, each brought within the incoming range. */
fun Constraints.tighten(
  minWidth: Int = this.minWidth,
  maxWidth: Int = this.maxWidth,
  minHeight: Int = this.minHeight,
  maxHeight: Int = this.maxHeight,
): Constraints = Constraints(
  minWidth = constrainWidth(minWidth),
  maxWidth = constrainWidth(maxWidth),
  minHeight = constrainHeight(minHeight),
  maxHeight = constrainHeight(maxHeight),
)
