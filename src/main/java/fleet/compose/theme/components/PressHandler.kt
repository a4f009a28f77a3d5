/*
 * Pointer-press callback that records the start of a click in the shared hover and pressed flags,
 * which the release handler checks later.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.util.fastFirstOrNull

// Consumes a primary-button press; only an enabled button becomes hovered and pressed
internal fun PressHandler(
  enabled: Boolean, isHovered: MutableState<Boolean>,
  isPressed: MutableState<Boolean>,
): AwaitPointerEventScope.(PointerEvent) -> Unit = { pressEvent ->
  if (pressEvent.button == PointerButton.Primary) {
    // Only the first change that went down is used; if none did, nothing is set or consumed.
    pressEvent.changes.fastFirstOrNull { it.changedToDown() }?.let { press ->
      if (enabled) {
        isHovered.value = true
        isPressed.value = true
      }
      // Consumed even when disabled, so a disabled button still swallows the press.
      press.consume()
    }
  }
}
