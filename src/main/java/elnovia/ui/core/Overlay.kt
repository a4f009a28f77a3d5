package elnovia.ui.core

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext

/** Identifies an overlay host. */
interface OverlayHostKey

/** The window-level host for popups and menus. */
object MainOverlayHost : OverlayHostKey

/** The anchor rectangle in host coordinates plus the host size. */
data class OverlayData(val anchorBounds: IntRect, val hostSize: IntSize)

/** A thunk to realize at [position] in host coordinates. */
data class Placement(val overlay: LayoutThunk, val position: IntOffset, val third: Any? = null)

/**
 * Placements to show in the nearest host with [hostKey], anchored at the node that emitted it;
 * [anchorOffset] is that node's position as seen from the node whose overlays hold this one.
 */
class Overlay(
  val id: Int,
  val hostKey: OverlayHostKey? = null,
  val zIndex: Int = 0,
  val anchorOffset: IntOffset = IntOffset.Zero,
  val overlayBuilder: ElnoviaContext.(OverlayData) -> List<Placement>,
) {
  fun translated(offset: IntOffset): Overlay =
    if (offset == IntOffset.Zero) this else Overlay(id, hostKey, zIndex, anchorOffset + offset, overlayBuilder)
}
