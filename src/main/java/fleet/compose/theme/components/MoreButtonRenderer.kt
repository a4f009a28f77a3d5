/*
 * Draws the vertical more button at the end of an actionable group row, whose click toggles that
 * row's submenu through MoreButtonToggle.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts
import elnovia.ui.events.HandlerScope
import elnovia.impl.Runtime

internal class MoreButtonRenderer(
    private val item: MenuItem,
    private val opts: ListItemOpts,
    private val submenuEntered: Boolean,
    private val isActive: Boolean,
    private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
    private val index: Int
) : (ElnoviaContext, ItemCellColors) -> Unit {
    override operator fun invoke(context: ElnoviaContext, colors: ItemCellColors) {
        // Groups without children get no button at all.
        if ((item as MenuItem.ActionableGroup).children.isNotEmpty()) {
            // The button shows while the cursor hovers the row, and stays visible once the submenu
            // has been entered even if the pointer leaves.
            if ((opts.isCursor && opts.isHovered) || submenuEntered) {
                Runtime.enterScope(context, 655)
                context.GhostButton(
                    ThemeKeys.moreVerticalIcon,
                    onClick = Runtime.closure(
                        arrayOf<Any?>(isActive, activeSubmenuState, index),
                        MoreButtonToggle(isActive, activeSubmenuState, index)
                    )
                )
                Runtime.exitScope(context)
            }
        }
    }
}
