/*
 * Draws a group item's submenu body as a nested menu of its children, handing it the same submenu
 * state holder so both levels share it.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import elnovia.ElnoviaContext

internal class GroupItemCellSubmenuContent(
	private val children: List<MenuItem>,
	private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
	private val dynamicGroupWidth: Boolean,
	private val submenuDelayMs: Long,
) : (ElnoviaContext) -> Unit
{
	override fun invoke(context: ElnoviaContext)
	{
		// selectFirstItem is false when no submenu state is set, and it is read again on each
		// invocation.
		context.Menu(
			opts = children,
			selectFirstItem = activeSubmenuState.value?.selectFirstItem ?: false,
			dynamicWidth = dynamicGroupWidth,
			submenuDelayMs = submenuDelayMs,
			activeSubmenuState = activeSubmenuState,
		)
	}
}
