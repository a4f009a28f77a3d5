/*
 * Draws the body of a plain group row, showing it selected and focused while its submenu is
 * active, with the chevron as the submenu icon.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts
import elnovia.impl.Runtime

internal class GroupRowContent(
    private val opts: ListItemOpts,
    private val isActive: Boolean,
    private val context: ElnoviaContext,
    private val item: MenuItem
) : () -> Unit {
    override operator fun invoke() {
        val selected = (opts.isSelected || isActive)
        val focused = (opts.isFocused || isActive)
        val groupItemOpts = opts.copy(
            isFocused = focused,
            isSelected = selected
        )
        Runtime.enterScope(context, 653)
        context.groupItemRenderer(
            (item as MenuItem.Group).name,
            (item.enabled && item.children.isNotEmpty()),
            icon = item.icon,
            indentItemsWithoutIcon = item.indentItemsWithoutIcon,
            rightIcon = item.rightIcon,
            opts = groupItemOpts,
            submenuIconRenderer = Runtime.closure(arrayOf<Any?>(), ChevronIconRenderer)
        )
        Runtime.exitScope(context)
    }
}
