/*
 * Update function that ignores the previous position and returns the given change's screen
 * position.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class CursorMoveOffset(private val move: PointerInputChange) : (Offset?) -> Offset? {
  override fun invoke(position: Offset?): Offset? = move.positionOnScreen
}
