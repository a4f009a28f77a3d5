/*
 * Pointer event handler that clears the stored cursor position on every call, whatever the event
 * contains, by applying ClearCursorOffset to the cell.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent

import elnovia.StateCell

private class CursorClearTracker(private val cursorPosition: StateCell<Offset?>) : (AwaitPointerEventScope, PointerEvent) -> Unit {
  override fun invoke(scope: AwaitPointerEventScope, event: PointerEvent) {
    cursorPosition.update(ClearCursorOffset)
  }
}
