/*
 * Pointer callback that rewrites the shared submenu state on each pointer event; it never reads
 * the scope or the event.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent

internal class GroupItemCellPointerHandler(
	private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
) : (AwaitPointerEventScope, PointerEvent) -> Unit
{
	// A null state stays null, so a pointer event alone never opens a submenu.
	override fun invoke(
		scope: AwaitPointerEventScope,
		event: PointerEvent,
	)
	{
		// Keeps the current items and overrides the three flags
		activeSubmenuState.value =
			activeSubmenuState.value?.let { it.copy(it.items, false, true, false) }
	}
}
