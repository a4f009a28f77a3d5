/*
 * Lays out an optional header above a required content slot. The header gets its maximum intrinsic
 * height, and the content gets the incoming height bounds minus that height. The content is
 * measured first so the header can then be fixed to the content's width. The layout's height is
 * the content height plus the header height.
 */
package elnovia.ui.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.update

private val HeaderMeasurePolicy = MultiContentMeasurePolicy { measurables, constraints ->
  // The header slot may hold at most one measurable
  var headerMeasurable: Measurable? = null
  // More than one header measurable fails the require with the message below; an empty header slot
  // leaves the header null.
  for (measurable in measurables[0]) {
    require(headerMeasurable == null) {
      "Collection contains more than one matching element: $headerMeasurable, $measurable"
    }
    headerMeasurable = measurable
  }
  // The content slot must hold exactly one measurable, otherwise single throws.
  val contentMeasurable = measurables[1].single()

  val headerHeight = headerMeasurable?.maxIntrinsicHeight(constraints.maxWidth) ?: 0

  // Example: height bounds 100..400 with a 40-pixel header become 60..360 for the content.
  val childConstraints =
    constraints.update(
      minHeight = { it - headerHeight },
      maxHeight = { it - headerHeight },
    )
  val headerContentPlaceable = contentMeasurable.measure(childConstraints)
  // The header is measured at exactly the content's width and the intrinsic header height.
  val headerPlaceable =
    headerMeasurable?.measure(Constraints.fixed(headerContentPlaceable.width, headerHeight))

  layout(
    width = headerContentPlaceable.width,
    height = headerContentPlaceable.height + (headerPlaceable?.height ?: 0),
  ) {
    headerPlaceable?.let { placeable -> placeable.place(0, 0) }
    // The content goes directly below the header, or at the top when there is no header.
    headerContentPlaceable.place(0, headerPlaceable?.height ?: 0)
  }
}
