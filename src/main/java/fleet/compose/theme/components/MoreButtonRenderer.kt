package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts
import elnovia.ui.events.HandlerScope

internal class MoreButtonRenderer(
    private val item: MenuItem,
    private val opts: ListItemOpts,
    private val submenuEntered: Boolean,
    private val isActive: Boolean,
    private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
    private val index: Int
) : (ElnoviaContext, ItemCellColors) -> Unit {
    override operator fun invoke(context: ElnoviaContext, colors: ItemCellColors) {
        if ((item as MenuItem.ActionableGroup).children.isNotEmpty()) {
            if (((opts.isCursor && opts.isHovered) || submenuEntered)) {
                elnovia.impl.Runtime.enterScope(context, 655)
                context.GhostButton(
                    ThemeKeys.moreVerticalIcon,
                    onClick = elnovia.impl.Runtime.closure(
                        arrayOf<Any?>(isActive, activeSubmenuState, index),
                        MoreButtonToggle(isActive, activeSubmenuState, index)
                    )
                )
                elnovia.impl.Runtime.exitScope(context)
            }
        }
    }
}
