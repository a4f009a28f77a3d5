/*
 * Clears the hover flag whenever the pointer leaves, whatever buttons are held.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent

internal fun HoverExitHandler(
  isHovered: MutableState<Boolean>,
): AwaitPointerEventScope.(PointerEvent) -> Unit = { _ ->
  isHovered.value = false
}
