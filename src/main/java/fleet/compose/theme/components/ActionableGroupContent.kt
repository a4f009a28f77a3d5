package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts

internal class ActionableGroupContent(
    private val isActive: Boolean,
    private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
    private val opts: ListItemOpts,
    private val context: ElnoviaContext,
    private val item: MenuItem,
    private val index: Int
) : () -> Unit {
    override operator fun invoke() {
        val submenuEntered = (isActive && (activeSubmenuState.value?.submenuEntered == true))
        val selected = (opts.isSelected || submenuEntered)
        val focused = (opts.isFocused || submenuEntered)
        val groupItemOpts = opts.copy(
            isFocused = focused,
            isSelected = selected
        )
        elnovia.impl.Runtime.enterScope(context, 656)
        context.groupItemRenderer(
            (item as MenuItem.ActionableGroup).name,
            (item as MenuItem.ActionableGroup).enabled,
            (item as MenuItem.ActionableGroup).description,
            (item as MenuItem.ActionableGroup).tooltip,
            (item as MenuItem.ActionableGroup).icon,
            (item as MenuItem.ActionableGroup).indentItemsWithoutIcon,
            (item as MenuItem.ActionableGroup).rightIcon,
            groupItemOpts,
            elnovia.impl.Runtime.closure(
                arrayOf<Any?>(item, opts, submenuEntered, isActive, activeSubmenuState, index),
                MoreButtonRenderer(
                    item,
                    opts,
                    submenuEntered,
                    isActive,
                    activeSubmenuState,
                    index
                )
            ) as (ElnoviaContext, ItemCellColors) -> Unit
        )
        elnovia.impl.Runtime.exitScope(context)
    }
}
