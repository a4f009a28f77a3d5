/*
 * Measure policy for a tree row whose children come in a fixed order: background, content, then
 * optional right content; fewer than two children throws on the index access. The content sets the
 * row's size, and the background is stretched to cover it. The right content keeps the height
 * bounds and may take any width up to the maximum. TreeItemPlacement then stacks all three at the
 * origin.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.loosenHorizontally

internal object TreeItemMeasurePolicy : (MeasureScope, List<Measurable>, Constraints) -> MeasureResult {
  override fun invoke(measureScope: MeasureScope, measurables: List<Measurable>, constraints: Constraints): MeasureResult {
    val background = measurables[0]
    val content = measurables[1]
    // This is queried before measuring. With a maxWidth of 200 and an intrinsic width of 260, the
    // background's minWidth becomes 200.
    val maxIntrinsicContentWidth = content.maxIntrinsicWidth(constraints.maxHeight)
    val contentPlaceable = content.measure(constraints)
    // The background is at least as wide as the content wants to be and exactly as tall as the content
    val backgroundPlaceable = background.measure(
      constraints.copy(
        minWidth = maxIntrinsicContentWidth.coerceAtMost(constraints.maxWidth),
        maxWidth = constraints.maxWidth,
        minHeight = contentPlaceable.height,
        maxHeight = contentPlaceable.height,
      ),
    )
    // The optional third child is the right content
    val rightContentPlaceable = measurables.getOrNull(2)
      ?.measure(constraints.loosenHorizontally())
    return measureScope.layout(
      width = contentPlaceable.width,
      height = contentPlaceable.height,
      placementBlock = TreeItemPlacement(backgroundPlaceable, contentPlaceable, rightContentPlaceable),
    )
  }
}
