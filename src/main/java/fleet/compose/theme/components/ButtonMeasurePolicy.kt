/*
 * Builds a layout policy that either passes one child through unchanged or sizes itself to a
 * background child and places a content child inside it by the given alignment and the layout
 * direction.
 */
package fleet.compose.theme.components

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

// Measures a single child as is, or a background child with the content aligned on top of it
internal fun ButtonMeasurePolicy(
  contentAlignment: Alignment,
): MeasurePolicy = MeasurePolicy { measurables, constraints ->
  if (measurables.size == 1) {
    val measurable = measurables.first()
    val placeable = measurable.measure(constraints)
    layout(placeable.width, placeable.height) {
      placeable.place(0, 0)
    }
  }
  else {
    // Zero, three or more children throw IllegalArgumentException; with two, the first is the
    // background and the second the content.
    require(measurables.size == 2)
    val (bg, content) = measurables
    val bgPlaceable = bg.measure(constraints)
    // Unbounded constraints keep the content at its natural size, which can overflow the
    // background; for example, a 60x20 content centered in 100x40 lands at (20, 10).
    val contentPlaceable = content.measure(Constraints())
    layout(bgPlaceable.width, bgPlaceable.height) {
      bgPlaceable.place(x = 0, y = 0)
      contentAlignment.align(
        size = IntSize(contentPlaceable.width, contentPlaceable.height),
        space = IntSize(bgPlaceable.width, bgPlaceable.height),
        layoutDirection = layoutDirection,
      ).let { alignment ->
        val (x, y) = alignment
        contentPlaceable.place(x, y)
      }
    }
  }
}
