/*
 * Runs forever, asking the popup to close on each press event where some pointer has just gone
 * down, whether or not another handler consumed it.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.util.fastAny

internal suspend fun AwaitPointerEventScope.closeOnOutsideClick(popup: EditorPopup): Nothing {
  while (true) {
    // Reading the Initial pass sees the press before child handlers can consume it.
    val pressedDown = awaitPointerEvent(pass = PointerEventPass.Initial)
      .takeIf { it.type == PointerEventType.Press }
      ?.changes
      ?.fastAny(PointerInputChange::changedToDownIgnoreConsumed)
    if (pressedDown == true) {
      popup.onCloseRequested()
    }
  }
}
