/*
 * Builds the overlay placements for interline widgets that are placed as parent overlays. It wraps
 * the placement body in Runtime.closure, keyed by the interline list and the overlay data, and
 * runs the placement call inside a runtime scope.
 */
package elnovia.ui.components.editor

import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.OverlayData
import elnovia.ui.core.Placement
import elnovia.ui.core.placement

private class InnerEditorOverlayInterlinesFactory(
  private val interlinesWithLayouts: List<Pair<InterlineWidget, LayoutBuilder>>,
) : (ElnoviaContext, OverlayData) -> List<Placement> {

  override fun invoke(scope: ElnoviaContext, data: OverlayData): List<Placement> {
    Runtime.enterScope(scope, 1617)
    // The closure is reused as long as the captured values stay the same
    val placements = scope.placement(
      Runtime.closure(
        arrayOf<Any?>(interlinesWithLayouts, data),
        InnerEditorOverlayInterlinesPlacement(interlinesWithLayouts, data)
      )
    )
    Runtime.exitScope(scope)
    return placements
  }
}
