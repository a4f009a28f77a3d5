/*
 * Realizes a layout thunk within a viewport and returns its layout node unchanged, with its
 * overlays replaced by a cell whose list adds the tooltip overlay.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.IntRect
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.Overlay
import elnovia.ui.core.realizeThunk

internal class WithTooltipOverlayNode(
  private val thunk: LayoutThunk,
  private val tooltipOverlay: Overlay
) : (ElnoviaContext, IntRect) -> NodeWithOverlays {
  override fun invoke(scope: ElnoviaContext, viewport: IntRect): NodeWithOverlays {
    val (layoutNode, overlays) = scope.realizeThunk(thunk, viewport)
    // Runtime.closure receives the realized overlays cell and tooltip, plus
    // WithTooltipOverlayList, which reads that cell and appends the tooltip last.
    return NodeWithOverlays(
      node = layoutNode,
      overlays = Cell(Runtime.closure(arrayOf(overlays, tooltipOverlay), WithTooltipOverlayList(overlays, tooltipOverlay)))
    )
  }
}
