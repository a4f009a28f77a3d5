/*
 * Update function that replaces the current value with the drag start position's axis length minus
 * a fixed bar offset.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset

import fleet.compose.theme.events.DragPosition

internal class DragThumbLength(
  private val length: (DpOffset) -> Dp,
  private val startPosition: DragPosition,
  private val barOffset: Float
) : (Dp?) -> Dp? {
  override fun invoke(it: Dp?): Dp? {
    // The incoming value is ignored, so an axis length of 120 with barOffset 30 always yields 90
    // dp.
    return Dp(length(startPosition.sourceRelative).value - barOffset)
  }
}
