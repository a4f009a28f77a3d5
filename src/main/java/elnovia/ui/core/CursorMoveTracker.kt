/*
 * Pointer event handler that stores the screen position of a pointer change that moved. An event
 * with no moved pointer leaves the stored position as it was.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.positionChanged

import elnovia.StateCell

private class CursorMoveTracker(private val cursorPosition: StateCell<Offset?>) : (AwaitPointerEventScope, PointerEvent) -> Unit {
  override fun invoke(scope: AwaitPointerEventScope, moveEvent: PointerEvent) {
    // Only the first moved change counts, so any other moved pointers in the same event are
    // ignored.
    val pointerChange = moveEvent.changes.firstOrNull() { change ->
      change.positionChanged()
    }
    if (pointerChange != null) {
      cursorPosition.update(CursorMoveOffset(pointerChange))
    }
  }
}
