/*
 * Right-mouse handler that requests focus for the tree's focus target on any press, ignoring the
 * handler scope and the event.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.input.pointer.PointerInputChange
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.events.HandlerScope

internal class InnerTreeRightMouseFocus(
	private val focusScope: FocusTargetScope
) : (HandlerScope, PointerInputChange) -> Unit {
	override operator fun invoke(scope: HandlerScope, change: PointerInputChange) {
		focusScope.focusRequester.requestFocus()
	}
}
