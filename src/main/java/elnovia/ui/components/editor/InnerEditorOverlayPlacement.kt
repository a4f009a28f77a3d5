/*
 * Places overlay content in two steps, each in its own runtime scope. The interline widgets go
 * first, using the overlay placement kind. The postline widgets follow, placed with the effective
 * line height and the same overlay data.
 */
package elnovia.ui.components.editor

import andel.lines.Interline
import androidx.compose.ui.unit.Dp
import elnovia.impl.Runtime
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.OverlayData
import elnovia.ui.core.PlacementContext

private class InnerEditorOverlayPlacement(
  private val interlinesWithLayouts: List<Pair<InterlineWidget, LayoutBuilder>>,
  private val overlayData: OverlayData,
  private val postlinesWithLayouts: List<Pair<PostlineWidget, LayoutBuilder>>,
  private val effectiveLineHeight: Dp,
) : (PlacementContext) -> Unit {

  override fun invoke(placement: PlacementContext) {
    Runtime.enterScope(placement, 1612)
    // Unlike the parent-overlay body, the interlines here use Interline.Placement.Overlay.
    placeOverlayInterlines(placement, interlinesWithLayouts, overlayData, Interline.Placement.Overlay)
    Runtime.exitScope(placement)
    Runtime.enterScope(placement, 1613)
    placePostlines(placement, postlinesWithLayouts, effectiveLineHeight, overlayData)
    Runtime.exitScope(placement)
  }
}
