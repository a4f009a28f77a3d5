/*
 * Binds fixed cell colors to a submenu icon renderer, so callers need only supply the context.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext

internal class GroupItemRendererSubmenu(
	private val submenuIconRenderer: (ElnoviaContext, ItemCellColors) -> Unit,
	private val colors: ItemCellColors,
) : (ElnoviaContext) -> Unit
{
	override fun invoke(context: ElnoviaContext)
	{
		submenuIconRenderer(context, colors)
	}
}
