/*
 * Watches pointer input and triggers the close-popup action when a press lands outside the anchor
 * bounds. The loop never returns by itself and ends only when the surrounding coroutine is
 * cancelled.
 */
package elnovia.ui.components

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.round
import androidx.compose.ui.util.fastFirstOrNull
import elnovia.model.CommonTrigger
import elnovia.model.performAction
import elnovia.ui.core.FocusNode
import elnovia.ui.core.Initiator
import elnovia.ui.events.HandlerScope

internal class OutsideClickWatcher(
	private val anchorBounds: IntRect,
	private val disableClickOnAnchor: Boolean,
	private val popupFocusNode: FocusNode?,
) {
	suspend fun AwaitPointerEventScope.awaitOutsideClick() {
		while (true) {
			// The Initial pass sees the event before descendants handle it, so the outside check
			// runs even if a child later consumes the press.
			val event = awaitPointerEvent(PointerEventPass.Initial)
			if (event.type == PointerEventType.Press) {
				// Only the first pointer that went down counts, even if another handler already
				// consumed that down.
				val downChange = event.changes.fastFirstOrNull {
					it.changedToDownIgnoreConsumed()
				}
				// Presses on the anchor don't close the popup unless clicks on the anchor are disabled
				if (downChange != null &&
					!(anchorBounds.contains(downChange.position.round())
						&& !disableClickOnAnchor)
				) {
					// Needs a non-null popup focus node. The close is dispatched as a
					// mouse-initiated action, and the press is left unconsumed.
					HandlerScope(popupFocusNode!!, Initiator.MouseEvent).actionContext.performAction(CommonTrigger.ClosePopup)
				}
			}
		}
	}
}
