/*
 * Produces an overlay list by reading a cell of overlays in a read scope and appending one fixed
 * tooltip overlay at the end.
 */
package fleet.compose.theme.components

import elnovia.Cell
import elnovia.ReadScope
import elnovia.ui.core.Overlay

internal class WithTooltipOverlayList(
  private val overlays: Cell<List<Overlay>>,
  private val tooltipOverlay: Overlay
) : (ReadScope) -> List<Overlay> {
  override operator fun invoke(scope: ReadScope): List<Overlay> {
    return scope.read(overlays) + tooltipOverlay
  }
}
