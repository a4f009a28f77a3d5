/*
 * Places one overlay at the tracked cursor position, offset from the anchor's top-left corner, or
 * places nothing while no position is stored. The cell is read through the context on each call,
 * so every placement uses the latest stored offset.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset

import kotlin.math.roundToInt

import elnovia.ElnoviaContext
import elnovia.StateCell

private class CursorOverlayPlacement(
  private val cursorPosition: StateCell<Offset?>,
  private val overlayLayoutThunk: LayoutThunk
) : (ElnoviaContext, OverlayData) -> List<Placement> {
  override fun invoke(context: ElnoviaContext, overlays: OverlayData): List<Placement> {
    val cursorPosition = context.read(cursorPosition)
    return if (cursorPosition != null) {
      // Coordinates are rounded to whole pixels: anchor left 100 with cursor x 12.6 gives x 113.
      listOf(
        Placement(
          overlay = overlayLayoutThunk,
          position = IntOffset(
            x = overlays.anchorBounds.left + cursorPosition.x.roundToInt(),
            y = overlays.anchorBounds.top + cursorPosition.y.roundToInt()
          )
        )
      )
    } else {
      emptyList()
    }
  }
}

/** The input lag overlay's body: the overlay at the cursor. */
internal fun InputLagOverlayBody(cursorPosition: StateCell<Offset?>, overlayLayoutThunk: LayoutThunk): (ElnoviaContext, OverlayData) -> List<Placement> =
  CursorOverlayPlacement(cursorPosition, overlayLayoutThunk)
