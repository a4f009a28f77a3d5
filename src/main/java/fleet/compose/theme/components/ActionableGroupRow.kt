/*
 * Renders one actionable group row of a menu list: each call reads the shared submenu state,
 * decides whether this row owns the open submenu, and passes that flag and the item's children to
 * groupItemCell with an ActionableGroupContent as the body.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts
import elnovia.impl.Runtime

internal class ActionableGroupRow(
    private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
    private val index: Int,
    private val item: MenuItem,
    private val submenuDelayMs: Long
) : (ElnoviaContext, ListItemOpts) -> Unit {
    override operator fun invoke(context: ElnoviaContext, opts: ListItemOpts) {
        val current = activeSubmenuState.value
        // A row is active when the state's key equals its list index; a null state makes no row
        // active.
        val isActive = (current?.key == index)
        Runtime.enterScope(context, 657)
        context.groupItemCell(
            (item as MenuItem.ActionableGroup).enabled,
            item.children,
            item.dynamicGroupWidth,
            isActive,
            activeSubmenuState,
            submenuDelayMs,
            ActionableGroupContent(
                isActive,
                activeSubmenuState,
                opts,
                context,
                item,
                index
            )
        )
        Runtime.exitScope(context)
    }
}
