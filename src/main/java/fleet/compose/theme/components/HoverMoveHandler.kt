package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.areAnyPressed

// Marks the button as hovered when the pointer moves over it with no button held down
internal fun HoverMoveHandler(
  isHovered: MutableState<Boolean>,
): AwaitPointerEventScope.(PointerEvent) -> Unit = { moveEvent ->
  if (!moveEvent.buttons.areAnyPressed) {
    isHovered.value = true
  }
}
