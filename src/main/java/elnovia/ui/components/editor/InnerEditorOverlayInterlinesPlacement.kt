/*
 * Places the given interline widgets, with their layout builders, into the overlay using the
 * parent-overlay placement kind, inside its own runtime scope. It is the closure body that the
 * interlines factory provides.
 */
package elnovia.ui.components.editor

import andel.lines.Interline
import elnovia.impl.Runtime
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.OverlayData
import elnovia.ui.core.PlacementContext

private class InnerEditorOverlayInterlinesPlacement(
  private val interlinesWithLayouts: List<Pair<InterlineWidget, LayoutBuilder>>,
  private val overlayData: OverlayData,
) : (PlacementContext) -> Unit {

  override fun invoke(placement: PlacementContext) {
    Runtime.enterScope(placement, 1616)
    placeOverlayInterlines(
      placement,
      interlinesWithLayouts,
      overlayData,
      Interline.Placement.ParentOverlay
    )
    Runtime.exitScope(placement)
  }
}
