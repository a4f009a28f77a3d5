package fleet.compose.theme.components.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.noriaComposed
import elnovia.model.Propagate
import elnovia.ui.core.Initiator
import elnovia.ui.core.getFocusNode
import elnovia.ui.events.HandlerScope
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.MouseButton

/**
 * Calls [onClick] when [button] is pressed ([ElementState.Pressed]) or released over the content after a
 * press on it ([ElementState.Released]). The change is consumed unless [propagate] is CONTINUE; a change
 * that another handler consumed is ignored.
 */
fun Modifier.clickable(
  onClick: (HandlerScope, PointerInputChange) -> Unit,
  button: MouseButton = MouseButton.Left,
  propagate: Propagate = Propagate.STOP,
  elementState: ElementState = ElementState.Released,
): Modifier = noriaComposed { ctx ->
  val focusNode = ctx.getFocusNode()
  val pointerButton = PointerButton(button.number - 1)
  Modifier.pointerInput(onClick, button, propagate, elementState) {
    awaitPointerEventScope {
      var down = false
      while (true) {
        val event = awaitPointerEvent()
        if (event.button != pointerButton) continue
        val change = event.changes.firstOrNull() ?: continue
        val fire = when (event.type) {
          PointerEventType.Press -> { down = true; elementState == ElementState.Pressed }
          PointerEventType.Release -> (down && elementState == ElementState.Released && !change.isOutOfBounds(size)).also { down = false }
          else -> false
        }
        if (fire && !change.isConsumed) {
          onClick(HandlerScope(focusNode, Initiator.MouseEvent), change)
          if (propagate == Propagate.STOP) change.consume()
        }
      }
    }
  }
}
