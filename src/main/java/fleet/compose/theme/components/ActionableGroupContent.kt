/*
 * Draws the body of an actionable group row: it decides whether the row should look selected and
 * focused, then hands the item's fields to the context's group item renderer along with a
 * more-button renderer. ActionableGroupRow builds it on each render and passes it to
 * groupItemCell, so the flags it reads come from that render.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts
import elnovia.impl.Runtime

internal class ActionableGroupContent(
    private val isActive: Boolean,
    private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
    private val opts: ListItemOpts,
    private val context: ElnoviaContext,
    private val item: MenuItem,
    private val index: Int
) : () -> Unit {
    override operator fun invoke() {
        // True only for the row whose submenu is open and has been entered; it then forces the
        // selected and focused look even after the cursor leaves the row.
        val submenuEntered = (isActive && (activeSubmenuState.value?.submenuEntered == true))
        val selected = (opts.isSelected || submenuEntered)
        val focused = (opts.isFocused || submenuEntered)
        val groupItemOpts = opts.copy(
            isFocused = focused,
            isSelected = selected
        )
        Runtime.enterScope(context, 656)
        context.groupItemRenderer(
            (item as MenuItem.ActionableGroup).name,
            item.enabled,
            item.description,
            item.tooltip,
            item.icon,
            item.indentItemsWithoutIcon,
            item.rightIcon,
            groupItemOpts,
            Runtime.closure(
                arrayOf<Any?>(item, opts, submenuEntered, isActive, activeSubmenuState, index),
                MoreButtonRenderer(
                    item,
                    opts,
                    submenuEntered,
                    isActive,
                    activeSubmenuState,
                    index
                )
            )
        )
        Runtime.exitScope(context)
    }
}
